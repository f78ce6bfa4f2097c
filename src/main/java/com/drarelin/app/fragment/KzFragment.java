/*
 * Shows a paged list of items fetched by POST request, fifteen per page, and opens a detail screen
 * for a tapped item. initData sets the toolbar and calls onRefresh, which resets the page counter
 * to 1 and loads. The adapter's load-more footer calls onLoadMore, which advances the counter and
 * loads the next page. Both go through loadPage, whose callback replaces the list on a refresh and
 * appends on a load-more, and steps the counter back when a load-more request fails. After each
 * success, beans is pointed at the adapter's data so that click positions index it.
 */
package com.drarelin.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.adapter.KzAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import butterknife.BindView;

import com.drarelin.app.R;
import com.drarelin.app.activity.KzDetailActivity;
import com.drarelin.app.base.BaseRecycleFragment;
import com.drarelin.app.bean.KzBean;
import com.drarelin.app.bean.KzList;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.LogUtils;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class KzFragment extends BaseRecycleFragment {

    @BindView(R.id.tv_title_toolbar)
    TextView title;

    @BindView(R.id.tv_action)
    TextView action;

    /**
     * One-based index of the last page requested: set to 1 on refresh and moved by one for each
     * load-more.
     */
    private int page = 1;

    private int pageSize = 15;

    protected List<KzBean> beans = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title.setText("云朵客栈");
        action.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    protected void loadData() {
        adapter = new KzAdapter(getBaseActivity());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // After a successful load, beans is the adapter's data list, so the clicked
                // position indexes the same item that is shown.
                KzBean bean = beans.get(position);
                LogUtils.log(bean.toString());

                Intent intent = new Intent(getBaseActivity(), KzDetailActivity.class);
                intent.putExtra("id", bean.getAid());
                intent.putExtra("title", bean.getTitle());
                ActivityUtils.startActivity(getBaseActivity(), intent);
            }
        });
        // Passing this fragment makes it the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks ask the adapter to resume loading more, so the footer can
                // try the request again.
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
        loadPage(page, pageSize);
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        isRefreshing = false;
        // The page counter advances before the request; a failed request takes it back.
        page++;
        if (adapter.getAllData() != null) {
            loadPage(page, pageSize);
        }
    }

    /**
     * Sends page and size as strings. The callback reads isLoadingMore to tell a refresh (replace)
     * from a load-more (append).
     */
    private void loadPage(int pageIndex, int pageSize) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.kzListPath);
        params.put("pagesize", String.valueOf(pageSize)).put("page", String.valueOf(pageIndex));
        HttpClient.execute(params, new ResponseCallback<KzList>() {
            @Override
            public void onSuccess(KzList kzList, Response response) {
                LogUtils.log(kzList.toString());
                // A refresh starts from an empty adapter, so page 1 replaces the old rows. A
                // load-more keeps them: page 2 adds up to 15 rows after the first 15.
                if (!isLoadingMore) {
                    adapter.clear();
                }
                adapter.addAll(kzList.getNewslist());
                adapter.notifyDataSetChanged();
                beans.clear();
                beans = adapter.getAllData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (isLoadingMore) {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page. A failed request for page 3 leaves the counter at 2, and the next
                    // load-more asks for 3 again.
                    page--;
                }
            }

            @Override
            public void onError(Call<ResponseBody> call, String message) {
                super.onError(call, message);
                if (isLoadingMore) {
                    page--;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kz;
    }
}
