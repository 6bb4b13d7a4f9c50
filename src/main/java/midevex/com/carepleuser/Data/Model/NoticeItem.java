/*
 * Mutable holder for one notice row: the title, subtitle, content and time text that a screen
 * shows, plus the orgId and postId that identify the notice. Each field stays null until it is
 * set.
 */
package midevex.com.carepleuser.Data.Model;

/**
 * Holds one notice row. orgId and postId are not shown; callers read them back from the item.
 */
public class NoticeItem {

    private String title;
    private String subTitle;
    private String content;
    private String orgId;
    private String postId;
    /**
     * Stored as already formatted text, since no date parsing happens here.
     */
    private String timeStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
