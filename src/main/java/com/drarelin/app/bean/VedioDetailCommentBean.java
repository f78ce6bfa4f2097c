package com.drarelin.app.bean;

/**
 * A page of a course's comments, read as an article's comments are.
 */
public class VedioDetailCommentBean extends CommentListBean {
}
