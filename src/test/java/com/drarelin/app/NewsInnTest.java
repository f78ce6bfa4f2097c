/*
 * Covers the news list, with its paging and pull-to-refresh, and a first article's detail page
 * with its fields, body, share popup and login-gated comments. It then checks that a second
 * article without source or author hides both lines, that rebinding a NewsViewHolder clears an
 * earlier category, and that the inn list pages through to one entry's detail. openFirst opens row
 * 0 and waits until the article's title and source line are both filled. Within the first test,
 * order matters: the share popup kept early is compared at the end to show that no newer popup
 * opened.
 */
package com.drarelin.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.CommentActivity;
import com.drarelin.app.activity.ConsultActivity;
import com.drarelin.app.activity.InnActivity;
import com.drarelin.app.activity.KzDetailActivity;
import com.drarelin.app.activity.NewsDetailActivity;
import com.drarelin.app.bean.NewsBean;
import com.google.gson.Gson;

import app.adapter.NewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 and J29: the news list, an article with its comments and share, and the inn list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsInnTest {

    /**
     * Reads item_title, the id used for the title in both the news rows and the inn rows.
     */
    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Waits on the source line as well as the title, so callers compare fields only after both are
     * filled.
     */
    private static NewsDetailActivity openFirst(UserRun run, ConsultActivity news, RecyclerView list) throws InterruptedException {
        row(list, 0).performClick();
        NewsDetailActivity detail = run.follow(news, NewsDetailActivity.class);
        waitFor("article", () -> "2026届毕业生就业趋势".equals(text(detail, R.id.tv_title)) && text(detail, R.id.tv_laiyuan).length() > 0);
        return detail;
    }

    @Test
    public void newsPagesThenAnArticleShowsItsLinesTakesACommentAndShares() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("读者", "read123");
        // Started by class name on the application, with no home screen opened first.
        ConsultActivity news = (ConsultActivity) run.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                ConsultActivity.class.getName()));
        RecyclerView list = UserRun.list(news.findViewById(R.id.base_fragment_recycler_view));
        // The first page has 15 rows; after the second page there are 17, so the second page adds
        // 2.
        waitFor("first page", () -> UserRun.rows(list) == 15);
        assertEquals("2026届毕业生就业趋势", rowTitle(list, 0));
        // Logged out, the toolbar's action reads 登录 and opens the login screen.
        assertEquals("登录", text(news, R.id.tv_action));
        tap(news, R.id.tv_action);
        run.back(run.follow(news, AccountLoginActivity.class));
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> UserRun.rows(list) == 17);
        Settle.pause(300);
        // A refresh must drop the second page and go back to exactly 15 rows. The pause and the
        // repeated check make sure that no late second-page result raises the count again.
        UserRun.pullToRefresh(news.findViewById(R.id.base_fragment_recycler_view));
        waitFor("page 1 again", () -> UserRun.rows(list) == 15);
        Settle.pause(300);
        assertEquals(15, UserRun.rows(list));

        // The view count is read from the list before opening, so the detail page can be compared
        // with it.
        String listed = ((TextView) row(list, 0).findViewById(R.id.item_views)).getText().toString();
        NewsDetailActivity detail = openFirst(run, news, list);
        assertEquals(listed, text(detail, R.id.tv_views));
        assertEquals("就业资讯", text(detail, R.id.tv_category));
        assertEquals("来源：示例日报", text(detail, R.id.tv_laiyuan));
        assertEquals("作者：小编", text(detail, R.id.tv_zuozhe));
        // The body is loaded as data with a base URL. The check requires the article text, and an
        // img tag that has a max-width style and an absolute src built on miniProgramBaseUrl.
        String body = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("今年就业市场整体平稳")
                && body.contains("<img style=\"max-width:100%;height:auto\" src=\"" + api.ApiConstants.miniProgramBaseUrl + "/uploads/allimg/news1.png\""));

        // Share: the toolbar's share icon opens the popup; without the Weibo app it has no Weibo.
        tap(detail, R.id.tv_action);
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, share.getContentView().findViewById(R.id.tv_share_sina).getVisibility());
        // Closed with its cancel button; it stays the latest popup recorded, and the last check
        // compares against it.
        share.getContentView().findViewById(R.id.pop_cancel).performClick();

        // Commenting asks for a login first; then the comment is sent and shows with the article.
        tap(detail, R.id.tv_comment);
        AccountLoginActivity login = run.follow(detail, AccountLoginActivity.class);
        UserRun.type(login, R.id.et_username, phone);
        UserRun.type(login, R.id.et_pwd, "read123");
        tap(login, R.id.btn_login);
        // Once the login finishes, it returns to the article, and a second tap on comment now
        // opens the comment screen.
        waitFor("login", login::isFinishing);
        run.back(login);
        tap(detail, R.id.tv_comment);
        CommentActivity comment = run.follow(detail, CommentActivity.class);
        assertEquals("关于\"2026届毕业生就业趋势\"的评论", text(comment, R.id.tv_commontTitle));
        tap(comment, R.id.tv_submit);
        assertEquals("请填写内容", UserRun.toast());
        UserRun.type(comment, R.id.et_comment, "数据很有参考价值");
        tap(comment, R.id.tv_submit);
        waitForToast("评论成功");
        run.back(comment);
        run.back(detail);
        // Once the user is logged in, the news list's toolbar action is hidden.
        assertEquals(View.GONE, news.findViewById(R.id.tv_action).getVisibility());
        NewsDetailActivity again = openFirst(run, news, list);
        ViewGroup comments = again.findViewById(R.id.ll_comment);
        // More than one child means at least one comment row follows child 0.
        waitFor("the comment", () -> comments.getChildCount() > 1);
        View last = comments.getChildAt(comments.getChildCount() - 1);
        // The new comment is child 1, right after child 0, and the last row's divider is hidden.
        assertEquals("数据很有参考价值", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("读者", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_usernameInfo)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.v_divider).getVisibility());
        run.back(again);

        // An article with no source or author hides both lines.
        row(list, 1).performClick();
        NewsDetailActivity plain = run.follow(news, NewsDetailActivity.class);
        waitFor("second article", () -> "实习生权益须知".equals(text(plain, R.id.tv_title)));
        Settle.pause(500);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_laiyuan).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_zuozhe).getVisibility());

        // Share tapped, then back before its picture arrives: no popup opens on the closed screen.
        plain.findViewById(R.id.tv_action).performClick();
        run.back(plain);
        Settle.pause(800);
        // Compares by identity: the latest popup is still the one cancelled earlier, so share did
        // not open a new one after the screen closed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == share);
    }

    /**
     * Binds a row that has a category, then rebinds the same holder with an empty category list;
     * the text must be cleared rather than kept from the first bind.
     */
    @Test
    public void newsRowWithoutACategoryShowsNone() {
        NewsViewHolder holder = new NewsViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.bindData(new Gson().fromJson("{\"ID\": 9, \"title\": \"无分类\", \"terms\": {\"category\": [{\"name\": \"政策\"}]}}", NewsBean.class));
        holder.bindData(new Gson().fromJson("{\"ID\": 9, \"title\": \"无分类\", \"terms\": {\"category\": []}}", NewsBean.class));
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.item_category)).getText().toString());
    }

    /**
     * Opened from the my tab's house entry while logged out. The list shows 15 rows, then 17, and
     * row 16, the last, opens its detail with the title, an info line with a fixed prefix, and the
     * body in a WebView.
     */
    @Test
    public void innListPagesAndOpensAnEntry() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.home_my_ll);
        UserRun.tapItem(home, R.id.item_house);
        InnActivity inn = run.follow(home, InnActivity.class);
        RecyclerView list = UserRun.list(inn.findViewById(R.id.base_fragment_recycler_view));
        waitFor("first page", () -> UserRun.rows(list) == 15);
        assertEquals("青年公寓·徐汇店", rowTitle(list, 0));
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> UserRun.rows(list) == 17);
        assertEquals("青年驿站·二七", rowTitle(list, 16));
        row(list, 16).performClick();
        KzDetailActivity entry = run.follow(inn, KzDetailActivity.class);
        waitFor("entry", () -> "青年驿站·二七".equals(text(entry, R.id.tv_kz_title)));
        assertTrue(text(entry, R.id.tv_kz_info).startsWith("住宿  "));
        assertTrue(shadowOf((WebView) entry.findViewById(R.id.wv_kz_body)).getLastLoadDataWithBaseURL().data.contains("为求职者提供短期住宿"));
    }
}
