/*
 * Lists schedule entries added through addItem, each a CalendarSchduleItem of plain strings.
 * getView reuses a passed-in row but looks up its text views on every call, copies the item's
 * texts in, and turns the one-letter status code into a label and a color shared by the status and
 * sub status views.
 */
package midevex.com.carepleuser.Data.Model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import midevex.com.carepleuser.R;

import java.util.ArrayList;

public class CalendarScheduleAdapter extends BaseAdapter {
    private ArrayList<CalendarSchduleItem> calendarSchduleItemList = new ArrayList<>();

    @Override
    public int getCount() {
        return calendarSchduleItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // Only a null convertView inflates a new row; a reused row is fully overwritten below,
        // since every text view is set on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_schedule_item, parent, false);
        }

        TextView status;
        TextView subStatus;
        TextView title;
        TextView subTitle;
        TextView name;
        TextView start;
        TextView end;

        status = convertView.findViewById(R.id.status);
        subStatus = convertView.findViewById(R.id.sub_status);
        title = convertView.findViewById(R.id.title);
        subTitle = convertView.findViewById(R.id.sub_title);
        name = convertView.findViewById(R.id.name);
        start = convertView.findViewById(R.id.start);
        end = convertView.findViewById(R.id.end);

        CalendarSchduleItem calendarSchduleItem = calendarSchduleItemList.get(position);
        title.setText(calendarSchduleItem.getTitleStr());
        subTitle.setText(calendarSchduleItem.getSubTitleStr());
        name.setText(calendarSchduleItem.getNameStr());
        start.setText(calendarSchduleItem.getStartStr());
        end.setText(calendarSchduleItem.getEndStr());

        // Defaults for a code matching none of the cases: an empty label and a fully transparent
        // color (alpha 0x00), so an unknown code shows nothing. getStatusStr must not be null, as
        // equals is called on it.
        String statusStr = "";
        int textColor = Color.argb(0x00, 0xFF, 0xFF, 0xFF);
        if(calendarSchduleItem.getStatusStr().equals("R")){
            statusStr = "예정";
            textColor = Color.argb(0xFF, 0x55, 0xD7, 0xC7);
        }
        else if(calendarSchduleItem.getStatusStr().equals("D")){
            statusStr = "완료";
            textColor = Color.argb(0xFF, 0xFF, 0xC5, 0x42);
        }
        else if(calendarSchduleItem.getStatusStr().equals("C")){
            // Codes C, F and S share one color and differ only in label: "취소", with "(이월)"
            // appended for F and "(보강)" for S.
            statusStr = "취소";
            textColor = Color.argb(0xFF, 0xFF, 0x92, 0x8B);
        }
        else if(calendarSchduleItem.getStatusStr().equals("F")){
            statusStr = "취소(이월)";
            textColor = Color.argb(0xFF, 0xFF, 0x92, 0x8B);
        }
        else if(calendarSchduleItem.getStatusStr().equals("S")){
            statusStr = "취소(보강)";
            textColor = Color.argb(0xFF, 0xFF, 0x92, 0x8B);
        }

        status.setText(statusStr);
        // The sub status is always cleared but still receives the status color.
        subStatus.setText("");

        status.setTextColor(textColor);
        subStatus.setTextColor(textColor);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return calendarSchduleItemList.get(position);
    }

    /**
     * Appends in call order without notifying the list; status is the raw code that getView maps,
     * so "D" shows "완료".
     */
    public void addItem(String status, String title, String subTitle, String name, String start, String end) {
        CalendarSchduleItem item = new CalendarSchduleItem();

        item.setStatusStr(status);
        item.setTitleStr(title);
        item.setSubTitleStr(subTitle);
        item.setNameStr(name);
        item.setStartStr(start);
        item.setEndStr(end);

        calendarSchduleItemList.add(item);
    }
}
