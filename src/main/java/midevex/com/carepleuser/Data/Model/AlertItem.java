/*
 * Holds one alert row's display texts and identifiers through plain getters and setters;
 * AlertAdapter.addItem fills every field except spanTitleStr, and its getView reads the texts,
 * notiStatDivCd and isPrev.
 */
package midevex.com.carepleuser.Data.Model;

public class AlertItem {

    private String iconStr;
    private String titleStr;
    private String subTitleStr;
    private String subNameStr;
    private String spanTitleStr;
    private String timeStr;

    /**
     * orgId, postId and dateKey are stored for callers that read items back through getItem;
     * AlertAdapter never displays them.
     */
    private String orgId;
    private String postId;
    private String dateKey;
    /**
     * Compared with "C" by AlertAdapter to pick a tinted row background, so it should not be null.
     */
    private String notiStatDivCd;
    /**
     * True selects the reduced alert_prev_item layout, which shows only the title and sub title.
     */
    private boolean isPrev;

    public String getSpanTitle(){
        return spanTitleStr;
    }

    public void setSpanTitle(String spanTitle){
        spanTitleStr = spanTitle;
    }

    public String getOrgId(){
        return orgId;
    }

    public void setOrgId(String orgId){
        this.orgId = orgId;
    }

    public String getPostId(){
        return postId;
    }

    public void setPostId(String postId){
        this.postId = postId;
    }

    public String getDateKey(){
        return dateKey;
    }

    public void setDateKey(String dateKey){
        this.dateKey = dateKey;
    }

    public String getNotiStatDivCd(){
        return notiStatDivCd;
    }

    public void setNotiStatDivCd(String notiStatDivCd){
        this.notiStatDivCd = notiStatDivCd;
    }

    public boolean isPrev(){
        return isPrev;
    }

    public void setPrev(boolean isPrev){
        this.isPrev = isPrev;
    }

    public void setIcon(String icon) {
        iconStr = icon;
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setSubTitle(String subTitle) {
        subTitleStr = subTitle;
    }

    public void setSubName(String subName) { subNameStr = subName; }

    public void setTimeStr(String timeStr){
        this.timeStr = timeStr;
    }

    public String getIcon() {
        return iconStr;
    }

    public String getTitle() {
        return titleStr;
    }

    public String getSubTitle() {
        return subTitleStr;
    }

    public String getSubName() { return subNameStr; }

    public String getTimeStr(){
        return timeStr;
    }
}
