/*
 * Shows one purchase record and, when it is unpaid, lets the user pay it again. Tapping the unpaid
 * label opens a popup to pick WeChat or Alipay, with the choice held in the payType field.
 * Confirming, once logged in, calls submitOrder, which sends a signed payOrder request whose
 * response type depends on payType. The WeChat response is copied into a PayReq and sent to the
 * WeChat SDK. The Alipay response order string is paid on a worker thread, and its result comes
 * back through payHandler to show a dialog. Every callback resets payType to 0.
 */
package app.adapter;

import retrofit2.Call;
import okhttp3.ResponseBody;
import okhttp3.Response;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.alipay.sdk.app.PayTask;
import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.PurchaseHistoryActivity;
import com.drarelin.app.bean.AlipayBeforeBean;
import com.drarelin.app.bean.PurchaseHistoryBean;
import com.drarelin.app.bean.WxPayBeforeBean;
import com.drarelin.app.utils.AuthResult;
import com.drarelin.app.utils.PayResult;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.views.CustomPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.ApiConstants;
import callback.ResponseCallback;
import http.HttpClient;
import http.RequestParams;

import java.util.Map;

public class PurchaseHistoryViewHolder extends BaseViewHolder<PurchaseHistoryBean.MsgBean> {

    private TextView orderInfoView;
    private TextView priceView;
    private TextView timeView;
    private TextView payTypeView;
    private TextView orderIdView;
    private TextView unpaidView;
    private TextView paidView;
    /**
     * Set to 1 when the popup opens and changed by the popup buttons. submitOrder reads it to
     * choose the response handler and also sends it as paytype. Closing the popup and every
     * request callback set it back to 0.
     */
    private int payType = 0;//0:不可用 1:wx 2:zfb

