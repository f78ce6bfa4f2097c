/*
 * Base for the app's fragments: onAttach keeps the host as a BaseFragmentActivity and as a
 * Context, and onCreateView inflates the subclass layout from getLayoutId. It then registers with
 * JMessageClient, binds ButterKnife views and only then calls initData. onDestroyView undoes the
 * registrations and the binding, so subclasses supply just a layout id and their setup in
 * initData.
 */
package com.drarelin.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected BaseFragmentActivity activity;
    protected View rootView;
    protected Context context;
    private Unbinder unbinder;
    protected boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity, or this cast throws ClassCastException while
        // attaching.
        activity = (BaseFragmentActivity) context;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        JMessageClient.registerEventReceiver(this);
        viewCreated = true;
        // Binding comes before initData so subclass code there can use its bound views; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        initData(savedInstanceState);
        return rootView;
    }

    /**
     * Empty hook for JMessageClient login state events, received after the registration in
     * onCreateView; subclasses override it to react.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checked first so a fragment never registered with EventBus skips the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        JMessageClient.unRegisterEventReceiver(this);
        unbinder.unbind();
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    protected BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * 用于返回布局id,子类必须实现
     *
     * @return 当前页面layoutid
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     *
     * @param savedInstanceState Bundle
     */
    protected abstract void initData(Bundle savedInstanceState);

}
