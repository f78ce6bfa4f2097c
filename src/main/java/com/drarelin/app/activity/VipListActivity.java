/*
 * Loads the plans into a list, remembers the tapped one in chosen and shows it on the register
 * key. Tapping that key requires login and a chosen plan, then asks for WeChat Pay or Alipay. buy
 * signs and posts the order. A WeChat reply becomes a PayReq handed to the WeChat app; an Alipay
 * reply is paid through PayTask on a worker thread, whose result comes back to the main thread
 * through payHandler. Only a resultStatus of "9000" counts as paid, which sets RESULT_OK and
 * closes the screen.
 */
package com.drarelin.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.AlipayBeforeBean;
import com.drarelin.app.bean.VipListBean;
import com.drarelin.app.bean.WxPayBeforeBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.PayResult;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import api.ApiConstants;
import app.adapter.VipListAdapter;
import butterknife.BindView;
import callback.ResponseCallback;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The VIP plans. A tap chooses a plan; the register key buys it with WeChat Pay or Alipay (after
 * login). The result of the payment comes back as RESULT_OK when it is paid.
 */
public class VipListActivity extends BaseFragmentActivity {
    /**
     * The what code of the Message that carries the Alipay result map to payHandler.
     */
    private static final int MSG_PAY_RESULT = 1;

    @BindView(R.id.tv_register_vip)
    TextView tv_register_vip;
    @BindView(R.id.er_vip_list)
    EasyRecyclerView er_vip_list;

    private VipListAdapter adapter;
    /**
     * The plan tapped last. It is null until a tap, and buy reads it, so the register key refuses
     * to continue while it is null.
     */
    private VipListBean.MsgBean chosen;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new VipListAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                chosen = adapter.getItem(position);
                // A plan titled "A" priced "30" labels the key "开通 A（30元/月）".
                tv_register_vip.setText("开通 " + chosen.getTitle() + "（" + chosen.getPrice() + "元/月）");
            }
        });
        er_vip_list.setLayoutManager(new LinearLayoutManager(this));
        er_vip_list.setAdapterWithProgress(adapter);
        HttpClient.execute(HttpClient.newPostRequest(ApiConstants.vipListPath), new ResponseCallback<VipListBean>() {
            @Override
            public void onSuccess(VipListBean bean, Response response) {
                // Clears the list even when the reply holds no plans, so an empty reply shows an
                // empty list.
                adapter.clear();
                if (bean != null && bean.getMsg() != null) {
                    adapter.addAll(bean.getMsg());
                }
            }
        });
    }

    public void leftOut(View view) {
        finish();
    }

    public void tv_register_vip(View view) {
        // When not logged in, opens login and stops; chosen is kept for when the user comes back.
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(this, AccountLoginActivity.class);
            return;
        }
        if (chosen == null) {
            ToastUtils.show(this, "请选择会员套餐");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择支付方式")
                .setItems(new String[]{"微信支付", "支付宝支付"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog index 0 (WeChat Pay) becomes payType 1 and index 1 (Alipay)
                        // becomes 2, matching what buy expects.
                        buy(which + 1);
                    }
                })
                .show();
    }

    /** Orders the chosen plan; payType 1 is WeChat Pay, 2 Alipay. */
    private void buy(final int payType) {
        long timestamp = TimeUtils.getTimestamp();
        String pid = chosen.getId();
        // The text to sign is "buyDo", the user id, the plan id, the timestamp and a salt,
        // trimmed; the same timestamp is sent as "timestampk".
        String auth = SignUtils.sign(("buyDo" + MyApplication.userSession.getUserId() + pid + timestamp + "your_sign_salt").trim());
        RequestParams params = HttpClient.newPostRequest(ApiConstants.buyPath)
                .put("paytype", payType)
                .put("pid", pid)
                .put("sign", auth)
                .put("timestampk", timestamp)
                .put("token", MyApplication.userSession.getLoginToken())
                .put("userid", MyApplication.userSession.getUserId());
        // Both pay types post the same order request; only the reply type and the way it is paid
        // differ.
        if (payType == 1) {
            HttpClient.execute(params, new ResponseCallback<WxPayBeforeBean>() {
                @Override
                public void onSuccess(WxPayBeforeBean result, Response response) {
                    // Every PayReq field, including sign, is copied unchanged from the order
                    // reply.
                    IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), result.getMsg().getAppid(), false);
                    PayReq request = new PayReq();
                    request.appId = result.getMsg().getAppid();
                    request.partnerId = result.getMsg().getPartnerid();
                    request.prepayId = result.getMsg().getPrepayid();
                    request.packageValue = result.getMsg().getPackageX();
                    request.nonceStr = result.getMsg().getNoncestr();
                    request.timeStamp = result.getMsg().getTimestamp();
                    request.sign = result.getMsg().getSign();
                    // false means the request could not be handed to WeChat, which is shown as a
                    // failed payment; the outcome of a request that was sent is not handled in
                    // this class.
                    if (!api.sendReq(request)) {
                        ToastUtils.show(VipListActivity.this, getString(R.string.pay_failed));
                    }
                }
            });
        } else {
            HttpClient.execute(params, new ResponseCallback<AlipayBeforeBean>() {
                @Override
                public void onSuccess(final AlipayBeforeBean result, Response response) {
                    // payV2 blocks until Alipay returns, so it runs on a new thread instead of the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paid = new PayTask(VipListActivity.this).payV2(result.getMsg(), true);
                            // Sends the result map to payHandler so the toast and finish run on
                            // the main thread.
                            payHandler.sendMessage(payHandler.obtainMessage(MSG_PAY_RESULT, paid));
                        }
                    }).start();
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2; PayResult reads resultStatus from it during
            // parse.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.parse();
            // Any status other than "9000", including a cancel, shows the failure text and leaves
            // the screen open for another try.
            boolean paid = TextUtils.equals(payResult.getResultStatus(), "9000");
            ToastUtils.show(VipListActivity.this, getString(paid ? R.string.pay_success : R.string.pay_failed));
            if (paid) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };
}
