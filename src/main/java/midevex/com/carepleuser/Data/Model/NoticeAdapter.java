/*
 * Lists notices added through addItem; each row shows the title, sub title, content and time of a
 * NoticeItem, while orgId and postId are stored only for callers reading items back through
 * getItem. getView inflates notice_item only when no reusable row is passed, then overwrites all
 * four text views.
 */
package midevex.com.carepleuser.Data.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import midevex.com.carepleuser.R;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

    private ArrayList<NoticeItem> noticeItemList = new ArrayList<>();

    @Override
    public int getCount() {
        return noticeItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notice_item, parent, false);
        }

        TextView title;
        TextView subTitle;
        TextView content;
        TextView time;

        title = convertView.findViewById(R.id.title);
        subTitle = convertView.findViewById(R.id.sub_title);
        content = convertView.findViewById(R.id.content);
        time = convertView.findViewById(R.id.time);

        NoticeItem noticeItem = noticeItemList.get(position);
        title.setText(noticeItem.getTitle());
        subTitle.setText(noticeItem.getSubTitle());
        content.setText(noticeItem.getContent());
        time.setText(noticeItem.getTimeStr());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions; since addItem only appends, an item keeps its id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return noticeItemList.get(position);
    }

    /**
     * Appends in call order; the time string is shown exactly as given, and the list is not
     * notified of the change here.
     */
    public void addItem(String title, String sub_title, String content, String orgId, String postId, String time) {
        NoticeItem item = new NoticeItem();

        item.setTitle(title);
        item.setSubTitle(sub_title);
        item.setContent(content);
        item.setOrgId(orgId);
        item.setPostId(postId);
        item.setTimeStr(time);

        noticeItemList.add(item);
    }
}
