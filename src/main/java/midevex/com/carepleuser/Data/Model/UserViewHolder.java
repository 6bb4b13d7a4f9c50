/*
 * Caches a user row's text and check views and its UserItem.
 */
package midevex.com.carepleuser.Data.Model;

import android.widget.ImageView;
import android.widget.TextView;

public class UserViewHolder {

    public TextView user;
    public ImageView checkBox;

    public UserItem userInfo;

}
