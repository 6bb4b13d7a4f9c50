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

/**
 * List of schedule entries. Rows are reused through convertView, so every field is written on each
 * call.
 */
public class CalendarScheduleAdapter extends BaseAdapter {
    private ArrayList<CalendarSchduleItem> calendarSchduleItemList = new ArrayList<>();

    @Override
    public int getCount() {
        return calendarSchduleItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_schedule_item, parent, false);
        }

        TextView tmpt1;
        TextView tmpt2;
        TextView tmpt3;
        TextView tmpt4;
        TextView tmpt5;
        TextView tmpt6;
        TextView tmpt7;

        tmpt1 = convertView.findViewById(R.id.status);
        tmpt2 = convertView.findViewById(R.id.sub_status);
        tmpt3 = convertView.findViewById(R.id.title);
        tmpt4 = convertView.findViewById(R.id.sub_title);
        tmpt5 = convertView.findViewById(R.id.name);
        tmpt6 = convertView.findViewById(R.id.start);
        tmpt7 = convertView.findViewById(R.id.end);

        CalendarSchduleItem calendarSchduleItem = calendarSchduleItemList.get(position);
        tmpt3.setText(calendarSchduleItem.getTitleStr());
        tmpt4.setText(calendarSchduleItem.getSubTitleStr());
        tmpt5.setText(calendarSchduleItem.getNameStr());
        tmpt6.setText(calendarSchduleItem.getStartStr());
        tmpt7.setText(calendarSchduleItem.getEndStr());

        // Unknown status codes leave an empty label with a fully transparent colour (alpha 0x00).
        // A null status throws NullPointerException at the first equals.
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

        tmpt1.setText(statusStr);
        // The sub status is cleared on every call so a reused row never shows old text.
        tmpt2.setText("");

        tmpt1.setTextColor(textColor);
        tmpt2.setTextColor(textColor);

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
     * Status should be one of R, D, C, F or S. Any other code renders no label.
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
