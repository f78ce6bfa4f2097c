/*
 * Shows a paged news list fetched from indexListPath, with a toolbar action that opens the login
 * screen while the user is logged out. loadData builds the adapter with its item-click, load-more
 * and error footers; onRefresh and onLoadMore both go through loadNews, which replaces or appends
 * the adapter's items according to isLoadingMore. The page field is shared by these paths, and
 * newsList mirrors the adapter's data so item clicks can read it. The action's visibility is
 * rechecked on resume and whenever an AppEvent of type LOGIN_STATE_CHANGE arrives on the main
 * thread.
 */
package com.drarelin.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.adapter.NewsAdapter;
import api.ApiConstants;
import retrofit2.Call;
import callback.ResponseCallback;
import app.event.AppEvent;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.NewsDetailActivity;
import com.drarelin.app.base.BaseRecycleFragment;
import com.drarelin.app.bean.ConsultBean;
import com.drarelin.app.bean.NewsBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.LogUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultFragment extends BaseRecycleFragment {

    @BindView(R.id.tv_title_toolbar)
    TextView title;

    @BindView(R.id.tv_action)
    TextView action;

    private int page = 1;
    private int pageSize = 15;
    /**
     * Item clicks index this list by adapter position, so it must hold the same items in the same
     * order as the adapter.
     */
    protected List<NewsBean> newsList = new ArrayList<>();

    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class);
    }

    // Requests one page of the news list
    private void loadNews(int pageSize, int page) {

        RequestParams params = HttpClient.newPostRequest(ApiConstants.indexListPath);
        // Both values go as strings; the second load more with the default size sends pagesize
        // "15" and page "3".
        params.put("pagesize", String.valueOf(pageSize))
                   .put("page", String.valueOf(page));
        HttpClient.execute(params, new ResponseCallback<ConsultBean>() {
            @Override
            public void onSuccess(ConsultBean consultBean, Response apiResponse) {
                LogUtils.log(consultBean.toString());
                // A refresh replaces the list; onLoadMore sets isLoadingMore so that a later page
                // is appended, and onRefresh clears it again.
                if (!isLoadingMore) {
                    adapter.clear();
                }
                adapter.addAll(consultBean.getNewslist());
                adapter.notifyDataSetChanged();
                newsList.clear();
                // Repointing newsList at the adapter's data keeps item clicks in step with what
                // the list shows.
                newsList = adapter.getAllData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (isLoadingMore) {
                    // For example, a failed request for page 3 sets page back to 2, so the next
                    // load more asks for page 3 again; onError does the same.
                    ConsultFragment.this.page--;
                }
            }

            @Override
            public void onError(Call<ResponseBody> call, String message) {
                super.onError(call, message);
                if (isLoadingMore) {
                    ConsultFragment.this.page--;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from another screen, such as the login screen, rechecks whether the action
        // should show.
        updateActionVisibility();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration lets handleMessage receive AppEvent posts.
        EventBus.getDefault().register(this);
        title.setText("示例资讯");
        action.setText("登录");
        updateActionVisibility();
        onRefresh();
    }
    private void updateActionVisibility() {
        if (!MyApplication.userSession.isLoggedIn()) {
            action.setVisibility(View.VISIBLE);
        } else {
            action.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        adapter = new NewsAdapter(getBaseActivity());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // click to news detail activity
                NewsBean newsBean = newsList.get(position);
                LogUtils.log(newsBean.toString());
                Intent intent  = new Intent(getBaseActivity(), NewsDetailActivity.class);
                // The detail screen gets the item's id under "ID" and its post_meta_views value
                // under "post_meta_views".
                intent.putExtra("ID", newsBean.getID());
                intent.putExtra("post_meta_views", newsBean.getPost_meta_views());
                ActivityUtils.startActivity(getBaseActivity(), intent);
            }
        });
        // 加载更多
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);

        //错误监听
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both showing and tapping the error footer call resumeMore, so loading more can
                // carry on after a failure.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        // Fetches the first page with 15 items, the same as the initial pageSize.
        loadNews(15, 1);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        isLoadingMore = true;
        isRefreshing = false;
        // The page number is advanced before the request; a failed request takes it back.
        page++;
        // Only asks for the next page while the adapter returns a data list.
        if (adapter.getAllData()!= null) {
            loadNews(pageSize, page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AppEvent event) {
        switch (event.getType()) {
            case LOGIN_STATE_CHANGE:
                updateActionVisibility();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult;
    }
}
