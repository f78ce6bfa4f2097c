/*
 * Lets the signed-in user pick one of their resumes and send it for the job passed in the
 * launching intent. Each onResume reloads page 1 of the user's resumes into an EasyRecyclerView.
 * The adapter's load-more footer fetches further pages, and the refreshing and loadingMore flags
 * decide in the response whether rows are replaced or appended. Tapping a usable row makes it the
 * selection and copies its title into the email-title field. The deliver button then posts the
 * selection, job id, contact and a signed token to the apply endpoint, and closes the screen on
 * success.
 */
package com.drarelin.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.adapter.DeliveryResumeAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.ResumeList;
import com.drarelin.app.bean.ZpDetailBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.SignUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import callback.ResponseCallback;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class DeliveryResumeActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    /**
     * Filled in by the generated binding class before initViews runs, and set to null again on
     * unbind.
     */
    @BindView(R.id.base_activity_recycler_view)
    EasyRecyclerView mRecyclerView;
    @BindView(R.id.et_email_title)
    EditText etEmailTitle;

    /**
     * Set only by a row tap and null until one happens; deliverResume refuses to send while it is
     * null.
     */
    private ResumeList.MsgBean selectedResume;
    /**
     * Null when the intent has no extra under that key; deliverResume then sends an empty job id
     * and address.
     */
    private ZpDetailBean.MsgEntity jobDetail;

    RecyclerArrayAdapter mAdapter;
    /**
     * Reassigned after each successful load and read by the empty-list prompt and by the failure
     * callback.
     */
    private List<ResumeList.MsgBean> resumes = new ArrayList<>();
    /**
     * Set by onRefresh and cleared only by onLoadMore; the success callback reads it to choose
     * between replacing and appending rows.
     */
    protected boolean refreshing = false;// 是否正在刷新
    protected boolean loadingMore = false;// 是否正在加载更多

    /**
     * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore advances
     * it.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_delivery_resume;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        jobDetail = (ZpDetailBean.MsgEntity) getIntent().getSerializableExtra("zpdetail");
        setupRecyclerView();
        mAdapter = new DeliveryResumeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Registers this activity as the more-listener, so reaching the footer calls onLoadMore.
        mAdapter.setMore(R.layout.load_more_layout, this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResumeList.MsgBean item = (ResumeList.MsgBean) mAdapter.getItem(position);
                // Rows whose arcrank is not 0 are ignored and cannot be selected, and tapping the
                // row that is already selected changes nothing.
                if (item == null || item.getArcrank() != 0) {
                    return;
                }
                if (item.isSelected()) {
                    return;
                }
                List<ResumeList.MsgBean> allData = mAdapter.getAllData();
                if (allData == null || allData.size() <= 0) {
                    return;
                }
                // Every row is deselected first and the row whose aid matches the tapped item is
                // marked again, so the old mark is dropped.
                for (ResumeList.MsgBean bean : allData) {
                    bean.setSelected(false);
                    if (item.getAid() == bean.getAid()) {
                        selectedResume = item;
                        bean.setSelected(true);
                    }
                }
                // Prefills the email title with the resume's title and puts the cursor at its end;
                // a later tap overwrites any edited text.
                etEmailTitle.setText(selectedResume.getTitle());
                etEmailTitle.setSelection(selectedResume.getTitle().length());
                // Redraws every row so both the old and the new selection marks are updated.
                mAdapter.notifyDataSetChanged();
            }
        });
        // Both showing and clicking the error view resume the load-more footer, so a failed page
        // can be retried.
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                mAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                mAdapter.resumeMore();
            }
        });
        if (mRecyclerView != null) {
            // Sets the adapter again through the progress-aware variant, which shows a progress
            // view until data arrives.
            mRecyclerView.setAdapterWithProgress(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes resumes added in NewResumeActivity or MyResumeActivity
        // appear when the user comes back.
        onRefresh();
    }

    @Override
    public void configureToolbar() {
    }

    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A one-pixel divider with no left or right padding, also drawn under the last row.
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.color_zp_divider), 1, 0, 0);
        divider.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(divider);

        // Pull-to-refresh runs onRefresh, the same path that runs on resume.
        mRecyclerView.setRefreshListener(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_delivery_resume, R.id.tv_add_resume})
    public void onViewClicked(View view) {
        // Add-resume opens the form without finishing this screen, so onResume reloads the list on
        // return.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_delivery_resume:
                deliverResume();
                break;
            case R.id.tv_add_resume:
                startActivity(new Intent(DeliveryResumeActivity.this, NewResumeActivity.class));
                break;
        }
    }

    private void deliverResume() {
        // Both checks stop before any network call; the title check also catches a field that was
        // cleared after a row was selected.
        if (selectedResume == null) {
            Toast.makeText(DeliveryResumeActivity.this, "请选择一份可用简历", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(etEmailTitle.getText())) {
            Toast.makeText(DeliveryResumeActivity.this, "邮件标题不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Each of the three callbacks below dismisses this dialog.
        final Dialog dialog = createLoadingDialog(0, true);
        dialog.show();

        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        // One timestamp value is both signed and sent, so it must come from this single call.
        long timestamp = TimeUtils.getTimestamp();
        // Text to be signed: action, user id, token and timestamp followed by the shared secret
        String string = "yjToudi" + userId + "&token=" + token + "&timestampk=" + timestamp + "YOUR_SIGN_SECRET";
        // Empty defaults keep the request buildable when no job detail was passed.
        String jobId = "";
        String toemail = "";
        if (jobDetail != null) {
            jobId = jobDetail.getAid();
            toemail = jobDetail.getContact();
        }
        RequestParams params = HttpClient.newPostRequest(ApiConstants.applyPath);
        // The token, userid and timestampk sent here must equal the values concatenated into the
        // signed text above, or the sign no longer matches them.
        params.put("token", token).put("userid", userId).put("timestampk", timestamp)
                .put("pid", selectedResume.getAid()).put("jobid", jobId)
                .put("sign", SignUtils.sign(string))
                .put("toemail", toemail).put("mailtitle", etEmailTitle.getText().toString());
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Response response) {
                dialog.dismiss();
                // Only code "1" counts as success and closes the screen; any other code leaves it
                // open for another try.
                if ("1".equals(bean.getCode())) {
                    ToastUtils.show(DeliveryResumeActivity.this, "投递简历成功，请耐心等待回复");
                    DeliveryResumeActivity.this.finish();
                } else {
                    ToastUtils.show(DeliveryResumeActivity.this, "投递简历失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                super.onFailure(call, t);
                ToastUtils.show(DeliveryResumeActivity.this, "投递简历失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String msg) {
                dialog.dismiss();
                super.onError(call, msg);
                // Shows the message passed to onError as it is.
                ToastUtils.show(DeliveryResumeActivity.this, msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.d("ccc", "DeliveryResumeActivity.onRefresh: ");
        // Resets to page 1; loadResumes then replaces the rows instead of appending.
        refreshing = true;
        page = 1;
        loadResumes(page);
    }

    @Override
    public void onLoadMore() {
        Log.d("ccc", "DeliveryResumeActivity.onLoadMore: ");
        // loadingMore is never reset to false, so after the first load-more only the refreshing
        // flag marks a refresh in the success callback.
        loadingMore = true;
        refreshing = false;
        page++;
        if (mAdapter.getAllData() == null)
            return;
        loadResumes(page);
    }

    private void loadResumes(final int page) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.findPaperListPath);
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        // Asks for eight rows per page; a page that comes back empty stops the footer below.
        int pageSize = 8;
        // Unlike deliverResume, this sends the timestamp as a string and adds no sign.
        params.put("token", token).put("userid", userId).put("timestampk", String.valueOf(timestamp))
                .put("page", page).put("pagesize", pageSize);

        HttpClient.execute(params, new ResponseCallback<ResumeList>() {
            @Override
            public void onSuccess(ResumeList msg, Response response) {
                // When this is a refresh rather than a load-more, the rows are replaced and the
                // load-more footer is stopped.
                if (!loadingMore || refreshing) {
                    // Trace: on the first load loadingMore is false, so rows are cleared; after
                    // onLoadMore loadingMore is true and refreshing false, so the page is
                    // appended; a later onRefresh sets refreshing true, so the rows are cleared
                    // again.
                    mAdapter.clear();
                    mAdapter.stopMore();
                }
                mAdapter.addAll(msg.getMsg());
                mAdapter.notifyDataSetChanged();
                resumes.clear();
                // Takes the adapter's full row list, so the emptiness check below covers every
                // loaded page, not only this response.
                resumes = mAdapter.getAllData();
                // An empty page means there is no further data, so the footer stops asking for
                // more.
                if (msg.getMsg().isEmpty()) {
                    mAdapter.stopMore();
                }
                // With no rows at all, the user is prompted to add a resume, and confirming opens
                // MyResumeActivity and closes this screen.
                if (resumes.isEmpty()) {
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(DeliveryResumeActivity.this).setTitle("提示")
                            .setMessage("您还没有添加简历，需要添加简历后才能投递。赶快添加您的简历吧！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityUtils.startActivity(DeliveryResumeActivity.this, MyResumeActivity.class);
                                    dialog.dismiss();
                                    DeliveryResumeActivity.this.finish();
                                }
                            }).create();
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (resumes.isEmpty()) {
                    mAdapter.addAll(resumes);
                    mAdapter.notifyDataSetChanged();
                }
                // The footer is stopped on every failure; the error view's listeners above can
                // resume it.
                mAdapter.stopMore();
            }
        });
    }
}
