/*
 * Lists the user's deliveries page by page, with pull-to-refresh and a load-more footer, and
 * deletes a row through a signed POST. initViews builds the adapter and requests the first page
 * when the adapter is empty. onRefresh and onLoadMore set page and the refreshing/loadingMore
 * flags, and the loadDeliveries callback uses those flags to choose between replacing and
 * appending rows. deliveries is reassigned from the adapter after every change and is what the
 * delete callback searches. The share helpers and the share title, content and image fields feed
 * shareHandler, which opens the share popup with a bitmap passed in a Message.
 */
package com.drarelin.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import app.adapter.DeliveryAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.MyDeliveryBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.share.sina.SinaShareHelper;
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

public class MyDeliveryActivity extends BaseFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnMoreListener {

    /**
     * Both view fields are filled by MyDeliveryActivity_ViewBinding.
     */
    @BindView(R.id.base_activity_recycler_view)
    EasyRecyclerView mRecyclerView;

    @BindView(R.id.tv_action)
    TextView tvAction;

    DeliveryAdapter adapter;
    /**
     * Rows searched by the delete callback; reassigned from adapter.getAllData() after each load
     * and delete.
     */
    private List<MyDeliveryBean.MsgBean> deliveries = new ArrayList<>();

    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    /**
     * One-based page kept for load-more; refresh sends page 1 directly and resets this field to
     * match.
     */
    private int page = 1;
    private ShareHelper shareHelper;
    /**
     * Read by shareHandler when it builds the popup.
     */
    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;
    private SinaShareHelper sinaShareHelper;

    @Override
    public void configureToolbar() {
        setToolbarTitle("我的投递");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // The toolbar action text is hidden on this screen.
        tvAction.setVisibility(View.GONE);
        initRecyclerView();

        //share
        shareHelper = ShareHelper.getInstance(this);
        sinaShareHelper = SinaShareHelper.getInstance(this);

        // Item clicks are ignored; only the delete and share callbacks act on a row.
        adapter = new DeliveryAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            }
        });
        // Attached directly here, and attached again later through bindAdapter with the progress
        // view.
        mRecyclerView.setAdapter(adapter);

        // The load-more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        // Both showing and clicking the error footer call resumeMore, which puts the footer back
        // into loading state.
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
        adapter.setDeleteListener(new DeliveryAdapter.OnDeliveryDeleteListener() {
            @Override
            public void onClick(MyDeliveryBean.MsgBean bean) {
                // The numeric aid is converted to a String; the delete callback compares rows in
                // the same String form.
                deleteDelivery(String.valueOf(bean.getAid()));
            }
        });
        adapter.setShareListener(new DeliveryAdapter.OnDeliveryShareListener() {
            // Share clicks on a row are ignored.
            @Override
            public void onClick(MyDeliveryBean.MsgBean bean) {
            }
        });
        bindAdapter();
        // A newly created adapter holds no rows, so the first page is requested here.
        if (adapter == null || adapter.getCount() == 0) {
            onRefresh();
        }

    }

    protected void initRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_zp_divider), 1, 0, 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        page = 1;
        // The page is passed explicitly as 1 and the size as 15; load-more uses the same size.
        loadDeliveries(1, 15);
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        refreshing = false;
        // page is advanced before the request and taken back on failure.
        page++;
        // The request is sent only when the adapter reports a data list.
        if (adapter.getAllData() != null) {
            loadDeliveries(page, 15);
        }
    }

    /**
     * The page parameter hides the field, so the callback uses MyDeliveryActivity.this.page to
     * roll back the field. Unlike the delete request, this one carries no sign.
     */
    private void loadDeliveries(int page, int pagesize) {
        RequestParams requestParams = HttpClient.newGetRequest(ApiConstants.findApplyListPath);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();

        requestParams.put("token", token)
                .put("userid", userid)
                .put("timestampk", String.valueOf(time))
                .put("page", page)
                .put("pagesize", pagesize);
        HttpClient.execute(requestParams, new ResponseCallback<MyDeliveryBean>() {
            @Override
            public void onSuccess(MyDeliveryBean result, Response headers) {
                LogUtils.info("code = " + result.getCode());
                // Either flag marks a refresh, since onRefresh sets refreshing and clears
                // loadingMore; rows are cleared first and otherwise appended.
                if (!loadingMore || refreshing)
                    adapter.clear();
                adapter.addAll(result.getMsg());
                adapter.notifyDataSetChanged();
                deliveries.clear();
                deliveries = adapter.getAllData();
                // An empty page stops load-more.
                if (result.getMsg().isEmpty())
                    adapter.stopMore();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (loadingMore) {
                    // A failed load-more steps the page back, so the next attempt asks for the
                    // same page.
                    MyDeliveryActivity.this.page--;
                }
                if (deliveries.isEmpty()) {
                    adapter.addAll(deliveries);
                    adapter.notifyDataSetChanged();
                }
                // Load-more is stopped after a failed request.
                adapter.stopMore();
            }
        });
    }

    private void deleteDelivery(final String aid) {
        // Deletes the delivery by sending dopost=delArc with its aid. The signature covers the
        // user id, token, time and aid, for example aid 42 is sent and compared as "42".
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.archivesPath);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();

        String sign_1 = "archives_do.php?userid=" + userid + "&token=" + token + "&time=" + time + "&aid=" + aid + "YOUR_SIGN_SALT";
        requestParams.put("dopost", "delArc")
                .put("token", token)
                .put("aid", aid)
                .put("userid", userid)
                .put("timestampk", String.valueOf(time))
                .put("sign", SignUtils.sign(sign_1));
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result, Response headers) {

                LogUtils.warn("code = " + result.getCode());
                ToastUtils.showShort(result.getMsg());
                // The row is removed whenever this callback runs, whatever the result code; only
                // the first row with a matching aid is removed.
                for (MyDeliveryBean.MsgBean msgBean : deliveries) {
                    if (String.valueOf(msgBean.getAid()).equals(aid)) {
                        adapter.remove(msgBean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                deliveries.clear();
                // Keeps deliveries pointing at the adapter's current data after the removal.
                deliveries = adapter.getAllData();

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
    protected int getLayoutResId() {
        return R.layout.activity_my_delivery;
    }

    protected void bindAdapter() {
        // The null check lets bindAdapter run before the adapter or view exists.
        if (adapter != null && mRecyclerView != null)
            mRecyclerView.setAdapterWithProgress(adapter);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a Bitmap, or the cast throws ClassCastException.
            Bitmap bitmap = (Bitmap) msg.obj;
            SharePopupHelper.showSharePopup(
                    MyDeliveryActivity.this, R.layout.activity_my_delivery,
                    shareHelper, sinaShareHelper, shareTitle,
                    shareTitle, shareContent, bitmap, shareImageUrl);
        }

    };

}
