/*
 * Forwards start and end to one Listener, replaced by each setListener call; with none set, both
 * do nothing.
 */
package midevex.com.carepleuser.Util;

public class ProgressDialogManager {
    private static Listener listener;

    private static int count = 0;

    public static void setListener(Listener l){
        listener = l;
    }

    /**
     * start and end share the class lock, so the listener is reached by one call at a time.
     */
    public static synchronized void start(){
        if(listener != null){
            listener.onShow();
        }
    }

    public static synchronized void end(){
        if(listener != null){
            listener.onDismiss();
        }
    }

    public static interface Listener {
        public void onShow();
        public void onDismiss();
    }
}
