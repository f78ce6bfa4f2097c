/*
 * Data holder for one news article: scalar fields such as ID, title, post_meta_views, date_bd and
 * content, several source strings, and nested MetaBean, AuthorBean, FeaturedImage and TermsBean
 * objects. Every field has a plain getter and setter with no checks.
 */
package com.drarelin.app.bean;

public class NewsBean {

    /**
     * ID and post_meta_views are ints, so they read 0 rather than null when never set.
     */
    private int ID;
    private String title;
    private int post_meta_views;
    private String date_bd;
    private String content;
    private MetaBean meta;
    private AuthorBean author;
    private FeaturedImage featured_image;
    private TermsBean terms;
    private String source;
    private String link;
    private String article_source;
    private String article_writer;

    /**
     * article_writer and article_source also appear in NewsClickBean.MsgEntity, which carries them
     * as strings too.
     */
    public String getArticle_writer() {
        return article_writer;
    }

    public void setArticle_writer(String article_writer) {
        this.article_writer = article_writer;
    }

    public String getArticle_source() {
        return article_source;
    }

    public void setArticle_source(String article_source) {
        this.article_source = article_source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPost_meta_views() {
        return post_meta_views;
    }

    public void setPost_meta_views(int post_meta_views) {
        this.post_meta_views = post_meta_views;
    }

    public String getDate_bd() {
        return date_bd;
    }

    public void setDate_bd(String date_bd) {
        this.date_bd = date_bd;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public FeaturedImage getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(FeaturedImage featured_image) {
        this.featured_image = featured_image;
    }

    public TermsBean getTerms() {
        return terms;
    }

    public void setTerms(TermsBean terms) {
        this.terms = terms;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Prints ID through terms only; source, link, article_source and article_writer are left out,
     * and nested beans print through their own toString. content is printed in full, so a long
     * article body makes the string just as long.
     */
    @Override
    public String toString() {
        return "NewsBean{" +
                "ID=" + ID +
                ", title='" + title + '\'' +
                ", post_meta_views=" + post_meta_views +
                ", date_bd='" + date_bd + '\'' +
                ", content='" + content + '\'' +
                ", meta=" + meta +
                ", author=" + author +
                ", featured_image=" + featured_image +
                ", terms=" + terms +
                '}';
    }

}
