/*
 * Shows a favourites screen with four text tabs and, during setup, sends a signed GET to the
 * favourites endpoint. initTabs styles the tab indicator and registers a selection listener that
 * only logs the position, then adds one tab per entry in tabTitles. The request is signed the same
 * way as the other screens: path, user id, token and time plus a fixed suffix are passed through
 * SignUtils.sign.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.utils.SignUtils;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

/**
 * 我的收藏管理主界面
 */
public class MyFavActivity extends BaseFragmentActivity {

    /**
     * String resource ids in tab order; index 0 becomes the first tab.
     */
    private static final int[] tabTitles = new int[]{R.string.my_fav_tab_all
            , R.string.my_fav_tab_news
            , R.string.my_fav_zhaopin
            , R.string.my_fav_kz};
    /**
     * Filled by MyFavActivity_ViewBinding; initTabs dereferences it.
     */
    @BindView(R.id.my_fav_tablayout)
    TabLayout mTabs;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myfav;
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("收藏");
    }

    /**
     * Sets up the tabs and sends a signed request for the user's favourites; the response is not
     * used.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        initTabs();
        String userid = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        long time = TimeUtils.getTimestamp();

        String sign = "mystow_ajax.php?userid=" + userid + "&token=" + token + "&time=" + time + "YOUR_SIGN_SALT";
        RequestParams requestParams = HttpClient.newGetRequest(ApiConstants.myFavoritesPath);
        // timestampk is passed here as a long, while the other screens pass it as a String.
        requestParams.put("token", token)
                .put("userid", userid)
                .put("timestampk", time)
                .put("sign", SignUtils.sign(sign));

        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Response headers) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void initTabs() {
        mTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_line_select));
        mTabs.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dimen_tab_line_h));
        // The listener is registered before any tab is added, so TabLayout's automatic selection
        // of the first added tab reaches it and logs position 0.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.log("position=  " + tab.getPosition());
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adds one tab per entry in tabTitles, in array order.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(tabTitles[i]);
            mTabs.addTab(tab);
        }
    }

}
