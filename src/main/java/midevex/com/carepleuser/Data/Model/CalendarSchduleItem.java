/*
 * Plain holder for one schedule row of the selected day: a status code, title, subtitle, name and
 * the start and end times. All of them are strings kept exactly as the caller sets them, with no
 * parsing or checks. Each field stays null until its setter runs, so a row that was never filled
 * in returns null from every getter.
 */
package midevex.com.carepleuser.Data.Model;

/**
 * Holds one schedule row of the selected day. statusStr is the status code (R, D, C, F or S).
 */
public class CalendarSchduleItem {

    private String statusStr;
    private String titleStr;
    private String subTitleStr;
    private String nameStr;
    private String startStr;
    private String endStr;

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getSubTitleStr() {
        return subTitleStr;
    }

    public void setSubTitleStr(String subTitleStr) {
        this.subTitleStr = subTitleStr;
    }

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }
}
