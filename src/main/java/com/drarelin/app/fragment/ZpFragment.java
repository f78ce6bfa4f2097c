/*
 * Shows a paged list of job postings fetched from the server, under a list header that holds an
 * image banner, two sort tabs and a category picker popup. initData builds the adapter and header;
 * creating the header view runs setupBanner, loadTypes and initTabs, and the first onRefresh
 * requests banners and page 1. The fields page, isRefresh, isLoadMore, actionType, flag and catId
 * form the shared query state: tab selection, category choice, pull-to-refresh and load-more each
 * adjust them and then call loadPage. The loadPage callback replaces or appends adapter data and
 * mirrors it into beans, which item taps index into.
 */
package com.drarelin.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.TypeAdapter;
import app.adapter.ZpAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.RecruitActivity;
import com.drarelin.app.activity.ZpBannerActivity;
import com.drarelin.app.activity.ZpDetailActivity;
import com.drarelin.app.activity.ZpSearchActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.bean.SwiperBean;
import com.drarelin.app.bean.ZpBean;
import com.drarelin.app.bean.ZpList;
import com.drarelin.app.bean.ZpTypeBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.DensityUtils;
import com.drarelin.app.utils.TabLayoutHelper;
import com.drarelin.app.views.CustomPopup;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.youth.banner.Banner;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.youth.banner.listener.OnBannerClickListener;

import com.youth.banner.loader.ImageLoader;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the refresh, click, category and load-more listener for its own views, so each user
 * action lands in one of its methods.
 */
