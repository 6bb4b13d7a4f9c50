/*
 * Shows a list of UserItem rows, each a "name / gender / birth" line with a check image, reusing
 * rows through a UserViewHolder kept as the view tag. The list passed to the constructor is kept
 * by reference, so edits to it appear once the list is redrawn.
 */
package midevex.com.carepleuser.Data.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import midevex.com.carepleuser.R;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<UserItem> userItems;
    private int mResource;
    private LayoutInflater mLiInflater;

    public UserAdapter(Context context, int resource, ArrayList<UserItem> users) {
        mContext = context;
        userItems = users;
        mResource = resource;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return userItems.size();
    }

    @Override
    public Object getItem(int position) {
        return userItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        UserViewHolder holder;
        UserItem userInfo = userItems.get(pos);
        if (view == null) {
            view = mLiInflater.inflate(R.layout.user_item, parent, false);

            holder = new UserViewHolder();

            holder.user = view.findViewById(R.id.user);
            holder.checkBox = view.findViewById(R.id.checkbox);
            holder.userInfo = userInfo;

            view.setTag(holder);

        } else {
            holder = (UserViewHolder) view.getTag();
        }

        if (userInfo != null) {
            // getName, getGender and getBirth are joined by " / "; a null value among them prints
            // as "null" through string concatenation.
            holder.user.setText(userInfo.getName() + " / " + userInfo.getGender() + " / " + userInfo.getBirth());

            // Both branches set the image, so a reused row never keeps the previous user's check:
            // connected users get the highlighted check, others the normal one.
            if(userInfo.getIsConnect()) {
                holder.checkBox.setImageResource(R.drawable.ic_check_highlight);
            }
            else {
                holder.checkBox.setImageResource(R.drawable.ic_check_normal);
            }
        }

        return view;
    }
}
