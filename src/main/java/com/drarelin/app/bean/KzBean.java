/*
 * Plain holder for one list item: seven string fields with a getter and setter each, and a
 * toString that prints all of them in declaration order.
 */
package com.drarelin.app.bean;

public class KzBean {
    private String litpic;
    private String title;
    private String time;
    private String cat;
    private String aid;
    /**
     * Kept as a string like every other field here, so callers that need a number for views or
     * commentsall must parse it themselves.
     */
    private String views;
    private String commentsall;

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCommentsall() {
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    /**
     * Wraps each value in single quotes, so an unset field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "KzBean{" +
                "litpic='" + litpic + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", cat='" + cat + '\'' +
                ", aid='" + aid + '\'' +
                ", views='" + views + '\'' +
                ", commentsall='" + commentsall + '\'' +
                '}';
    }

}
