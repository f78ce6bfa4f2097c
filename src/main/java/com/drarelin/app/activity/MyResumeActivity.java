/*
 * Shows the logged-in user's resumes in a paged, pull-to-refresh list and lets the user open, edit
 * or delete each one. initViews builds the adapter, its header, load-more footer and error footer.
 * onResume then calls onRefresh, which resets to page 1, and the adapter calls onLoadMore when the
 * footer is reached. Both paths end in loadResumes, whose callback reads the shared refreshing and
 * loadingMore flags to decide whether to replace or append rows. Deleting goes from a popup to a
 * confirmation dialog to deleteResume, which reloads page 1 when the server reports success.
 */
package com.drarelin.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ResumeAdapter;

import api.ApiConstants;

import butterknife.BindView;

import callback.ResponseCallback;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.ResumeList;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.views.CustomPopup;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import okhttp3.Response;

import http.HttpClient;
import http.RequestParams;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's resumes with pull-to-refresh and paging; tapping a row opens a preview,
 * and the resume click listener opens an edit/delete popup. Implements OnMoreListener so the
 * adapter can call onLoadMore() for the next page.
 */
public class MyResumeActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.base_activity_recycler_view)
    EasyRecyclerView mRecyclerView;
    /**
     * Declared with the raw adapter type, so it must be cast to ResumeAdapter to reach
     * setListener, and items read from it must be cast to ResumeList.MsgBean.
     */
    RecyclerArrayAdapter adapter;

    /**
     * Reassigned from the adapter's data after each successful load; the failure callback checks
     * it to decide whether to push an empty list into the adapter.
     */
    private List<ResumeList.MsgBean> resumes = new ArrayList<>();

    /**
     * Replaced on every showOperatePopup call; the popup's listeners read this field, so they
     * always dismiss the most recently shown popup.
     */
    private CustomPopup operatePopup;

    /**
     * Set by whichever of onRefresh or onLoadMore ran last and not cleared when a response
     * arrives; the loadResumes callbacks read them to tell a refresh from a page append.
     */
    protected boolean refreshing = false;
    protected boolean loadingMore = false;

    /**
     * 1-based page number sent to the server: onRefresh resets it to 1, onLoadMore increments it,
     * and a failed load-more decrements it again.
     */
    private int page = 1;
    private int pageOffset = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_resume;
    }


    /*所使用到的Toolbar*/
    @Override
    public void configureToolbar() {
        setToolbarTitle("我的简历");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        tvAction.setVisibility(View.GONE);

        initRecyclerView();
        adapter = new ResumeAdapter(this);
        ((ResumeAdapter) adapter).setListener(new ResumeAdapter.OnResumeClickListener() {
            @Override
            public void onResumeClick(ResumeList.MsgBean resume) {
                showOperatePopup(resume);
            }
        });
        // The header's button opens NewResumeActivity with no extras, while the edit action in the
        // popup passes the resume under the "resume" key.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(MyResumeActivity.this).inflate(R.layout.my_resume_header, null);
                TextView btAdd = view.findViewById(R.id.tv_new_resume);
                btAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(MyResumeActivity.this, NewResumeActivity.class);
                    }
                });
                return view;
            }

            @Override
            public void onBindView(View header) {

            }
        });
        // Positions passed here are read through adapter.getItem, so any index adjustment for the header
        // is left to the adapter.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                ResumeList.MsgBean resume = (ResumeList.MsgBean) adapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("resume", resume);
                intent.setClass(MyResumeActivity.this, ResumePreviewActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls onLoadMore().
        adapter.setMore(R.layout.load_more_layout, this);
        // Both callbacks of the error footer call adapter.resumeMore(), so the two actions behave the same.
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

        // Runs after every adapter listener, footer and the header are set, attaching the same
        // adapter a second time through setAdapterWithProgress.
        if (adapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapterWithProgress(adapter);
        }
    }

    /**
     * Reloads page 1 each time the activity comes to the front: on first start and on return from
     * the preview or edit screens. Changes made there show up without a manual pull.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    protected void initRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One-pixel divider with zero side padding; setDrawLastItem(false) is applied before it is attached.
        DividerDecoration dividerItemDecoration = new DividerDecoration(getResources().getColor(R.color.color_zp_divider), 1, 0, 0);
        dividerItemDecoration.setDrawLastItem(false);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // A pull gesture on the list calls onRefresh, the same entry point onResume and a
        // successful delete use.
        mRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        Log.d("ccc", "MyResumeActivity.onRefresh: ");
        refreshing = true;
        loadingMore = false;
        page = 1;
        loadResumes(page);
    }

    /**
     * Called by the adapter when the footer is reached. The page counter is raised before the null
     * check, so it still advances when no request is sent; a failed request takes it back.
     */
    @Override
    public void onLoadMore() {
        loadingMore = true;
        refreshing = false;
        page++;
        if (adapter.getAllData() != null) {
            loadResumes(page);
        }
    }

    /**
     * Builds a full-screen, focusable popup from view_resume_operate and shows it anchored to the
     * bottom, then wires its edit, delete and cancel actions to the given resume.
     */
    private void showOperatePopup(ResumeList.MsgBean bean) {
        operatePopup = new CustomPopup.Builder()
                .setContext(this)
                .setContentView(R.layout.view_resume_operate)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build().showAtLocation(R.layout.activity_my_resume, Gravity.BOTTOM, 0, 0);
        //点击事件
        final LinearLayout popupRoot = (LinearLayout) operatePopup.findViewById(R.id.pop_root_ly);

        // Because the popup covers the screen, the root sees every touch, and returning true
        // consumes them all. On finger-up outside the content box it dismisses. With content
        // spanning top 900 to bottom 1400, a release at y 300 closes the popup and one at y 1000
        // within the x range keeps it. getLeft and getTop are relative to the content's parent, so
        // they match the touch coordinates only when pop_content_ly is a direct child of
        // popupRoot.
        popupRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = popupRoot.findViewById(R.id.pop_content_ly);
                int left = view.getLeft();
                int top = view.getTop();
                int right = view.getRight();
                int bottom = view.getBottom();

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < top || y > bottom) || (x < left || x > right)) {
                        operatePopup.dismiss();
                    }
                }

                return true;
            }
        });

        TextView tvEdit = (TextView) operatePopup.findViewById(R.id.tv_edit);
        TextView tvDelete = (TextView) operatePopup.findViewById(R.id.tv_delete);
        TextView tvCancel = (TextView) operatePopup.findViewById(R.id.pop_cancel);

        // Edit closes the popup first, then opens NewResumeActivity with the resume under the same
        // "resume" key the row tap uses for the preview.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatePopup.dismiss();
                Intent intent = new Intent();
                intent.putExtra("resume", bean);
                intent.setClass(MyResumeActivity.this, NewResumeActivity.class);
                startActivity(intent);
            }
        });

        // The delete action stays visible only when getArcrank() returns 0; any other value hides
        // it, though its listener is still attached below.
        if (bean.getArcrank() != 0){
            tvDelete.setVisibility(View.GONE);
        }

        // Only the button registered through setNegativeButton calls deleteResume; the one
        // registered through setPositiveButton just closes the dialog.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatePopup.dismiss();
                new AlertDialog.Builder(MyResumeActivity.this)
                        .setTitle("提示")
                        .setMessage("你确定要删除简历吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteResume(bean);
                            }
                        })
                        .create().show();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatePopup.dismiss();
            }
        });
    }

    /**
     * Builds the sign source from userid, token, timestamp and aid, then sends those same values.
     * Changing one side without the other changes the signature; the timestamp goes out under the
     * "timestampk" key.
     */
    private void deleteResume(ResumeList.MsgBean bean) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.delPaperPath);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();
        String source = "archives_do.php?userid=" + userid + "&token=" + token + "&time="+ time + "&aid="+bean.getAid()
                +"SIGN_SALT_PLACEHOLDER";
        String strSign = SignUtils.sign(source);
        params.put("token", token).put("userid", userid).put("timestampk", String.valueOf(time))
        .put("sign", strSign).put("aid", bean.getAid());
        // Only a code of "1" counts as success and triggers onRefresh to reload page 1. Any other
        // code, an error or a failure only shows a toast, and the list is left as it was.
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Response response) {
                if ("1".equals(bean.getCode())){
                    ToastUtils.show(MyResumeActivity.this, "删除成功");
                    onRefresh();
                }else{
                    ToastUtils.show(MyResumeActivity.this, "删除失败");
                }
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMsg) {
                super.onError(call, errorMsg);
                ToastUtils.show(MyResumeActivity.this, errorMsg);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(MyResumeActivity.this, "删除失败");
            }
        });
    }

    /**
     * Requests one page of 15 resumes for the logged-in user. The parameter shadows the page
     * field, so the failure callback names the field through MyResumeActivity.this to roll it
     * back.
     */
    private void loadResumes(int page) {
        RequestParams params = HttpClient.newGetRequest(ApiConstants.findPaperListPath);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        params.put("token", token).put("userid", userid)
                .put("timestampk", String.valueOf(timestamp))
                .put("page", page)
                .put("pagesize", 15);
        HttpClient.execute(params, new ResponseCallback<ResumeList>() {
            @Override
            public void onSuccess(ResumeList bean, Response response) {
                // Rows are appended only when onLoadMore was the last trigger. A refresh or the
                // first load clears the adapter first, so rows already shown are not duplicated.
                if (loadingMore && !refreshing) {

                } else {
                    adapter.clear();

                }
                adapter.addAll(bean.getMsg());
                adapter.notifyDataSetChanged();
                resumes.clear();
                resumes = adapter.getAllData();
                // An empty page is taken as the end of data, and stopMore() stops further load-more
                // requests.
                if (bean.getMsg().isEmpty()) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // Undoes the increment from onLoadMore so the next footer trigger asks for the
                // same page again. For example, if page 3 fails, page returns to 2 and the next
                // onLoadMore requests 3.
                if (loadingMore) {
                    MyResumeActivity.this.page--;
                }
                // On failure with nothing loaded, the empty list is pushed to the adapter so it
                // can show its empty or error state before stopMore() runs.
                if (resumes.isEmpty()) {
                    adapter.addAll(resumes);
                    adapter.notifyDataSetChanged();
                }
                // Runs on every failure, refresh or load-more, so the footer stops requesting
                // until the adapter is told to resume, as the error footer's callbacks do.
                adapter.stopMore();
            }
        });
    }

}
