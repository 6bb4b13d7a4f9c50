/*
 * Describes one calendar cell for CalendarAdapter: the day text, where an empty string marks a
 * filler cell, plus past, scheduled and today flags that choose its colors, dot and border.
 */
package midevex.com.carepleuser.Data.Model;

public class DayInfo {

    private String day;
    private boolean isPast;
    private boolean isSchedule;
    private boolean isToday;

    public DayInfo(){}

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean getIsPast() {
        return isPast;
    }

    public void setIsPast(boolean isPast) {
        this.isPast = isPast;
    }

    public boolean getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
    }

    public boolean getIsToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

}
