/*
 * Shows the signed-in user's comments as a paged list. The list reloads from page one each time
 * the activity resumes and on pull-to-refresh, and the next page is appended when the load-more
 * footer fires. onRefresh and onLoadMore set page and the refreshing/loadingMore flags, then
 * loadComments sends a signed GET whose callback reads loadingMore to decide between replacing and
 * appending rows. A delete click sends a signed POST, and the matching row is removed only when
 * the server answers code "1". After each change the comments field is reassigned from
 * adapter.getAllData(), so later lookups search the current rows.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import app.adapter.MyCommentAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.CommentBean;
import com.drarelin.app.bean.CommentList;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.utils.SignUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表
 */
public class MyCommentActivity extends BaseFragmentActivity
        implements SwipeRefreshLayout.OnRefreshListener, MyCommentAdapter.OnCommentClickListener, RecyclerArrayAdapter.OnMoreListener {

    /**
     * Filled by MyCommentActivity_ViewBinding from the base_activity_recycler_view id;
     * initRecyclerView dereferences it without a null check.
     */
    @BindView(R.id.base_activity_recycler_view)
    protected EasyRecyclerView mRecyclerView;

    /**
     * Holds the displayed rows; comments is reassigned from its getAllData() after every load and
     * delete.
     */
    protected MyCommentAdapter adapter;

    /**
     * Marks which kind of load is in flight: the success callback reads loadingMore to decide
     * whether to clear rows first, and the error callbacks read it to undo the page advance.
     */
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    /**
     * One-based page sent with each request; onRefresh resets it to 1, onLoadMore advances it, and
     * a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Sent as pagesize on every list request.
     */
    private int pageSize = 15;
    /**
     * The rows that the delete callback searches for the id it removes.
     */
    protected List<CommentBean> comments = new ArrayList<CommentBean>();


    /**
     * Creates and wires the adapter, so it must run before bindAdapter, which skips binding while
     * adapter is null.
     */
    protected void createAdapter() {
        // Created after initRecyclerView and before bindAdapter in initViews.
        adapter = new MyCommentAdapter(this);

        // Routes the adapter's delete clicks to onDeleteClick.
        adapter.setListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            }
        });
        adapter.setNoMore(R.layout.no_more_layout);
        // The load-more footer calls back into onLoadMore on this activity.
        adapter.setMore(R.layout.load_more_layout, this);
        // Both showing and clicking the error footer call resumeMore, so the footer switches back
        // to loading state.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // The layout manager, divider and refresh listener are set before the adapter exists;
        // bindAdapter then attaches it.
        initRecyclerView();
        createAdapter();
        bindAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in initViews, and every return to the screen
        // reloads page one.
        onRefresh();
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("我的评论");
    }

    @Override
    public void onRefresh() {
        // Clearing loadingMore makes the success callback clear the old rows before adding page
        // one.
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadComments();
    }

    /**
     * page is advanced before the request and taken back when the request fails.
     */
    @Override
    public void onLoadMore() {
        refreshing = false;
        loadingMore = true;
        page++;
        // The request is sent only when the adapter reports a data list.
        if (adapter.getAllData() != null) {
            loadComments();
        }
    }

    private void loadComments() {
        RequestParams requestParams = HttpClient.newGetRequest(ApiConstants.myMsgPath);
        // Token and user id come from the shared session on every call, so a changed login is
        // picked up by the next request.
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();

        // For example, userid 7, token abc and time 1000 give
        // "mymsg_ajax.php?userid=7&token=abc&time=1000" followed by the fixed suffix.
        // SignUtils.sign turns that string into the sign parameter, and the same time is sent as
        // timestampk.
        String sign_1 = "mymsg_ajax.php?userid=" + userid + "&token=" + token + "&time=" + time + "YOUR_SIGN_SALT";

        requestParams.put("token", token)
                .put("userid", userid)
                .put("timestampk", String.valueOf(time))
                .put("sign", SignUtils.sign(sign_1))
                .put("page", page)
                .put("pagesize", pageSize);
        HttpClient.execute(requestParams, new ResponseCallback<CommentList>() {
            @Override
            public void onSuccess(CommentList result, Response headers) {
                // On refresh the old rows are dropped first; on load-more the new page is appended
                // after them.
                if (!loadingMore)
                    adapter.clear();
                adapter.addAll(result.getMsg());
                adapter.notifyDataSetChanged();
                comments.clear();
                comments = adapter.getAllData();
                // An empty page means no further data, so load-more is stopped.
                if (result.getMsg().isEmpty())
                    adapter.stopMore();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // Undoing the advance means a later load-more asks for the same page again; after
                // a failed refresh, page stays at 1.
                if (loadingMore) {
                    page--;
                }
                if (comments.isEmpty()) {
                    adapter.addAll(comments);
                    adapter.notifyDataSetChanged();
                }
                // Load-more is stopped after a failed request.
                adapter.stopMore();
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
                if (loadingMore) {
                    page--;
                }
                if (comments.isEmpty()) {
                    adapter.addAll(comments);
                    adapter.notifyDataSetChanged();
                }
                adapter.stopMore();
            }
        });
    }

    private void deleteComment(final String id) {
        // Deletes the comment by sending dopost=delmsg with the id as aid. The signature covers
        // the user id, token, time and aid.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.archivesPath);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();

        String sign_1 = "archives_do.php?userid=" + userid + "&token=" + token + "&time=" + time + "&aid=" + id + "YOUR_SIGN_SALT";
        requestParams.put("dopost", "delmsg")
                .put("token", token)
                .put("aid", id)
                .put("userid", userid)
                .put("timestampk", String.valueOf(time))
                .put("sign", SignUtils.sign(sign_1));
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {


            @Override
            public void onSuccess(BaseBean response, Response headers) {
                // The server message is shown whatever the result code.
                ToastUtils.showShort(response.getMsg());
                // A refused delete keeps the row.
                if (!"1".equals(response.getCode())) {
                    return;
                }
                Log.d("ccc", "MyCommentActivity.onResponse: id = " + id);
                // Only the first row whose id matches is removed; if no row matches, the list is
                // left unchanged.
                for (CommentBean msgBean : comments) {
                    Log.d("ccc", "MyCommentActivity.onResponse: getId = " + msgBean.getId());
                    if (msgBean.getId().equals(id)) {
                        adapter.remove(msgBean);
                        adapter.notifyDataSetChanged();
                        break;
                    } else {
                        Log.d("ccc", "MyCommentActivity.onResponse: getId = " + msgBean.getId());
                    }
                }
                comments.clear();
                // Keeps comments pointing at the adapter's current data after the removal.
                comments = adapter.getAllData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
                ToastUtils.showShort(error);
            }
        });
    }

    @Override
    public void onDeleteClick(CommentBean bean) {
        // The adapter calls this for a row's delete action; the request uses the bean's id, while
        // the log line prints its aid.
        LogUtils.log("delete comment by id  " + bean.getAid());
        deleteComment(bean.getId());
    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1-pixel divider with no side padding, including one below the last item.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_e8e8e8), 1, 0, 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Pull-to-refresh on the list calls onRefresh.
        mRecyclerView.setRefreshListener(this);
    }

    protected void bindAdapter() {
        // setAdapterWithProgress shows the progress view until data is added; the null check lets
        // it be called before the adapter or view exists.
        if (adapter != null && mRecyclerView != null)
            mRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_private_msg;
    }


}
