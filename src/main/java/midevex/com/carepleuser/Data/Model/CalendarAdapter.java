/*
 * Draws a month grid from a list of DayInfo cells, reusing cell views through a DayViewHolder kept
 * as the view tag. Each getView resets the cell, then layers styling in order: text color and dot
 * by past or future, a border for today, and selection last so it overrides both. Two day strings
 * set from outside, the refresh day and the select day, are compared with each cell's day text,
 * and the holder of a matching cell is saved for its getter.
 */
package midevex.com.carepleuser.Data.Model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import midevex.com.carepleuser.R;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits to the list appear on the next
     * redraw.
     */
    private ArrayList<DayInfo> mDayList;
    private int mResource;
    private LayoutInflater mLiInflater;

    private DayViewHolder refreshDayViewHolder;
    /**
     * Day text whose cell holder getView saves into refreshDayViewHolder; while null, no cell is
     * matched.
     */
    private String mRefreshDay;

    private DayViewHolder selectDayViewHolder;
    /**
     * Day text drawn as selected; null means no selection.
     */
    private String selectDay;

    public CalendarAdapter(Context context, int resource, ArrayList<DayInfo> dayInfos) {
        mContext = context;
        mDayList = dayInfos;
        mResource = resource;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setRefreshDay(String dayStr){
        mRefreshDay = dayStr;
    }

    public String getRefreshDay(){
        return mRefreshDay;
    }

    public void setRefreshDayViewHolder(DayViewHolder dayViewHolder){
        refreshDayViewHolder = dayViewHolder;
    }

    public DayViewHolder getRefreshDayViewHolder(){
        return refreshDayViewHolder;
    }

    public void setSelectDay(String dayStr){
        selectDay = dayStr;
    }

    public String getSelectDay(){
        return selectDay;
    }

    public void setSelectDayViewHolder(DayViewHolder dayViewHolder){
        selectDayViewHolder = dayViewHolder;
    }

    public DayViewHolder getSelectDayViewHolder(){
        return selectDayViewHolder;
    }

    @Override
    public int getCount() {
        return mDayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        DayViewHolder holder;
        DayInfo dayInfo = mDayList.get(pos);
        if (view == null) {
            view = mLiInflater.inflate(R.layout.calendar_item, parent, false);

            holder = new DayViewHolder();

            holder.tvItemGridView = view.findViewById(R.id.tv_item_gridview);
            holder.dotAfter = view.findViewById(R.id.after);
            holder.dotBefore = view.findViewById(R.id.before);
            holder.dotSelect = view.findViewById(R.id.select);
            holder.dayInfo = dayInfo;

            view.setTag(holder);
        } else {
            holder = (DayViewHolder) view.getTag();
        }

        if (dayInfo != null) {
            // A reused view takes this cell's day and drops the dots and background it was drawn
            // with before.
            holder.dayInfo = dayInfo;
            holder.dotBefore.setVisibility(View.INVISIBLE);
            holder.dotAfter.setVisibility(View.INVISIBLE);
            holder.dotSelect.setVisibility(View.INVISIBLE);
            holder.tvItemGridView.setBackgroundResource(0);
            holder.tvItemGridView.setText(dayInfo.getDay());

            // Past days use the same gray at alpha 0x4D, 77 of 255 or about 30 percent, so they
            // look faded; scheduled past days get the before dot, future ones the after dot, and
            // empty filler cells never get a dot.
            if(dayInfo.getIsPast()) {
                holder.tvItemGridView.setTextColor(Color.argb(0x4D, 0x43, 0x40, 0x45));
                if(dayInfo.getIsSchedule() && !dayInfo.getDay().equals("")) {
                    holder.dotBefore.setVisibility(View.VISIBLE);
                }
            }
            else {
                holder.tvItemGridView.setTextColor(Color.argb(0xFF, 0x43, 0x40, 0x45));
                if(dayInfo.getIsSchedule() && !dayInfo.getDay().equals("")) {
                    holder.dotAfter.setVisibility(View.VISIBLE);
                }
            }

            // Set before the selection check, so a selected today shows the selection background
            // instead of this border.
            if(dayInfo.getIsToday()){
                holder.tvItemGridView.setBackgroundResource(R.drawable.today_radius_border);
            }

            // Matched by day text alone, so if several drawn cells share that text, the holder of
            // the last one drawn is kept.
            if(getRefreshDay() != null && dayInfo.getDay().equals(getRefreshDay())){
                setRefreshDayViewHolder(holder);
            }

            if(getSelectDay() != null && dayInfo.getDay().equals(getSelectDay())){
                if(holder.dayInfo.getIsPast()) {
                    holder.tvItemGridView.setBackgroundResource(R.drawable.select_past_day_radius);
                }
                else {
                    holder.tvItemGridView.setBackgroundResource(R.drawable.select_day_radius);
                }
                holder.tvItemGridView.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));

                // A selected scheduled day swaps its plain dot for the select dot.
                if(dayInfo.getIsSchedule() ){
                    holder.dotAfter.setVisibility(View.INVISIBLE);
                    holder.dotBefore.setVisibility(View.INVISIBLE);
                    holder.dotSelect.setVisibility(View.VISIBLE);
                }
                setSelectDayViewHolder(holder);
            }
        }

        return view;
    }
}
