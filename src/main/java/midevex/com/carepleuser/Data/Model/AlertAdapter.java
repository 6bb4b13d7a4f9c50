/*
 * Backs an alert list: addItem appends AlertItem rows to alertItemList, and getView renders each
 * row in one of two layouts chosen by its isPrev flag. Both layouts show the title and sub title
 * and get a tint for status code "C"; only the full layout adds the icon badge, sub name and time.
 * getUnderLineColorText is a static helper that uses no adapter state.
 */
package midevex.com.carepleuser.Data.Model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import midevex.com.carepleuser.R;

import java.util.ArrayList;

public class AlertAdapter extends BaseAdapter {
    private ArrayList<AlertItem> alertItemList = new ArrayList<>();

    @Override
    public int getCount() {
        return alertItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        AlertItem alertItem = alertItemList.get(position);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so each row always
        // comes from the layout matching its own isPrev value.
        if(alertItem.isPrev()){
            convertView = inflater.inflate(R.layout.alert_prev_item, parent, false);
        } else{
            convertView = inflater.inflate(R.layout.alert_item, parent, false);
        }
        final LinearLayout background = convertView.findViewById(R.id.bg);

        TextView title;
        TextView subTitle;
        LinearLayout nameLayout;

        title = convertView.findViewById(R.id.title);
        subTitle = convertView.findViewById(R.id.sub_title);

        title.setText(alertItem.getTitle());
        subTitle.setText(alertItem.getSubTitle());
        // Only the exact code "C" gets the tinted background; getNotiStatDivCd must not be null,
        // since equals is called on it.
        if(alertItem.getNotiStatDivCd().equals("C")){
            background.setBackgroundColor(Color.argb(255, 0xFF, 0xFC, 0xF6));
        }

        if(!alertItem.isPrev()) {
            TextView icon;
            TextView subName;
            TextView time;

            icon = convertView.findViewById(R.id.icon);
            subName = convertView.findViewById(R.id.sub_name);
            time = convertView.findViewById(R.id.time);

            icon.setText(alertItem.getIcon());
            // The badge style follows the icon text: "예정" uses due_radius, "취소" and "삭제" share
            // cancel_radius, "공지" also turns the text pink, and any other text keeps the layout
            // defaults.
            if(alertItem.getIcon().equals("예정")) icon.setBackgroundResource(R.drawable.due_radius);
            else if(alertItem.getIcon().equals("취소") || alertItem.getIcon().equals("삭제")) icon.setBackgroundResource(R.drawable.cancel_radius);
            else if(alertItem.getIcon().equals("공지")){
                icon.setBackgroundResource(R.drawable.pink_radius_border);
                icon.setTextColor(Color.parseColor("#ff678a"));
            }

            // An empty sub name hides the whole name block with INVISIBLE, which keeps its space
            // in the row.
            if(alertItem.getSubName().equals("")){
                nameLayout = convertView.findViewById(R.id.name);
                nameLayout.setVisibility(View.INVISIBLE);
            }
            else subName.setText(alertItem.getSubName());

            time.setText(alertItem.getTimeStr());
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return alertItemList.get(position);
    }

    /**
     * Appends without calling notifyDataSetChanged, so a list already on screen updates only when
     * the caller triggers it; spanTitle is left unset.
     */
    public void addItem(String icon, String title, String subTitle, String subName, String timeStr, String orgId, String postId, String dateKey, String notiStatDivCd, boolean isPrev) {
        AlertItem item = new AlertItem();

        item.setIcon(icon);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setSubName(subName);
        item.setOrgId(orgId);
        item.setPostId(postId);
        item.setDateKey(dateKey);
        item.setNotiStatDivCd(notiStatDivCd);
        item.setPrev(isPrev);

        item.setTimeStr(timeStr);

        alertItemList.add(item);
    }

    /**
     * Styles only the first occurrence: for text "Due today" and highlight "today", startPos is 4
     * and endPos 9, so characters 4 to 8 become bold, colored and underlined.
     */
    public static SpannableString getUnderLineColorText(String text, String hightlightStr,int color){
        SpannableString ss = new SpannableString(text);

        int startPos = text.indexOf(hightlightStr); // text 문장에 밑줄 하고 싶은 문자를 포함하고 있으면 포지션 값을 건네주는 역할
        int endPos = startPos + hightlightStr.length(); // 컬러 변경해주고 싶은 문자의 끝 위치
        ss.setSpan(new StyleSpan(Typeface.BOLD),startPos,endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자를 굵게 해주는 역할
        ss.setSpan(new ForegroundColorSpan(color),startPos,endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 색을 변경해주는 역할
        ss.setSpan(new UnderlineSpan(),startPos,endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자에 밑줄을 넣는 역할

        return ss;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
