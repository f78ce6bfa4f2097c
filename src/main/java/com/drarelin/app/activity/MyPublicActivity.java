/*
 * Lists the signed-in user's own posts in a paged, pull-to-refresh list with delete and share
 * actions. Every onResume calls onRefresh, which resets to page 1. Reaching the footer calls
 * onLoadMore, which advances the page, and loadPublicList replaces or appends the adapter data,
 * then points msgList at it. Tapping an item opens the detail screen. The delete button asks for
 * confirmation before a signed delete request. A long press stores share data in fields that
 * imageHandler reads once the logo bitmap arrives.
 */
package com.drarelin.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import api.ApiConstants;

import app.adapter.PublicAdapter;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.PublicBean;
import com.drarelin.app.bean.PublicBean.MsgBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.DensityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的发布页面
 */
public class MyPublicActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, PublicAdapter.OnPublicClickListener
        , PublicAdapter.OnPublicLongClickListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Set by onRefresh and onLoadMore. The success handler reads isLoadingMore to choose between
     * replacing and appending.
     */
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    protected PublicAdapter adapter;
    /**
     * Reassigned to the adapter's data after each load and each delete, so adapter positions index
     * into it.
     */
    protected List<MsgBean> msgList = new ArrayList<>();
    /**
     * A 1-based page sent with each list request. onRefresh resets it and onLoadMore advances it
     * before requesting.
     */
    private int page = 1;
    private int pageSize = 15;
    private SinaShareHelper sinaShare;
    private ShareHelper shareHelper;
    /**
     * Share data from the last long press, read later by imageHandler. A newer long press before
     * the image arrives replaces these values.
     */
    private String title;
    private String shareUrl;
    private String logoUrl;

    @BindView(R.id.base_activity_recycler_view)
    protected EasyRecyclerView mRecyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_private_public;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        shareHelper = ShareHelper.getInstance(this);
        sinaShare = SinaShareHelper.getInstance(this);
        initRecyclerView();
        createAdapter();
        // createAdapter must run before attachAdapter, which skips attaching while adapter is
        // null.
        attachAdapter();
    }

    protected void createAdapter() {
        adapter = new PublicAdapter(this);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MsgBean msgBean = msgList.get(position);
                Intent intent = new Intent(MyPublicActivity.this, MyPublicDetailActivity.class);
                intent.putExtra("id", msgBean.getAid());
                ActivityUtils.startActivity(MyPublicActivity.this, intent);
            }
        });
        // Footers: the no-more view shows after stopMore, and the load-more view calls onLoadMore.
        // The error view's show and click both resume loading more.
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter
                .OnErrorListener() {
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
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1, so any later pages loaded before leaving are
        // replaced on return.
        onRefresh();
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("我的发布");
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefreshing = true;
        isLoadingMore = false;
        loadPublicList();
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        // The page advances before the request, so after page 1 the first load-more asks for page
        // 2. It stays advanced even if the null check skips the call.
        page++;
        if (adapter.getAllData() != null) {
            loadPublicList();
        }
    }

    private void loadPublicList() {
        RequestParams requestParams = HttpClient
                .newGetRequest(ApiConstants.myJobListPath);
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        String needSignStr = "mymsg_ajax.php?userid=" + userId + "&token=" + token
                + "&time=" + timestamp + "SIGN_SALT_PLACEHOLDER";
        // timestampk is sent as text, and the same value appears as time in the signed string.
        requestParams.put("token", token).put("userid", userId)
                .put("sign", SignUtils.sign(needSignStr)).put("timestampk", String.valueOf(timestamp))
                .put("page", page).put("pagesize", pageSize);
        HttpClient.execute(requestParams, new ResponseCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response, Response rawResponse) {
                // Only a refresh clears the list; a load-more appends. Example: 15 items, then
                // page 2 returns 4 for a total of 19. If page 3 returns none, stopMore is called.
                if (!isLoadingMore) {
                    adapter.clear();
                }
                adapter.addAll(response.getMsg());
                adapter.notifyDataSetChanged();
                msgList.clear();
                msgList = (adapter.getAllData());
                if (response.getMsg().isEmpty()) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (msgList.isEmpty()) {
                    adapter.addAll(msgList);
                    adapter.notifyDataSetChanged();
                }
                // Loading more stops after both a failure and an error.
                adapter.stopMore();
            }

            @Override
            public void onError(Call<ResponseBody> call, String errMsg) {
                super.onError(call, errMsg);
                if (msgList.isEmpty()) {
                    adapter.addAll(msgList);
                    adapter.notifyDataSetChanged();
                }
                adapter.stopMore();
            }
        });
    }

    /**
     * Description: 删除发布
     *
     * @param aid
     */
    private void deletePublic(final String aid) {
        Log.d("ccc", "MyPublicActivity.deletePublic: before mData = " + msgList.size());
        RequestParams requestParams = HttpClient
                .newPostRequest(ApiConstants.archivesPath);
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        // The post id is part of the signed string, e.g. ...&time=1000&aid=42 plus the fixed
        // suffix, so the sign covers which post is deleted.
        String needSignStr = "archives_do.php?userid=" + userId + "&token=" + token
                + "&time=" + timestamp + "&aid=" + aid + "SIGN_SALT_PLACEHOLDER";
        requestParams.put("dopost", "delArc").put("token", token)
                .put("aid", aid).put("userid", userId)
                .put("timestampk", String.valueOf(timestamp))
                .put("sign", SignUtils.sign(needSignStr));
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Response rawResponse) {
                LogUtils.log(response.toString());
                // The server's message is shown and the item is removed without checking a result
                // code.
                ToastUtils.show(MyPublicActivity.this, response.getMsg());
                // Only the first post with a matching aid is removed, and break ends the loop
                // right after the adapter changes.
                for (MsgBean msgBean : msgList) {
                    if (msgBean.getAid().equals(aid)) {
                        adapter.remove(msgBean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                msgList.clear();
                // msgList is pointed back at the adapter data so later taps and deletes see the
                // shorter list.
                msgList = adapter.getAllData();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(MyPublicActivity.this, "删除失败");

            }

            @Override
            public void onError(Call<ResponseBody> call, String errMsg) {
                super.onError(call, errMsg);
                ToastUtils.show(MyPublicActivity.this, errMsg);
            }
        });
    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items are separated by 5 dp gaps in the background colour, with none after the last
        // item.
        DividerDecoration dividerItemDecoration = new DividerDecoration(getResources().getColor(R.color.color_background),
                DensityUtils.dpToPx(this, 5.0F), 0, 0);
        dividerItemDecoration.setDrawLastItem(false);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setRefreshListener(this);
    }

    protected void attachAdapter() {
        if (adapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapterWithProgress(adapter);
        }
    }

    @Override
    public void onDeleteClick(final MsgBean msgBean) {
        // The positive button is labelled 取消 and only closes the dialog; the negative button,
        // labelled 确定, runs the delete.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        deletePublic(msgBean.getAid());
                    }
                }).create().show();
    }

    //分享
    @Override
    public void onLongClick(MsgBean msgBean) {
        title = msgBean.getTitle();
        shareUrl = msgBean.getShareURL();
        logoUrl = msgBean.getJoblogo();
        // With a logo, the popup waits until BitmapUtil delivers the bitmap to imageHandler.
        // Without one, it opens now with no bitmap.
        if (logoUrl != null) {
            BitmapUtil.loadBitmap(imageHandler, logoUrl);
        } else {
            SharePopupHelper.showSharePopup(this, R.layout.activity_private_public, shareHelper, sinaShare, title, title, shareUrl, null, logoUrl);
        }

    }

    /**
     * Created during activity construction, so it handles messages on the main thread. msg.obj is
     * expected to be the Bitmap sent by BitmapUtil.loadBitmap.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A picture that arrives after the user left the screen opens nothing.
            if (isFinishing()) {
                return;
            }
            Bitmap bitmap = (Bitmap) msg.obj;
            // title fills both title arguments, and the popup gets the values from the latest long
            // press.
            SharePopupHelper.showSharePopup(MyPublicActivity.this, R.layout.activity_private_public, shareHelper, sinaShare, title, title, shareUrl, bitmap, logoUrl);
        }
    };
}
