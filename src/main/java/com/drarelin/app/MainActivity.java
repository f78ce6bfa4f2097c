/*
 * Hosts the home screen: a four-page pager whose pages are switched by tapping bottom tab views,
 * with selectTab keeping the page and the tab highlight in step. During setup the tabs are wired,
 * the adapter is attached, tab 0 is shown, a storage permission request is made and a
 * review-version query is posted. Once storage is granted, or at once below API 23, FileUtils is
 * set up and an update query runs that can open UpdateDialogActivity. A combined phone-state and
 * storage request repeats on resume until answered, and a denial leads through a dialog to the
 * app's settings page. The back key asks for confirmation before exiting through ActivityStack.
 */
package com.drarelin.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ActivityStack;
import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;
import callback.ResponseCallback;
import retrofit2.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.UpdateDialogActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ReviewVersionBean;
import com.drarelin.app.bean.UpdateBean;
import com.drarelin.app.fragment.CourseFragment;
import com.drarelin.app.fragment.MessageFragment;
import com.drarelin.app.fragment.MyFragment;
import com.drarelin.app.fragment.ZpFragment;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.AppUtils;
import com.drarelin.app.utils.FileUtils;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.views.NoScrollViewPager;

public class MainActivity extends BaseFragmentActivity {

    /**
     * The two request codes have to differ so onRequestPermissionsResult can tell the start-up
     * storage request (105) from the combined phone-state and storage request (1002).
     */
    static final private int REQUEST_CODE_WRITE_STORAGE = 105;
    private static final int REQUEST_CODE_PERMISSIONS = 1002;
    /** Whether the user has answered the phone-state and storage request. */
    private boolean permissionsAnswered;
    private View zpLayout;

    private View courseLayout;

    private View myLayout;


    private View messageLayout;

    private ImageView zpIcon;

    private ImageView courseIcon;

    private ImageView myIcon;

    private ImageView messageIcon;

    private TextView zpText;

    private TextView courseText;

    private TextView myText;

    private TextView messageText;


    /**
     * Indexed by tab position 0 to 3, in the same order as the cases of selectTab and the adapter
     * positions.
     */
    private BaseFragment[] fragments;
    NoScrollViewPager viewPager;

    /**
     * Sets the array size in initFragments; the adapter count is read back from fragments.length.
     */
    private final int tabCount = 4;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        courseLayout = findViewById(R.id.home_course_ll);
        courseIcon = findViewById(R.id.home_course_iv);
        courseText = findViewById(R.id.home_course_tv);
        myLayout = findViewById(R.id.home_my_ll);
        myIcon = findViewById(R.id.home_my_iv);
        myText = findViewById(R.id.home_my_tv);

        zpLayout = findViewById(R.id.home_zp_ll);
        zpIcon = findViewById(R.id.home_zp_iv);
        zpText = findViewById(R.id.home_zp_tv);

        messageLayout = findViewById(R.id.home_message_ll);
        messageIcon = findViewById(R.id.home_message_iv);
        messageText = findViewById(R.id.home_message_tv);


        viewPager = findViewById(R.id.viewpager);

