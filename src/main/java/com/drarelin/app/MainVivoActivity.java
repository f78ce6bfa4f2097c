/*
 * Hosts the app's two-tab home screen: a pager shows a course page or a personal page, and tapping
 * a bottom tab layout goes through selectTab so the pager and the tab highlights stay in step. On
 * start it requests storage permission on Android 6.0 and later. Once storage is available, it
 * initializes file storage and asks the server whether a newer build exists, opening an update
 * dialog when one does. It also posts the current version code to the server and stores the
 * reply's review flag in the shared user session. The back key asks for confirmation before
 * exiting the whole app.
 */
package com.drarelin.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import api.ActivityStack;
import api.ApiConstants;

import com.drarelin.app.activity.UpdateDialogActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ReviewVersionBean;
import com.drarelin.app.bean.UpdateBean;
import com.drarelin.app.fragment.CourseFragment;
import com.drarelin.app.fragment.MyFragment;
import com.drarelin.app.utils.AppUtils;
import com.drarelin.app.utils.FileUtils;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.views.NoScrollViewPager;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

public class MainVivoActivity extends BaseFragmentActivity {



    private View courseLayout;
    private ImageView courseIcon;
    private TextView courseText;

    private View myLayout;
    private ImageView myIcon;
    private TextView myText;

    private View zpLayout;


    /**
     * Ties the storage permission request in initViews to its answer in
     * onRequestPermissionsResult; answers with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 105; //请求码



    NoScrollViewPager viewPager;
    /**
     * Index 0 is the course page and index 1 the personal page, matching the positions that
     * selectTab highlights.
     */
    private BaseFragment[] fragments;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        courseLayout = findViewById(R.id.home_course_ll);
        courseIcon = findViewById(R.id.home_course_iv);
        courseText = findViewById(R.id.home_course_tv);

        myLayout = findViewById(R.id.home_my_ll);
        myIcon = findViewById(R.id.home_my_iv);
        myText = findViewById(R.id.home_my_tv);

        zpLayout = findViewById(R.id.home_zp_ll);