public class ZpFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TypeAdapter.OnTypeClickListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Array index equals tab position: position 0 sets flag to "c" and position 1 clears it, and
     * createTabView reads the label by the same index.
     */
    private static final int[] TAB_TITLES = new int[]{
            R.string.zp_fg_tab_recommend,
            R.string.zp_fg_tab_last
    };

    /**
     * Sent as "pagesize" with every list request, so page N covers items from (N-1)*15 onward.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Sent as "action": ACTION_ALL whenever catId is "-1", ACTION_TYPEID for a real category.
     */
    private static final String ACTION_ALL = "all";
    private static final String ACTION_TYPEID = "typeid";

    /**
     * Passed to setDelayTime as the banner's auto-play interval.
     */
    private static int BANNER_INTERVAL = 5000;

    @BindView(R.id.base_fragment_recycler_view)
    protected EasyRecyclerView mRecyclerView;
    @BindView(R.id.tv_title_toolbar)
    TextView title;
    /**
     * Holds the displayed postings; after each successful load, beans is pointed at its data list.
     */
    protected RecyclerArrayAdapter adapter;
    /**
     * Together with isRefresh, decides in onSuccess whether the adapter is cleared before new
     * items are added.
     */
    protected boolean isLoadMore;
    /**
     * True for refresh, tab and category reloads; while it is true, a failed request leaves page
     * unchanged.
     */
    protected boolean isRefresh;
    /**
     * One-based page number sent as "page".
     */
    private int page = 1;
    protected TabLayout tabLayout;
    /**
     * Compared in onTabSelected so that re-selecting the current position does not reload.
     */
    private int tabPosition = 0;//默认为第一个tab
    /*搜索状态，默认为"all"，按分类搜索时为"typeid"*/
    private String actionType = ACTION_ALL;
    /*排序规则，为"c"时为“推荐”，为空时为“最新”*/
    private String flag = "";
    /*文章分类id，-1为全部*/
    private String catId = "-1";
    protected Banner banner;
    protected TextView areaView;
    /**
     * Built once in initTypePopup; shown from onClick and dismissed after a category is picked.
     */
    private CustomPopup typePopup;
    /**
     * List inside the popup; stays without an adapter until loadTypes succeeds.
     */
    RecyclerView typeList;
    private TypeAdapter typeAdapter;
    /**
     * First entry is always a placeholder with id "-1" meaning all categories; server categories
     * follow it.
     */
    private List<ZpTypeBean.JobscatEntity> types = new ArrayList<>();
    /**
     * Kept so a banner tap can look up the entry at the tapped position.
     */
    private SwiperBean bannerBean;

    Unbinder unbinder;
    /**
     * Rebuilt from scratch on each successful banner reply.
     */
    private List<String> bannerUrls = new ArrayList<>();
    protected List<ZpBean> beans = new ArrayList<>();
    /**
     * Clicks on this header view reach onClick, which opens the category popup.
     */
    private View typeSwitchView;
    @BindView(R.id.tv_action)
    TextView action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow super.onCreateView because it needs the inflated view to find the
        // toolbar and list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, title, action and mRecyclerView are null, so nothing may touch them after
        // the view is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        // Logged-in users go to the posting screen; others are sent to login first.
        if (MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(getBaseActivity(), RecruitActivity.class);
        } else {
            ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the toolbar title and shows the action button with its label.
        title.setText("实习");
        action.setVisibility(View.VISIBLE);
        action.setText("发布招聘");

        // Sets the layout manager, divider and refresh listener before the adapter is attached.
        initRecycler();

        adapter = new ZpAdapter(getBaseActivity());
        // Runs when the list first creates its header view; it fills the banner, header and tabs
        // fields, so those are null before then.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.zp_recycle_view_header, null);
                banner = view.findViewById(R.id.zp_fragment_banner);
                setupBanner(banner);
                loadTypes();
                tabLayout = view.findViewById(R.id.zp_fragment_tablayout);
                areaView = view.findViewById(R.id.zp_fragment_type);
                areaView.setText(R.string.zp_fg_spinner_area);
                typeSwitchView = view.findViewById(R.id.real_tive);
                initTabs();
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes beans, which equals the adapter data after the last successful
                // load.
                ZpBean dataBean = beans.get(position);
                Intent intent = new Intent(getBaseActivity(), ZpDetailActivity.class);
                intent.putExtra("id", dataBean.getAid());
                ActivityUtils.startActivity(getBaseActivity(), intent);
            }
        });
        // Registers this fragment so reaching the list end calls onLoadMore.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        // Both callbacks call resumeMore so the load-more footer can try again after an error.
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

        // Creates typeList, which the loadTypes callback later fills.
        initTypePopup();

        // The adapter was just created with no items, so the first load always starts here.
        if (adapter == null || adapter.getCount() == 0) {
            onRefresh();
        }

        afterInit();
    }

    // init banner
    private void setupBanner(Banner banner) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置轮播时间
        banner.setDelayTime(BANNER_INTERVAL);
        // Height follows width at a 2.64 ratio: a 1080 px wide screen gives 1080 / 2.64 = 409 px.
        FrameLayout.LayoutParams src = (FrameLayout.LayoutParams) banner.getLayoutParams();
        src.width = getResources().getDisplayMetrics().widthPixels;
        src.height = (int) (src.width / 2.64f);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Taps before the first banner reply do nothing; afterwards only entries with a
                // non-empty link open a screen, with the title and link as extras.
                if (bannerBean != null) {
                    SwiperBean.MsgEntity.NewslistEntity entity = bannerBean.getMsg().getNewslist().get(position);
                    if (!TextUtils.isEmpty(entity.getAdsurl())) {
                        Intent intent = new Intent(getContext(), ZpBannerActivity.class);
                        intent.putExtra("title", entity.getAdsTitle());
                        intent.putExtra("url", entity.getAdsurl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 图片加载类
     */
    public class BannerImageLoader extends ImageLoader {

        @Override
        public View createImageView(Context context) {
            // Returning null makes the banner library create its own ImageView.
            return null;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Uses the application context, so the request is not tied to the fragment's
            // lifecycle; DATA caches the fetched source bytes on disk.
            Glide
                    .with(MyApplication.getAppContext())
                    .load(path)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(imageView);
        }
    }

    /**
     * Only the category header view is handled here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.real_tive) {
            // A list holding only the placeholder means no categories have loaded, so the popup
            // stays closed.
            if (types.isEmpty() || types.size() <= 1) {
                return;
            }
            typePopup.showAtLocation(areaView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initTypePopup() {
        // Builds the popup with wrap-content size; outside taps and focus let it be dismissed.
        typePopup = new CustomPopup.Builder()
                //指定上下文
                .setContext(getBaseActivity())
                //指定contentView
                .setContentView(R.layout.view_zp_type_list)
                //指定宽度
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                //指定高度
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                //是否允许点击PopupWindow之外的地方消失
                .setOutsideTouchable(true)
                //是否允许聚焦
                .setFocusable(true)
                //初始化控件
                .build();
        typeList = (RecyclerView) typePopup.findViewById(R.id.zp_fragment_type_list);
        // One-pixel divider in the divider color with zero inset.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_zp_divider), 1, DensityUtils.dpToPx(getBaseActivity(), 0), 0);
        typeList.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        typeList.addItemDecoration(itemDecoration);
        // Seeds the placeholder so the list always begins with the "all" choice, even before
        // loadTypes replies.
        ZpTypeBean.JobscatEntity type = new ZpTypeBean.JobscatEntity();
        type.setId("-1");
        type.setTypename(getResources().getString(R.string.zp_fg_spinner_area));
        type.setSortrank("-1");
        types.add(type);
    }

    /**
     * Example: choosing id "5" while catId is "-1" sets actionType to "typeid" and catId to "5",
     * then reloads page 1; choosing "5" again only relabels the header and dismisses the popup.
     */
    @Override
    public void onTypeClick(ZpTypeBean.JobscatEntity type) {
        areaView.setText(type.getTypename());
        String typeId = type.getId();
        if ("-1".equals(typeId)) {
            actionType = ACTION_ALL;
        } else {
            actionType = ACTION_TYPEID;
        }
        if (!typeId.equals(catId)) {
            catId = typeId;
            isRefresh = true;
            page = 1;
            // Like the tab switch and refresh paths, this reload requests page 1.
            loadPage(page, PAGE_SIZE);
        }
        typePopup.dismiss();
    }

    private void initTabs() {
        // The category header is clickable only once tabs are set up, since both live in the
        // header view.
        typeSwitchView.setOnClickListener(this);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_line_select));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dimen_tab_line_h));
        // The listener is added before the tabs so that later selections reach it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                // Same position means the query did not change, so the style update is the only
                // effect.
                if (tabPosition == tab.getPosition()) {
                    return;
                }
                tabPosition = tab.getPosition();
                if (tab.getPosition() == 0) {
                    flag = "c";
                } else {
                    flag = "";
                }
                isRefresh = true;
                page = 1;
                loadPage(1, PAGE_SIZE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adds one tab per entry, in array order.
        for (int i : TAB_TITLES) {
            TabLayout.Tab tab = tabLayout.newTab().setText(i);
            tabLayout.addTab(tab);
        }

        // Custom views go in after every tab exists; updateTabStyle finds its text view inside
        // them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (null != tabAt) {
                tabAt.setCustomView(createTabView(i));
            }
        }
        //修改默认选中
        tabLayout.getTabAt(1).select();
        TabLayoutHelper.fitTabWidths(tabLayout);

        // activity is the host screen; its search button opens the job search screen.
        activity.showSearch();
        activity.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, ZpSearchActivity.class);
                ZpFragment.this.startActivity(intent);
            }
        });
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        TextView txt_title = view.findViewById(R.id.tab_item_0);
        txt_title.setText(TAB_TITLES[position]);

        return view;
    }

    /**
     * Both branches set the same text and 14 sp size; only the typeface differs, bold for selected
     * and normal otherwise.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            if (null != tab.getCustomView()) {
                TextView txtView = tab.getCustomView().findViewById(R.id.tab_item_0);
                txtView.setText(tab.getText());
                txtView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                txtView.setTextSize(14);
            }
        } else {
            if (null != tab.getCustomView()) {
                TextView txtView = tab.getCustomView().findViewById(R.id.tab_item_0);
                txtView.setText(tab.getText());
                txtView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtView.setTextSize(14);
            }
        }
    }

    protected void initRecycler() {
        /*初始化分割线*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(
                R.color.color_zp_divider), 1, DensityUtils.dpToPx(getBaseActivity(), 0), 0);
        // Leaves no divider below the last item.
        itemDecoration.setDrawLastItem(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh on the list calls onRefresh.
        mRecyclerView.setRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // Filters reset to defaults only while no postings are shown; with data present, the
        // current tab and category are kept for the reload.
        if (beans == null || beans.isEmpty()) {
            actionType = ACTION_ALL;
            flag = "";
            catId = "-1";
            if (areaView != null) {
                areaView.setText(R.string.zp_fg_spinner_area);
            }
        }
        // loadBanners takes the page and its size but sends neither.
        loadBanners(1, PAGE_SIZE);
        loadPage(page, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        isRefresh = false;
        page += 1;
        // page is advanced even when no request is sent; a failed load-more takes it back.
        if (adapter.getAllData() != null) {
            loadPage(page, PAGE_SIZE);
        }
    }

    /**
     * 加载数据
     *
     * @param pageNum  页数
     * @param pageSize 一页加载个数
     */
    private void loadPage(int pageNum, int pageSize) {
        // Every request carries the page, size, action and flag; catid is added only for a real
        // category.
        String url = ApiConstants.jobsListPath;
        RequestParams params = HttpClient.newPostRequest(url);
        params.put("pagesize", String.valueOf(pageSize))
                .put("page", String.valueOf(pageNum))
                .put("action", actionType)
                .put("flag", flag);
        if (!"-1".equals(catId)) {
            params.put("catid", catId);
        }
        HttpClient.execute(params, new ResponseCallback<ZpList>() {

            @Override
            public void onSuccess(ZpList data, Response response) {
                // A refresh clears and then adds, replacing the list; a load-more appends the new
                // page below the current items.
                if (!(isLoadMore) || isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(data.getMsg().getNewslist());
                adapter.notifyDataSetChanged();
                // Keeps beans in step with the adapter so item taps map to the right posting.
                beans.clear();
                beans = adapter.getAllData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // Refresh, tab and category loads start from page 1, so there is nothing to take
                // back.
                if (!isRefresh) {
                    page -= 1;
                }
            }

            @Override
            public void onError(Call<ResponseBody> call, String message) {
                super.onError(call, message);
                if (!isRefresh) {
                    page -= 1;
                }
            }

        });
    }

    private void loadBanners(int page, int pageSize) {
        // Posts to the banner path with a fixed id query parameter.
        String url = ApiConstants.swiperListPath + "?id=21";
        RequestParams params = HttpClient.newPostRequest(url);
        HttpClient.execute(params, new ResponseCallback<SwiperBean>() {

            @Override
            public void onSuccess(SwiperBean data, Response response) {
                // Pictures that land after the fragment left its screen are not loaded.
                if (!isAdded()) {
                    return;
                }
                // A reply without a list leaves the current banner and bannerBean as they were.
                if (data != null && data.getMsg().getNewslist() != null) {
                    bannerUrls.clear();
                    bannerBean = data;
                    for (SwiperBean.MsgEntity.NewslistEntity entity : data.getMsg().getNewslist()) {
                        // Drops the first character of each image path, prefixes the base URL and
                        // strips spaces: "/img/a b.png" becomes base URL + "img/ab.png".
                        String url = entity.getAdsimgurl().substring(1, entity.getAdsimgurl().length());
                        url = (ApiConstants.miniProgramBaseUrl + url).replace(" ", "");
                        bannerUrls.add(url);
                    }
                    // The banner receives the fresh list and restarts auto-play.
                    banner.setImages(bannerUrls);
                    banner.start();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zp;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadTypes() {
        // Requests the job categories; there is no retry, so the popup stays closed if this reply
        // fails.
        String url = ApiConstants.jobsCatPath;
        RequestParams params = HttpClient.newPostRequest(url);
        HttpClient.execute(params, new ResponseCallback<ZpTypeBean>() {

            @Override
            public void onSuccess(ZpTypeBean data, Response response) {
                // A reply that lands after the fragment left its screen has no resources to read.
                if (!isAdded()) {
                    return;
                }
                // An empty or missing list keeps the placeholder-only types, which keeps the popup
                // closed.
                if (data != null && data.getJobscat() != null && !data.getJobscat().isEmpty()) {
                    // The placeholder is rebuilt first so the "all" choice stays at position 0
                    // ahead of the server categories.
                    types.clear();
                    ZpTypeBean.JobscatEntity type = new ZpTypeBean.JobscatEntity();
                    type.setId("-1");
                    type.setTypename(getResources().getString(R.string.zp_fg_spinner_area));
                    type.setSortrank("-1");
                    types.add(type);
                    types.addAll(data.getJobscat());
                    // A new adapter is created on each reply and given this fragment as its click
                    // listener, which routes picks to onTypeClick.
                    typeAdapter = new TypeAdapter(types);
                    typeAdapter.setOnTypeClickListener(ZpFragment.this);
                    typeList.setAdapter(typeAdapter);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * 页面初始化完成后调用
     */
    private void afterInit() {
    }

}