        // Tab positions are zp 0, course 1, message 2 and my 3; the listeners are registered in a
        // different order from these indexes.
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        zpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });

        initFragments();
        // With four pages, a limit of 3 covers every other page from any position, so once created
        // all pages stay attached instead of being rebuilt on each switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Needs the adapter set on the line above, because selectTab ends by calling
        // setCurrentItem on the pager.
        selectTab(0);
        // The storage request and the review query both start here; the query does not wait for
        // the permission answer.
        requestStoragePermission();
        checkReviewVersion();
    }


    @Override
    protected void onResume() {
        // Asks on each resume until the user has answered once; an answer, granted or refused, is
        // not asked for again, so returning from the prompt or from settings asks nothing.
        super.onResume();
        //权限
        if (!permissionsAnswered) {
            requestPhoneStatePermission();
        }
    }

    /**
     * ActivityCompat also answers below API 23, reporting the install-time grants through
     * onRequestPermissionsResult, so permissionsAnswered gets set there too.
     */
    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_CODE_PERMISSIONS);
    }

    private void requestStoragePermission() {
        // 此api大于23才有更新，权限动态申请
        if (Build.VERSION.SDK_INT >= 23) {
            // The Activity method requestPermissions exists only from API 23, which is why it sits
            // behind the version check; its answer arrives with code 105.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
        } else {
            // Below 6.0 storage is granted at install, as a granted request would answer.
            FileUtils.init();
            checkAppUpdate();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void configureToolbar() {

    }

    /**
     * Each call creates four new instances and replaces the whole array, including slots that were
     * already filled.
     */
    private void initFragments() {
        fragments = new BaseFragment[tabCount];
        fragments[0] = new ZpFragment();
        fragments[1] = new CourseFragment();
        fragments[2] = new MessageFragment();
        fragments[3] = new MyFragment();
    }

    /**
     * The message tab (2) needs a logged-in session; when there is none the login screen opens and
     * the method returns before resetTabs, so the previous tab keeps its highlight and page. For
     * example, tapping message while logged out on tab 0 leaves tab 0 shown.
     */
    private void selectTab(int i) {
        if (i == 2) {
            if (!MyApplication.userSession.isLoggedIn()) {
                ActivityUtils.startActivity(this, AccountLoginActivity.class);
                return;
            }
        }

        // Clearing all eight views first leaves exactly one tab highlighted; an index outside 0 to
        // 3 hits the default case and leaves none highlighted, while the pager still moves.
        resetTabs();
        switch (i) {
            case 0:
                zpIcon.setSelected(true);
                zpText.setSelected(true);
                break;
            case 1:
                courseIcon.setSelected(true);
                courseText.setSelected(true);
                break;
            case 2:
                messageIcon.setSelected(true);
                messageText.setSelected(true);
                break;
            case 3:
                myIcon.setSelected(true);
                myText.setSelected(true);
                break;
            default:
                break;

        }
        viewPager.setCurrentItem(i);
    }

    private void resetTabs() {
        courseIcon.setSelected(false);
        courseText.setSelected(false);
        myIcon.setSelected(false);
        myText.setSelected(false);
        zpIcon.setSelected(false);
        zpText.setSelected(false);
        messageIcon.setSelected(false);
        messageText.setSelected(false);
    }


    /**
     * Posts the local version code; an iskkpvop of 1 marks this as not a review version, any other
     * number marks it as one, and a null bean or msg leaves the session flag as it was.
     */
    private void checkReviewVersion() {
        RequestParams request = HttpClient.newPostRequest(ApiConstants.versionPath);
        request.put("versioncode", AppUtils.getVersionCode(MainActivity.this));
        HttpClient.execute(request, new ResponseCallback<ReviewVersionBean>() {
            @Override
            public void onSuccess(ReviewVersionBean reviewVersionBean, Response apiResponse) {
                if (reviewVersionBean != null) {
                    if (null != reviewVersionBean.getMsg()) {
                        if (1 == reviewVersionBean.getMsg().getIskkpvop()) {
                            MyApplication.userSession.setReviewVersion(false);
                        } else {
                            MyApplication.userSession.setReviewVersion(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure is handed to the base callback and the session flag stays unchanged.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Serves pages straight from the fragments array, so adapter position and tab index are the
     * same number.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // If the array or the requested slot is null, the whole array is rebuilt, replacing
            // any existing instances, before the slot is returned.
            if (fragments == null || fragments[position] == null) {
                initFragments();
            }

            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    // 权限请求结果返回处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_WRITE_STORAGE:
                // Only one permission is asked with this code, so the first result decides. A
                // denial does nothing further: no FileUtils setup, no update check and no dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtils.init();
                    checkAppUpdate(); //检测版本
                }
                break;
            case REQUEST_CODE_PERMISSIONS:
                // An empty result means the request was interrupted, as when the storage request
                // of the start is still open: it is asked again at the next resume. One denial is
                // enough to show the dialog.
                if (grantResults.length == 0) {
                    return;
                }
                permissionsAnswered = true;
                // When every result is granted, the loop ends without a dialog and the case breaks
                // with no further action.
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        showDialog(MainActivity.this, getString(R.string.permission_rejected), settingsDismissListener);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Runs on any dismissal of the denial dialog, whether by its confirm button, back or a touch
     * outside, and opens this app's details page in system settings, built from a package: URI of
     * getPackageName().
     */
    private DialogInterface.OnDismissListener settingsDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    private static void showDialog(Context context, String message,
                                   DialogInterface.OnDismissListener listener) {
        // The confirm button has no click listener, so pressing it only dismisses, which then
        // fires the dismiss listener that opens settings.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, null).setOnDismissListener(listener).show();
    }

    // 监听后退键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close by itself; the
        // positive button only dismisses the dialog, and only the negative button exits the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你确定要退出吗？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityStack.getInstance().exitApp(getApplicationContext());
                        }
                    }).create();
            alertDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; none of them drives any action here.
        LogUtils.log(MainActivity.class.getSimpleName(), "onActivityResult");
    }

    /**
     * Reads the local versionName and stops without a request if package info is missing or the
     * name is empty, since the comparison below needs it.
     */
    public void checkAppUpdate() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == packageInfo) return;
        if (TextUtils.isEmpty(packageInfo.versionName)) return;
        final String mLocalVersionName = packageInfo.versionName;
        RequestParams request = HttpClient.newPostRequest(ApiConstants.appVersionPath);
        // The ostype value "1" is sent as a fixed string with every update query.
        request.put("ostype", "1");
        HttpClient.execute(request, new ResponseCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean, Response apiResponse) {
                if (updateBean != null)
                    Log.d("updateBean", updateBean.toString());
                if (null != updateBean) {
                    // Only a response code of 1 with a non-empty newslist goes on, and only the
                    // first entry of that list is used.
                    if (1 == updateBean.getCode()) {
                        if (null != updateBean.getMsg()) {
                            if (null != updateBean.getMsg().getNewslist() && !updateBean.getMsg().getNewslist().isEmpty()) {
                                if (null != updateBean.getMsg().getNewslist().get(0)) {
                                    // Each field becomes null when empty, so the checks below can
                                    // reject an entry missing any of them.
                                    String mVersionCode = TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getVersionCode()) ? null : String.valueOf(updateBean.getMsg().getNewslist().get(0).getVersionCode());
                                    String mVersionName = TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getVersionName()) ? null : updateBean.getMsg().getNewslist().get(0).getVersionName();
                                    String mUpdateContent = TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getDescript()) ? null : updateBean.getMsg().getNewslist().get(0).getDescript();
                                    String mForceFlag = TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getForced()) ? null : updateBean.getMsg().getNewslist().get(0).getForced();
                                    String updateUrl = TextUtils.isEmpty(updateBean.getMsg().getNewslist().get(0).getResourceurl()) ? null : updateBean.getMsg().getNewslist().get(0).getResourceurl();
                                    if (!TextUtils.isEmpty(mVersionCode)) {
                                        // Versions are compared part by part as numbers. For
                                        // example, "1.3.0" is newer than "1.2.3", and "3.10"
                                        // newer than "3.9".
                                        int newer = AppUtils.compareVersion(mVersionCode, mLocalVersionName);
                                        //更新版本大于本地版本
                                        if (newer > 0
                                                && !TextUtils.isEmpty(mUpdateContent)
                                                && !TextUtils.isEmpty(mForceFlag)
                                                && !TextUtils.isEmpty(mVersionCode)
                                                && !TextUtils.isEmpty(updateUrl)
                                                && !TextUtils.isEmpty(mVersionName) && !TextUtils.isEmpty(mLocalVersionName)) {
                                            Intent i = new Intent(MainActivity.this.context, UpdateDialogActivity.class);
                                            i.putExtra("mUpdateContent", mUpdateContent);
                                            i.putExtra("mForceFlag", mForceFlag);
                                            i.putExtra("mVersionCode", mVersionCode);
                                            i.putExtra("updateUrl", updateUrl);
                                            i.putExtra("mVersionName", mVersionName);
                                            i.putExtra("VersionTitle","示例应用");
                                            i.putExtra("mLocalVersionName", mLocalVersionName);
                                            MainActivity.this.startActivity(i);
                                            // Zero animation resources disable the transition, so
                                            // the update screen appears without animation.
                                            MainActivity.this.overridePendingTransition(0, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed update query only goes to the base callback; no dialog appears and
                // nothing is retried.
                super.onFailure(call, t);
            }
        });
    }
}
