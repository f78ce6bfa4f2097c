/*
 * Shows the signed-in user's purchase history in a pull-to-refresh list and asks for phone-state
 * and storage permissions. Permissions are requested when the base class calls onStartActivity and
 * again on each restart; an empty result or any denial shows a dialog whose dismissal opens this
 * app's system settings page. initViews sets up the list and adapter before the first load, since
 * the load callback writes into the adapter. Each load, first or from a pull, posts a signed
 * request with the session's user id and token, and a success replaces the list contents.
 */
package com.drarelin.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import app.adapter.PurchaseHistoryAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.PurchaseHistoryBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.ListDividerDecoration;
import com.jude.easyrecyclerview.EasyRecyclerView;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code sent with the permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int onStartRefresh = 1002;
    @BindView(R.id.er_PurchaseHistory)
    EasyRecyclerView er_PurchaseHistory;
    private PurchaseHistoryAdapter adapter;
    private List<PurchaseHistoryBean.MsgBean> purchaseHistory = new ArrayList<>(10);
    /**
     * Runs on any dismissal of the denial dialog, including the confirm button, which has no
     * listener of its own, and opens the app details settings screen for this package so the
     * permissions can be granted there.
     */
    private DialogInterface.OnDismissListener settingsDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    @Override
    protected void onStartActivity() {
        super.onStartActivity();
        requestPermissions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestPermissions();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, onStartRefresh);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == onStartRefresh) {
            // An empty result array, as Android returns when the request is interrupted, is
            // treated the same as a refusal.
            if (grantResults.length == 0) {
                showDialog(this, getString(R.string.permission_rejected), settingsDismissListener);
            } else {
                // One denied entry is enough: the dialog is shown once and the method returns, so
                // two denials still give a single dialog.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        showDialog(this, getString(R.string.permission_rejected), settingsDismissListener);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_history;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // Order matters: the adapter must exist before loadPurchaseHistory runs, because its
        // success callback calls adapter methods.
        initRecyclerView();
        setupAdapter();
        loadPurchaseHistory();
    }

    /**
     * Configures the list: layout, dividers and the pull-to-refresh listener.
     */
    private void initRecyclerView() {
        er_PurchaseHistory.setLayoutManager(new LinearLayoutManager(this));
        er_PurchaseHistory.addItemDecoration(new ListDividerDecoration());
        er_PurchaseHistory.setRefreshListener(this);
    }

    private void setupAdapter() {
        adapter = new PurchaseHistoryAdapter(this);
        er_PurchaseHistory.setAdapter(adapter);
    }

    private void loadPurchaseHistory() {
        // The same timestamp goes into the signature and the timestampk parameter, so the signed
        // value matches the one sent.
        long timestamp = TimeUtils.getTimestamp();
        // Request signature over action, user id, timestamp and salt
        String sign = SignUtils.sign(("userFindOrder" + MyApplication.userSession.getUserId() + timestamp + "SIGN_SALT").trim());
        final RequestParams params = HttpClient.newPostRequest(ApiConstants.userOrderListPath);
        params.put("sign", sign);
        params.put("timestampk", timestamp);
        params.put("token", MyApplication.userSession.getLoginToken());
        params.put("userid", MyApplication.userSession.getUserId());
        HttpClient.execute(params, new ResponseCallback<PurchaseHistoryBean>() {
            @Override
            public void onSuccess(PurchaseHistoryBean purchaseHistoryBean, Response response) {
                // Clearing first makes a refresh replace the list rather than append to it;
                // notifyDataSetChanged then redraws the rows.
                adapter.clear();
                adapter.addAll(purchaseHistoryBean.getMsg());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call<ResponseBody> call, String msg) {
                // On error or failure the adapter is left untouched, so the last loaded list stays
                // visible; apart from the base handling, only a log line is written.
                super.onError(call, msg);
                Log.e("Android-Star", msg);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e("Android-Star", "购买记录请求错误！");
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("购买记录");
    }

    @Override
    public void onRefresh() {
        loadPurchaseHistory();
    }


    private static void showMessageDialog(Context context, String msg) {
        showDialog(context, msg, null);
    }

    /**
     * The confirm button has no listener, so pressing it only closes the dialog; the given dismiss
     * listener then runs, and a null listener means nothing more happens.
     */
    private static void showDialog(Context context, String msg, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
