package com.drarelin.app.activity;

/**
 * Writing a comment on a course (extras "action_id" and "action_company"): courses are commented
 * on as jobs are, through the same script.
 */
public class VedioCommentActivity extends ZpCommentActivity {
}