        viewPager = findViewById(R.id.viewpager);


        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectTab(1);
            }
        });



        // The jobs and messages tabs are hidden, so only two pages are reachable.
        zpLayout.setVisibility(View.GONE);
        findViewById(R.id.home_message_ll).setVisibility(View.GONE);

        initFragments();
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        selectTab(0);

        //6.0以上需要动态申请SD卡读取权限
        if (Build.VERSION.SDK_INT >= 23) {
            // The answer arrives later in onRequestPermissionsResult; only a grant there leads to
            // file setup and the update check, so a denial skips both.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            // Below 6.0 storage is granted at install, as a granted request would answer.
            FileUtils.init();
            checkAppUpdate();
        }

        // Runs whatever the storage permission outcome turns out to be.
        checkReviewVersion();
    }

    private void initFragments() {
        // Replaces any earlier array, so each call discards the existing page instances and
        // creates new ones.
        fragments = new BaseFragment[2];
        fragments[0] = new CourseFragment();
        fragments[1] = new MyFragment();
    }

    private void selectTab(int position) {
        // Clearing every tab first leaves exactly one tab highlighted; a position other than 0 or
        // 1 would leave none highlighted.
        resetTabs();
        viewPager.setCurrentItem(position);

        switch (position) {
            case 0:
                courseIcon.setSelected(true);
                courseText.setSelected(true);
                break;

            case 1:
                myIcon.setSelected(true);
                myText.setSelected(true);
                break;

        }
    }


    private void resetTabs() {
        courseIcon.setSelected(false);
        courseText.setSelected(false);

        myIcon.setSelected(false);
        myText.setSelected(false);

        // For the hidden tab only its layout is reset, since it has no separate icon or text
        // fields here.
        zpLayout.setSelected(false);
    }


    @Override
    public void configureToolbar() {

    }

    private void checkReviewVersion() {
        RequestParams request = HttpClient.newPostRequest(ApiConstants.versionPath);
        request.put("versioncode", AppUtils.getVersionCode(this));
        HttpClient.execute(request, new ResponseCallback<ReviewVersionBean>() {
            @Override
            public void onSuccess(ReviewVersionBean reviewVersionBean, Response response) {
                if (reviewVersionBean != null && reviewVersionBean.getMsg() != null) {
                    // An Iskkpvop value of 1 marks the build as not under review, and any other
                    // value, 0 included, marks it as under review. When the bean or its msg is
                    // null, the flag keeps its previous value.
                    if (1 == reviewVersionBean.getMsg().getIskkpvop()) {
                        MyApplication.userSession.setReviewVersion(false);

                    } else {
                        MyApplication.userSession.setReviewVersion(true);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request leaves the review flag unchanged.
                super.onFailure(call, t);
            }
        });
    }

    //    申请存储权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored, and only the first entry is checked because a single
        // permission was requested.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage is set up before the update check, in the same order as the pre-6.0
                // branch in initViews.
                FileUtils.init();
                //app更新
                checkAppUpdate();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open until the user chooses
        // in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你确定要退出吗？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Leaving goes through ActivityStack.exitApp with the application
                            // context instead of finishing only this activity.
                            ActivityStack.getInstance().exitApp(getApplicationContext());
                        }
                    }).create().show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(MainActivity.class.getSimpleName(), "onActivityResult");
    }

    public void checkAppUpdate() {
        // The local version name comes from the installed package, not BuildConfig. A missing
        // package or an empty name ends the check before any request is sent.
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null || TextUtils.isEmpty(pi.versionName)) {
            return;
        }
        String mLocalVersionName = pi.versionName;
        RequestParams request = HttpClient.newPostRequest(ApiConstants.appVersionPath);
        // The request carries a single parameter, ostype, fixed at "1".
        request.put("ostype", "1");
        HttpClient.execute(request, new ResponseCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean, Response response) {
                if (updateBean != null) {
                    Log.d("updateBean", updateBean.toString());
                }

                // Any of these gaps ends the callback silently: a null bean, a code other than 1,
                // a null msg, a null or empty newslist, or a null first entry. Only the first
                // newslist entry is ever read.
                if (updateBean == null || updateBean.getCode() != 1 || updateBean.getMsg() == null || updateBean.getMsg().getNewslist() == null || updateBean.getMsg().getNewslist().isEmpty() || updateBean.getMsg().getNewslist().get(0) == null) {
                    return;
                }

                // Each field is normalized so that an empty string becomes null, and the checks
                // below then treat empty and missing alike.
                String mVersionCode = !TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getVersionCode()) ? String.valueOf(updateBean.getMsg().getNewslist().get(0).getVersionCode()) : null;
                String mVersionName = !TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getVersionName()) ? updateBean.getMsg().getNewslist().get(0).getVersionName() : null;
                String mUpdateContent = !TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getDescript()) ? updateBean.getMsg().getNewslist().get(0).getDescript() : null;
                String mForceFlag = !TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getForced()) ? updateBean.getMsg().getNewslist().get(0).getForced() : null;
                String updateUrl = !TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getResourceurl()) ? updateBean.getMsg().getNewslist().get(0).getResourceurl() : null;

                // Versions are compared part by part as numbers, so a remote "3.1" is newer than
                // "3.0", and "3.0.1" newer than "3.0".
                if (!TextUtils.isEmpty(mVersionCode) && AppUtils.compareVersion(mVersionCode, mLocalVersionName) > 0) {
                    // All six strings must be non-empty; a newer version with an empty
                    // description, for example, opens no dialog at all.
                    if (!TextUtils.isEmpty(mUpdateContent) && !TextUtils.isEmpty(mForceFlag) && !TextUtils.isEmpty(mVersionCode) && !TextUtils.isEmpty(updateUrl) && !TextUtils.isEmpty(mVersionName)
                            && !TextUtils.isEmpty(mLocalVersionName)) {
                        Intent intent = new Intent(context, UpdateDialogActivity.class);
                        intent.putExtra("mUpdateContent", mUpdateContent);
                        intent.putExtra("mForceFlag", mForceFlag);
                        intent.putExtra("mVersionCode", mVersionCode);
                        intent.putExtra("updateUrl", updateUrl);
                        intent.putExtra("mVersionName", mVersionName);
                        // The dialog receives the five remote fields, a fixed title and the local
                        // version name.
                        intent.putExtra("VersionTitle", "示例应用");
                        intent.putExtra("mLocalVersionName", mLocalVersionName);
                        startActivity(intent);
                        // Passing 0 for both animations opens the dialog activity with no
                        // transition.
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }




//    底部Tab
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // When either the array or the requested slot is null, the whole array is rebuilt,
            // which replaces both pages with new instances rather than only the missing one.
            if (fragments == null || fragments[position] == null) {
                initFragments();
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Always 2, set by initFragments. This throws if fragments is still null, which is why
            // initViews fills the array before setting the adapter.
            return fragments.length;
        }
    }


}
