/*
 * Exercises the jobs tab in Robolectric: paging through the job list and restarting it after tab
 * or category changes, how a job row lays out its fields and tags, the keyword search with its
 * suggestions, and the banner's web page. Expected content is read from the server's job-list
 * endpoint with a large page size and compared with what the RecyclerView rows show, skipping the
 * header row. One test holds back an HTTP reply by taking its message out of the main looper's
 * queue, then posts it after the search results have arrived, so the late arrival's order is
 * forced rather than left to timing. The static helpers fragment, titles and serverTitles are also
 * called from the other test classes.
 */
package com.drarelin.app;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.ZpBannerActivity;
import com.drarelin.app.activity.ZpDetailActivity;
import com.drarelin.app.activity.ZpSearchActivity;
import com.drarelin.app.bean.ZpBean;
import com.drarelin.app.fragment.ZpFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.JobViewHolder;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3, J4 and J7: the jobs tab's list, the job search and the banner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Returns the first fragment of the given type attached to the home screen, or fails the test
     * if none is.
     */
    static <T extends Fragment> T fragment(MainActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The titles of the list's rows (not its header or footer), as shown. */
    static List<String> titles(RecyclerView list, int headers) {
        List<String> titles = new ArrayList<>();
        // Starts at index headers, which is 1 for the tab list whose row 0 is the header; the loop
        // bound comes from UserRun.rows.
        for (int i = headers; i < UserRun.rows(list); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.zp_item_position)).getText().toString());
        }
        return titles;
    }

    /** The titles of the server's job list, newest first. */
    static List<String> serverTitles(String... filter) throws Exception {
        // Copies the caller's key/value pairs and appends "pagesize" "1000", so a single request
        // returns the whole list to compare against.
        String[] pairs = new String[filter.length + 2];
        System.arraycopy(filter, 0, pairs, 0, filter.length);
        pairs[filter.length] = "pagesize";
        pairs[filter.length + 1] = "1000";
        JsonArray rows = JsonParser.parseString(UserRun.post("/appapi/jobslist_ajax.php", pairs))
                .getAsJsonObject().getAsJsonObject("msg").getAsJsonArray("newslist");
        List<String> titles = new ArrayList<>();
        for (JsonElement row : rows) {
            titles.add(row.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    @Test
    public void jobListPagesRestartsAfterTabAndCategorySwitchAndOpensDetailBannerAndPublish() throws Exception {
        UserRun run = new UserRun();
        String publisher = UserRun.newAccount("分页", "page123");
        String token = UserRun.token(publisher, "page123");
        // Thirty-one extra jobs guarantee at least three pages of 15, so the paging checks reach
        // page 2 and beyond.
        for (int i = 1; i <= 31; i++) {
            UserRun.publishJob(publisher, token, "分页职位" + i, "");
        }
        List<String> all = serverTitles();
        MainActivity home = run.home();
        ZpFragment jobs = fragment(home, ZpFragment.class);
        RecyclerView list = UserRun.list(jobs.getView().findViewById(R.id.base_fragment_recycler_view));
        waitFor("first page", () -> titles(list, 1).size() == 15);
        assertEquals(all.subList(0, 15), titles(list, 1));
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> titles(list, 1).size() == 30);

        // Tab 推荐 and back: 最新 starts again at page 1, so load more brings page 2.
        View header = row(list, 0);
        TabLayout tabs = header.findViewById(R.id.zp_fragment_tablayout);
        tabs.getTabAt(0).select();
        // The recommended tab shows exactly these two jobs, in this order.
        waitFor("recommended", () -> titles(list, 1).equals(java.util.Arrays.asList("新媒体运营", "Android开发实习生")));
        Settle.pause(500);
        tabs.getTabAt(1).select();
        waitFor("latest again", () -> titles(list, 1).size() == 15);
        UserRun.scrollToEnd(list);
        // Returning to the latest tab must start again at page 1; otherwise loading more would
        // fetch page 3 and the 30 rows would not equal the first 30 server titles.
        waitFor("page 2 after the switch", () -> titles(list, 1).size() == 30);
        assertEquals(all.subList(0, 30), titles(list, 1));

        // A category and back to 全部: the same.
        row(list, 0).findViewById(R.id.real_tive).performClick();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.zp_fragment_type_list);
        // Four categories, with entry 1 filtering to the single technical job and entry 0 going
        // back to all.
        waitFor("categories", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 4);
        ((TextView) row(types, 1).findViewById(R.id.type_item_tv)).performClick();
        waitFor("category 技术", () -> titles(list, 1).equals(java.util.Collections.singletonList("Android开发实习生")));
        assertEquals("技术", ((TextView) row(list, 0).findViewById(R.id.zp_fragment_type)).getText().toString());
        row(list, 0).findViewById(R.id.real_tive).performClick();
        ((TextView) row(types, 0).findViewById(R.id.type_item_tv)).performClick();
        waitFor("all again", () -> titles(list, 1).size() == 15);
        UserRun.scrollToEnd(list);
        waitFor("page 2 after the category", () -> titles(list, 1).size() == 30);
        assertEquals(all.subList(0, 30), titles(list, 1));

        // Loading more to the end: an empty page ends it, with every job shown once.
        for (int pages = 0; pages < 10 && titles(list, 1).size() < all.size(); pages++) {
            UserRun.scrollToEnd(list);
            Settle.pause(300);
        }
        assertEquals(all, titles(list, 1));
        // Two extra adapter items besides the jobs: the header and one more row, with no job
        // repeated or lost.
        assertEquals(all.size() + 2, list.getAdapter().getItemCount());

        // Pull to refresh keeps the tab and shows page 1.
        UserRun.pullToRefresh(jobs.getView().findViewById(R.id.base_fragment_recycler_view));
        // A refresh replaces the paged rows with page 1 only, under the same tab.
        waitFor("refreshed", () -> titles(list, 1).size() == 15);

        // Row 1 is the newest job, which is all.get(0).
        row(list, 1).performClick();
        ZpDetailActivity detail = run.follow(home, ZpDetailActivity.class);
        waitFor("detail", () -> all.get(0).equals(text(detail, R.id.zp_detail_position_name)));
        run.back(detail);

        // The banner's first slide opens its page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.zp_fragment_banner)).getChildAt(0);
        // Re-reads the header row on every poll so the check sees the banner's pager once its
        // slides are added.
        waitFor("slides", () -> {
            row(list, 0);
            return pager.getChildCount() > 0;
        });
        pager.getChildAt(0).performClick();
        ZpBannerActivity page = run.follow(home, ZpBannerActivity.class);
        assertEquals("春季招聘会", text(page, R.id.tv_title_toolbar));
        String url = shadowOf((WebView) page.findViewById(R.id.zp_banner_wv)).getLastLoadedUrl();
        assertEquals(api.ApiConstants.miniProgramBaseUrl + "/pages/fair.html", url);
        // Makes a real request to the loaded URL to check that the page exists and is served as
        // HTML.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        assertTrue(http.getContentType().startsWith("text/html"));
        run.back(page);

        // 发布招聘 asks for a login first.
        tap(home, R.id.tv_action);
        run.back(run.follow(home, AccountLoginActivity.class));
    }

    @Test
    public void jobRowShowsItsFieldsAndTags() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        ZpFragment jobs = fragment(home, ZpFragment.class);
        RecyclerView list = UserRun.list(jobs.getView().findViewById(R.id.base_fragment_recycler_view));
        ((TabLayout) row(list, 0).findViewById(R.id.zp_fragment_tablayout)).getTabAt(0).select();
        waitFor("recommended", () -> titles(list, 1).equals(java.util.Arrays.asList("新媒体运营", "Android开发实习生")));
        // Row 2 is the second recommended job because row 0 is the header.
        View row = row(list, 2);
        assertEquals("150元/天", ((TextView) row.findViewById(R.id.zp_item_pay)).getText().toString());
        assertEquals("上海 | 浦东 | 不限 | 本科", ((TextView) row.findViewById(R.id.zp_item_require)).getText().toString());
        assertEquals("12-01", ((TextView) row.findViewById(R.id.zp_item_publish_time)).getText().toString());
        assertEquals("飞鱼科技", ((TextView) row.findViewById(R.id.zp_item_company)).getText().toString());
        assertEquals("民营 | 100-499人 | 互联网", ((TextView) row.findViewById(R.id.zp_item_company_survey)).getText().toString());
        // This job is marked hot, and its two benefit tags appear in order.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_hot).getVisibility());
        ViewGroup tags = row.findViewById(R.id.zp_item_flow_tag);
        assertEquals(2, tags.getChildCount());
        assertEquals("五险一金", tagText(tags.getChildAt(0)));
        assertEquals("弹性工作", tagText(tags.getChildAt(1)));

        // A time without the hour shows as the server wrote it.
        JobViewHolder holder = new JobViewHolder(new FrameLayout(home));
        holder.bindData(new Gson().fromJson("{\"aid\": \"9\", \"title\": \"旧职位\", \"time\": \"2026-12-01\", \"hardware\": []}", ZpBean.class));
        assertEquals("2026-12-01", ((TextView) holder.itemView.findViewById(R.id.zp_item_publish_time)).getText().toString());
    }

    private static String tagText(View tag) {
        // A tag view is either the TextView itself or a group whose first child is the TextView.
        return tag instanceof TextView ? ((TextView) tag).getText().toString()
                : ((TextView) ((ViewGroup) tag).getChildAt(0)).getText().toString();
    }

    @Test
    public void searchSuggestsWithTheKeywordMarkedAndShowsResults() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.iv_search);
        ZpSearchActivity search = run.follow(home, ZpSearchActivity.class);
        RecyclerView suggestions = search.findViewById(R.id.rv_search_keyword);
        UserRun.type(search, R.id.et_search_keyword, "实习生");
        // Typing the keyword brings two suggestions, and in the first one exactly the keyword is
        // coloured by a single ForegroundColorSpan.
        waitFor("suggestions", () -> suggestions.getAdapter().getItemCount() == 2);
        TextView first = row(suggestions, 0).findViewById(R.id.zp_search_item_keyword);
        Spanned marked = (Spanned) first.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("实习生", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());

        // Tapping a suggestion shows the jobs with that title; a result opens its detail.
        View target = row(suggestions, 1);
        String title = ((TextView) target.findViewById(R.id.zp_search_item_keyword)).getText().toString();
        // The tap is sent as a down and up pair 50 ms apart, 5 px inside the row, through the
        // list's dispatchTouchEvent the way a finger would deliver it.
        long now = SystemClock.uptimeMillis();
        float x = target.getLeft() + 5, y = target.getTop() + 5;
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        RecyclerView results = UserRun.list(search.findViewById(R.id.search_result_list));
        // Choosing a suggestion searches for its title: the results list appears with that one job
        // and the suggestions are hidden.
        waitFor("results", () -> results.isShown() && titles(results, 0).equals(java.util.Collections.singletonList(title)));
        assertEquals(View.GONE, suggestions.getVisibility());
        row(results, 0).performClick();
        ZpDetailActivity detail = run.follow(search, ZpDetailActivity.class);
        waitFor("detail", () -> title.equals(text(detail, R.id.zp_detail_position_name)));
    }

    @Test
    public void aSuggestionLandingAfterSearchKeepsTheResults() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.iv_search);
        ZpSearchActivity search = run.follow(home, ZpSearchActivity.class);
        RecyclerView results = UserRun.list(search.findViewById(R.id.search_result_list));
        UserRun.type(search, R.id.et_search_keyword, "运营");
        Message suggestion = null;
        // Polls every 20 ms, up to 400 times, for the suggestion request's reply and removes it
        // from the queue before it runs.
        for (int i = 0; i < 400 && suggestion == null; i++) {
            Thread.sleep(20);
            suggestion = takeReply();
        }
        // The search runs while the suggestion reply is held back.
        search.findViewById(R.id.tv_search).performClick();
        waitFor("results", () -> results.isShown() && titles(results, 0).size() == 1);
        // The suggestion's reply lands only now, after the results.
        suggestion.getTarget().post(suggestion.getCallback());
        Settle.idle();
        assertTrue(results.isShown());
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_keyword).getVisibility());
    }

    /** Takes a reply of the HTTP client out of the main thread's queue, before it runs. */
    private static Message takeReply() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Reaches the queue's private head and the messages' next links by reflection, since
        // MessageQueue exposes no removal of a single message.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        // Holds the queue's lock, which MessageQueue itself uses, while unlinking, so no message
        // is added or taken in between.
        synchronized (queue) {
            Message previous = null;
            for (Message m = (Message) head.get(queue); m != null; previous = m, m = (Message) next.get(m)) {
                // A reply is recognised by a callback whose class comes from the retrofit2
                // package; it is unlinked from the head or from its predecessor and returned
                // without running.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit2.")) {
                    if (previous == null) {
                        head.set(queue, next.get(m));
                    } else {
                        next.set(previous, next.get(m));
                    }
                    return m;
                }
            }
        }
        // No such reply is queued yet.
        return null;
    }
}