    public PurchaseHistoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_gmjl);
        this.orderInfoView = findView(R.id.item_tv_orderinfo);
        this.priceView = findView(R.id.item_tv_price);
        this.timeView = findView(R.id.item_tv_time);
        this.payTypeView = findView(R.id.item_tv_paytype);
        this.orderIdView = findView(R.id.item_tv_oid);
        this.unpaidView = findView(R.id.item_tv_state_0);
        this.paidView = findView(R.id.item_tv_state_1);

    }

    @Override
    public void bindData(final PurchaseHistoryBean.MsgBean bean) {
        super.bindData(bean);
        orderInfoView.setText(bean.getOrderinfo());
        priceView.setText("￥"+bean.getPrice()+"");
        timeView.setText(bean.getTime());
        // Only paytype 1 is labelled WeChat. Any other value, including 0, shows the Alipay label.
        if(bean.getPaytype()==1){
            payTypeView.setText("微信支付");
        }else {
            payTypeView.setText("支付宝支付");
        }
        orderIdView.setText("订单号:"+bean.getOid());
        // State 0 means unpaid, and here the pay-type label is overwritten with the unpaid text.
        // Any other state is treated as paid.
        if(bean.getState()==0){
            payTypeView.setText("未支付");
            payTypeView.setTextColor(getContext().getResources().getColor(R.color.color_text_red));
            unpaidView.setVisibility(View.VISIBLE);
            unpaidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPayPopup(bean);
                }
            });
            paidView.setVisibility(View.GONE);
        }else {
            // Colour and both visibilities are set in each branch, so a recycled holder does not
            // keep the previous record's red text or buttons.
            payTypeView.setTextColor(Color.parseColor("#666666"));
            unpaidView.setVisibility(View.GONE);
            paidView.setVisibility(View.VISIBLE);
            paidView.setText("已支付");
        }

    }

    public void showPayPopup(final PurchaseHistoryBean.MsgBean bean){
        final CustomPopup popup;
        popup = new CustomPopup.Builder()
                .setContext(getContext())
                .setContentView(R.layout.select_pay_function)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(R.layout.activity_vip_list, Gravity.BOTTOM, 0, 0);
        // All views below are found in the popup's content view, not in the row.
        final LinearLayout rootLayout = (LinearLayout) popup.findViewById(R.id.pop_root_ly);

        // a touch released outside the content area closes the popup
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = rootLayout.findViewById(R.id.pop_content_ly);
                int height = view.getTop();
                int bottom = view.getBottom();
                int left = view.getLeft();
                int right = view.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || x < left || x > right) {
                        popup.dismiss();
                    }
                }
                // Returning true consumes the gesture from ACTION_DOWN onward, and without that
                // the root would not receive the ACTION_UP checked above.
                return true;
            }
        });

        final RelativeLayout rl_wx = (RelativeLayout) popup.findViewById(R.id.rl_pay_wx);
        final ImageView rb_wx_select = (ImageView) popup.findViewById(R.id.rb_wx_selected);
        final RelativeLayout rl_ali = (RelativeLayout) popup.findViewById(R.id.rl_pay_ali);
        final ImageView rb_ali_select = (ImageView) popup.findViewById(R.id.rb_ali_selected);
        final ImageView closePopup = (ImageView) popup.findViewById(R.id.iv_closePopup);
        final Button sure_pay = (Button) popup.findViewById(R.id.bn_sure_pay);
        TextView price = (TextView) popup.findViewById(R.id.tv_pay_num);
        price.setText("￥"+bean.getPrice());
        // The popup opens with WeChat preselected, so the icons and payType = 1 below agree before
        // any tap.
        rb_wx_select.setBackground(getContext().getResources().getDrawable(R.drawable.cg));
        rb_ali_select.setBackground(getContext().getResources().getDrawable(R.drawable.cg_un));
        payType = 1;
        // One listener serves all four popup controls and branches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_pay_wx:
                        rb_wx_select.setBackground(PurchaseHistoryViewHolder.this.getContext().getResources().getDrawable(R.drawable.cg));
                        rb_ali_select.setBackground(PurchaseHistoryViewHolder.this.getContext().getResources().getDrawable(R.drawable.cg_un));
                        payType = 1;
                        break;
                    case R.id.rl_pay_ali:
                        rb_wx_select.setBackground(PurchaseHistoryViewHolder.this.getContext().getResources().getDrawable(R.drawable.cg_un));
                        rb_ali_select.setBackground(PurchaseHistoryViewHolder.this.getContext().getResources().getDrawable(R.drawable.cg));
                        payType = 2;
                        break;
                    // Closing clears the choice, so no submission can follow from this popup.
                    case R.id.iv_closePopup:
                        popup.dismiss();
                        payType = 0;
                        break;
                    case R.id.bn_sure_pay:
                        // A user who is not logged in is sent to the login screen. The popup stays
                        // open and no request is made.
                        if(!MyApplication.userSession.isLoggedIn()){
                            Intent intent = new Intent(PurchaseHistoryViewHolder.this.getContext(), AccountLoginActivity.class);
                            PurchaseHistoryViewHolder.this.getContext().startActivity(intent);
                            return;
                        }
                        // Submits only while a method is chosen. The popup is dismissed after
                        // submitOrder returns, not when the payment finishes.
                        if(payType == 1 || payType ==2){
                            submitOrder(bean);
                            popup.dismiss();
                        }
                        break;
                }
            }
        };

        rl_wx.setOnClickListener(clickListener);
        rl_ali.setOnClickListener(clickListener);
        closePopup.setOnClickListener(clickListener);
        sure_pay.setOnClickListener(clickListener);
    }

    /**
     * 提交订单
     */
    private void submitOrder(PurchaseHistoryBean.MsgBean bean){
        // The signature input is "payOrder" followed by the user id, the record id, this timestamp
        // and a fixed suffix, trimmed and passed to SignUtils.sign. The same timestampK is also
        // sent as timestampk, so both must come from this single call.
        long timestampK = TimeUtils.getTimestamp();
        String sign = "payOrder" + MyApplication.userSession.getUserId() + bean.getId() + timestampK+"YOUR_SIGN_KEY";
        sign = SignUtils.sign(sign.trim());
        RequestParams params = HttpClient.newPostRequest(ApiConstants.payOrderPath);
        params.put("id", bean.getId());
        params.put("paytype",payType);
        params.put("sign", sign);
        params.put("timestampk", timestampK);
        params.put("token", MyApplication.userSession.getLoginToken());
        params.put("userid", MyApplication.userSession.getUserId());
        Log.e("Android-Star", params.getUrl());
        // payType decides how the response is parsed. WeChat expects fields for a PayReq, and
        // Alipay expects an order string in msg.
        if(payType == 1){
            HttpClient.execute(params, new ResponseCallback<WxPayBeforeBean>() {
                @Override
                public void onSuccess(WxPayBeforeBean body, Response response) {
                    Log.e("Android-Star", body.toString());
                    // The choice is cleared first so the holder does not keep it after this order.
                    payType = 0;
                    //支付开始。。。
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(PurchaseHistoryViewHolder.this.getContext(), body.getMsg().getAppid(), false);//初始化微信支付 appid
                    // Each PayReq field is copied from the server response, and sendReq passes it
                    // to the WeChat app. No WeChat result is handled in this class.
                    PayReq request = new PayReq();
                    request.appId = body.getMsg().getAppid();
                    request.partnerId = body.getMsg().getPartnerid();
                    request.prepayId = body.getMsg().getPrepayid();
                    request.packageValue = body.getMsg().getPackageX();
                    request.nonceStr = body.getMsg().getNoncestr();
                    request.timeStamp = body.getMsg().getTimestamp();
                    request.sign = body.getMsg().getSign();
                    wxapi.sendReq(request);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    payType = 0;
                }

                @Override
                public void onError(Call<ResponseBody> call, String msg) {
                    super.onError(call, msg);
                    payType = 0;
                    Log.e("Android-Star", msg);
                }
            });
        }else if(payType == 2){
            HttpClient.execute(params, new ResponseCallback<AlipayBeforeBean>() {
                @Override
                public void onSuccess(AlipayBeforeBean body, Response response) {
                    payType = 0;
                    Log.e("Android-Star", body.toString());
                    final String payInfo = body.getMsg();
                    // PayTask.payV2 runs on a new thread because it waits for the Alipay flow to
                    // finish. Its result map is then forwarded to payHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Requires the holder's context to be a PurchaseHistoryActivity; any
                            // other context makes this cast throw ClassCastException.
                            PayTask alipay = new PayTask((PurchaseHistoryActivity)PurchaseHistoryViewHolder.this.getContext());
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Log.i("msp", result.toString());

                            // Only the message carries the result back, because the dialog must be
                            // shown on the handler's thread and not on this worker thread.
                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    payType = 0;
                }

                @Override
                public void onError(Call<ResponseBody> call, String msg) {
                    super.onError(call, msg);
                    payType = 0;
                    Log.e("Android-Star", msg);
                }
            });
        }


    }





    /**
     * Message codes that tell payHandler whether msg.obj holds a pay result or an auth result map.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_AUTH_RESULT = 2;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage(PurchaseHistoryViewHolder.this.getContext(), PurchaseHistoryViewHolder.this.getContext().getResources().getString(R.string.pay_success));
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        showMessage(PurchaseHistoryViewHolder.this.getContext(), PurchaseHistoryViewHolder.this.getContext().getResources().getString(R.string.pay_failed));
                    }
                    break;
                }
                case MSG_AUTH_RESULT: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showMessage(PurchaseHistoryViewHolder.this.getContext(), PurchaseHistoryViewHolder.this.getContext().getResources().getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showMessage(PurchaseHistoryViewHolder.this.getContext(), PurchaseHistoryViewHolder.this.getContext().getResources().getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows the message in a dialog with a single confirm button and no dismiss action.
     */
    private static void showMessage(Context context, String msg) {
        showDialog(context, msg, null);
    }

    /**
     * The context must be able to host a dialog, such as an Activity, since
     * AlertDialog.Builder.show displays a window with it.
     */
    private static void showDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(listener)
                .show();
    }
    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
