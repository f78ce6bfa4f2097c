/*
 * Each edit of the keyword field calls suggest, which queries the first page of up to 20 jobs for
 * the trimmed text and shows their distinct titles as suggestions, passing the typed text to
 * KeywordAdapter with them. The search key, the search button or a tap on a suggestion calls
 * search, which runs the same query and swaps the suggestion list for the job list. Tapping a job
 * opens ZpDetailActivity with its aid. The keyword field is shared state: it holds the text whose
 * suggestions are wanted, and replies for any other text are dropped.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ZpBean;
import com.drarelin.app.bean.ZpList;
import com.drarelin.app.bean.ZpSearchKeywordBean;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import api.ApiConstants;
import app.adapter.KeywordAdapter;
import app.adapter.ZpAdapter;
import callback.ResponseCallback;
import http.HttpClient;
import okhttp3.Response;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Job search: while a keyword is typed, the titles of matching jobs are offered with the keyword
 * marked; a suggestion or the search key shows the matching jobs, which open their detail.
 */
public class ZpSearchActivity extends BaseFragmentActivity {
    private EditText etKeyword;
    private RecyclerView suggestionList;
    private EasyRecyclerView resultList;
    /**
     * Backing list of the suggestion adapter. It is cleared and refilled in place, and tap
     * positions index into it.
     */
    private final List<ZpSearchKeywordBean> suggestions = new ArrayList<>();
    private KeywordAdapter keywordAdapter;
    private ZpAdapter resultAdapter;
    /**
     * The text whose suggestion reply is still wanted: "" at start, and null once a search runs,
     * so late suggestion replies are ignored.
     */
    private String keyword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zp_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        etKeyword = findViewById(R.id.et_search_keyword);
        suggestionList = findViewById(R.id.rv_search_keyword);
        resultList = findViewById(R.id.search_result_list);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setLayoutManager(new LinearLayoutManager(this));
        keywordAdapter = new KeywordAdapter(keyword, suggestions);
        suggestionList.setAdapter(keywordAdapter);
        resultAdapter = new ZpAdapter(this);
        resultAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ZpSearchActivity.this, ZpDetailActivity.class);
                intent.putExtra("id", resultAdapter.getItem(position).getAid());
                startActivity(intent);
            }
        });
        resultList.setAdapter(resultAdapter);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing the field; empty text empties the
                // suggestions without sending a request.
                suggest(s.toString().trim());
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so their
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etKeyword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etKeyword.getText().toString().trim());
            }
        });
        suggestionList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, android.view.MotionEvent e) {
                // Suggestions have no click listener of their own, so taps are caught here. On
                // ACTION_UP, the child under the finger gives the adapter position of the
                // suggestion to search.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && e.getAction() == android.view.MotionEvent.ACTION_UP) {
                    search(suggestions.get(rv.getChildAdapterPosition(child)).getKeyword());
                }
                // Returning false lets the list keep handling the touch, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("搜索职位");
    }

    /** Offers the titles of the jobs that match what is typed. */
    private void suggest(final String typed) {
        // Recorded before the request, so a slower reply for older text can tell it is stale.
        keyword = typed;
        if (typed.isEmpty()) {
            suggestions.clear();
            showSuggestions();
            return;
        }
        query(typed, new ResponseCallback<ZpList>() {
            @Override
            public void onSuccess(ZpList list, Response response) {
                // Typing "ja" then "jav" sends two requests. If the "ja" reply lands last, keyword
                // is already "jav", so that reply is dropped.
                if (!typed.equals(keyword)) {
                    return;
                }
                // A LinkedHashSet keeps the server's order while dropping repeated titles, so two
                // jobs both titled "Java" give one suggestion.
                Set<String> titles = new LinkedHashSet<>();
                for (ZpBean job : jobs(list)) {
                    titles.add(job.getTitle());
                }
                suggestions.clear();
                for (String title : titles) {
                    ZpSearchKeywordBean suggestion = new ZpSearchKeywordBean();
                    suggestion.setKeyword(title);
                    suggestions.add(suggestion);
                }
                showSuggestions();
            }
        });
    }

    private void showSuggestions() {
        // A new adapter is built each time so it gets the current keyword along with the refilled
        // list.
        keywordAdapter = new KeywordAdapter(keyword, suggestions);
        suggestionList.setAdapter(keywordAdapter);
        suggestionList.setVisibility(View.VISIBLE);
        // Showing suggestions hides any search results.
        resultList.setVisibility(View.GONE);
    }

    private void search(String word) {
        // An empty word sends nothing and leaves the screen as it is.
        if (word.isEmpty()) {
            return;
        }
        // Nothing is being typed now: a suggestion reply that lands later is dropped.
        keyword = null;
        query(word, new ResponseCallback<ZpList>() {
            @Override
            public void onSuccess(ZpList list, Response response) {
                // Results replace earlier ones. A search reply is not checked against later
                // typing, so it is shown whenever it arrives.
                resultAdapter.clear();
                resultAdapter.addAll(jobs(list));
                suggestionList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Any missing level of the reply yields an empty list, so callers can loop over it or addAll
     * it without null checks.
     */
    private static List<ZpBean> jobs(ZpList list) {
        return list == null || list.getMsg() == null || list.getMsg().getNewslist() == null
                ? new ArrayList<ZpBean>() : list.getMsg().getNewslist();
    }

    private void query(String word, ResponseCallback<ZpList> callback) {
        // Suggestions and search share this one query of page 1 with 20 jobs, so neither sees more
        // than the first 20 matches.
        HttpClient.execute(HttpClient.newPostRequest(ApiConstants.jobsListPath)
                .put("keyword", word).put("page", "1").put("pagesize", "20"), callback);
    }
}
