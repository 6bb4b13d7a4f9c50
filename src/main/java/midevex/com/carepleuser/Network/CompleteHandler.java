/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package midevex.com.carepleuser.Network;

public interface CompleteHandler {
    void doComplete();
}
