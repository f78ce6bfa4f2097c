/*
 * Shows a two-column grid of course items fetched from vodListPath under a full-width header
 * holding an image banner, two tabs and a course-type picker. initData sets up the grid and
 * adapter, builds the type popup, loads page 1 and asks for the course types; the header's views,
 * banner request and tab setup exist only once the header is first created. Tabs, type picks,
 * pull-to-refresh and load-more share page, flag, actionType and selectedTypeId, which loadVideos
 * turns into request parameters. Refreshes and filter changes set refreshing and page 1 so the
 * reply replaces the grid, while load-more appends.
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
import android.support.v7.widget.GridLayoutManager;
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

import app.adapter.CourseAdapter;
import app.adapter.CourseTypeAdapter;
import api.ApiConstants;
import retrofit2.Call;
import callback.ResponseCallback;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.R;
import com.drarelin.app.activity.CourseDetailActivity;
import com.drarelin.app.activity.ZpBannerActivity;
import com.drarelin.app.activity.ZpSearchActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.bean.CourseTypeBean;
import com.drarelin.app.bean.SwiperBean;
import com.drarelin.app.bean.VedioBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.DensityUtils;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.utils.SpacingItemDecoration;
import com.drarelin.app.utils.TabLayoutHelper;
import com.drarelin.app.views.CustomPopup;
import com.drarelin.app.views.SwiperImageView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, CourseTypeAdapter.OnCourseTypeClickListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Sent as the action parameter while all course types are shown; TYPE_ID_ACTION is sent once a
     * single type is picked.
     */
    private static final String DEFAULT_ACTION = "all";
    private static final String TYPE_ID_ACTION = "typeid";
    /**
     * Page size for both course and banner requests.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * In loadVideos, a reply replaces the grid when refreshing is true or loadingMore is false,
     * and is appended otherwise.
     */
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    protected RecyclerArrayAdapter adapter;
    /**
     * Tab titles in tab order; getTabView looks titles up here by tab position, so the tab count
     * follows this array's length.
     */
    private static final int[] TAB_TITLE_RES_IDS = {R.string.zp_fg_tab_recommend, R.string.zp_fg_tab_last};

    /**
     * Time between banner slides: 5000 ms, which is 5 seconds.
     */
    private static int bannerIntervalMs = 5000;
    private CourseTypeAdapter typeAdapter;
    /**
     * Last banner reply; a banner click reads the entry at the clicked position from it.
     */
    private SwiperBean bannerBean;
    @BindView(R.id.tv_title_toolbar)
    TextView title;
    private int page = 1;
    protected TextView typeTextView;
    protected TabLayout tabLayout;
    RecyclerView typeListView;
    private View filterArea;
    private CustomPopup typePopup;
    @BindView(R.id.base_fragment_recycler_view)
    protected EasyRecyclerView mRecyclerView;
    /**
     * Starts at 0, so selecting tab 1 during setup counts as a change and triggers a load.
     */
    private int selectedTabPosition = 0;
    private String actionType = DEFAULT_ACTION;
    private Banner banner;
    /**
     * Sent as the flag parameter; empty for tab 1 and "c" for tab 0.
     */
    private String flag = "";

    // "-1" stands for all course types
    private String selectedTypeId = "-1";

    /**
     * Holds the adapter's data after each successful load, so item clicks read the item the grid
     * shows.
     */
    protected List<VedioBean.MsgBean.NewslistBean> videoList = new ArrayList<>();
    private List<CourseTypeBean.MsgBean> typeList = new ArrayList<>();
    private List<String> bannerImageUrls = new ArrayList<>();
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A second binding is kept in unbinder and released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the title and grid view references bound in onCreateView; a second unbind on
        // the same binding would throw.
        unbinder.unbind();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title.setText("课程");
        setupRecyclerView();
        adapter = new CourseAdapter(getBaseActivity());
        // The header's views are created only when the grid first builds the header, so tabLayout,
        // typeTextView, filterArea and banner stay null until then; onRefresh guards typeTextView
        // against that.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.zp_courser, null);
                tabLayout = headerView.findViewById(R.id.zp_fragment_tablayout);
                typeTextView = headerView.findViewById(R.id.zp_fragment_type);
                typeTextView.setText(R.string.zp_fg_spinner_default);
                filterArea = headerView.findViewById(R.id.real_tive);
                banner = headerView.findViewById(R.id.zp_fragment_banner);
                setupBanner(banner);
                // Banners are requested once per header creation: page 1 with PAGE_SIZE entries.
                loadBanners(1, PAGE_SIZE);
                // setupTabs uses filterArea and tabLayout, so it must follow the lookups above.
                setupTabs();
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // click to vedio detail activity
                VedioBean.MsgBean.NewslistBean vedioBean = videoList.get(position);

                Intent intent  = new Intent(getBaseActivity(), CourseDetailActivity.class);
                // position indexes videoList; the detail screen receives the item's aid under "id"
                // and its hot value under "hot".
                intent.putExtra("id", vedioBean.getAid());
                intent.putExtra("hot", vedioBean.getHot());
                ActivityUtils.startActivity(getBaseActivity(), intent);

            }
        });
        adapter.setNoMore(R.layout.course_no_more_layout);
        adapter.setMore(R.layout.load_more_layout, this);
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
        // The popup must exist before loadCourseTypes, whose reply sets the adapter on
        // typeListView.
        setupTypePopup();
        // The adapter was just created, so this loads page 1 with the default filters.
        if (adapter == null || adapter.getCount() == 0) {
            onRefresh();
        }
        loadCourseTypes();
    }

    //banner
    public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Paths are the banner URL strings collected in loadBanners.
            ImageLoader.load(context, (String) path, imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SwiperImageView(context);
        }

    }

    private void setupBanner(Banner banner) {
        banner.setBannerStyle(1);
        // Slides advance on their own every bannerIntervalMs.
        banner.isAutoPlay(true);
        banner.setImageLoader(new BannerImageLoader());
        banner.setIndicatorGravity(6);
        banner.setDelayTime(bannerIntervalMs);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The banner keeps a 2.64:1 shape across the screen width; a 1080 px wide screen gives
        // 1080 / 2.64 = 409.09, truncated to 409 px.
        params.height = (int) (params.width / 2.64f);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Nothing happens until a banner reply has been stored, or when the entry has no
                // ad URL; otherwise its title and URL go to ZpBannerActivity.
                if (bannerBean != null) {
                    SwiperBean.MsgEntity.NewslistEntity dataBean = bannerBean.getMsg().getNewslist().get(position);
                    if (!TextUtils.isEmpty(dataBean.getAdsurl())) {
                        Intent intent = new Intent(getContext(), ZpBannerActivity.class);
                        intent.putExtra("title", dataBean.getAdsTitle());
                        intent.putExtra("url",  dataBean.getAdsurl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {

        switch (view.getId())  {
            case R.id.real_tive:
                // typeList starts with the "all" entry, so the popup opens only when at least one
                // real course type was loaded.
                if (!typeList.isEmpty() && typeList.size() > 1) {
                    typePopup.showAtLocation(typeTextView, Gravity.BOTTOM, 0, 0);
                }
                break;
        }


    }

    private void setupTypePopup() {
        typePopup = new CustomPopup.Builder()
                .setContext(getBaseActivity())
                .setContentView(R.layout.view_zp_type_list)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build();

        // The popup's list shows the course types, filled in when loadCourseTypes succeeds.
        typeListView = (RecyclerView) typePopup.findViewById(R.id.zp_fragment_type_list);
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_e8e8e8)
                , 1, DensityUtils.dpToPx(getBaseActivity(), 0), 0);
        typeListView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        typeListView.addItemDecoration(itemDecoration);

        // Placeholder for all types with id "-1" and sort rank "-1"; loadCourseTypes puts it back
        // first in the list after clearing.
        CourseTypeBean.MsgBean msgBean = new CourseTypeBean.MsgBean();
        msgBean.setId("-1");
        msgBean.setTypename(getResources().getString(R.string.zp_fg_spinner_default));
        msgBean.setSortrank( -1+ "");
        typeList.add(msgBean);

    }

    @Override
    public void onCourseTypeClick(CourseTypeBean.MsgBean msgBean) {
        // The label changes on every pick, but a request goes out only when the type differs;
        // picking id "7" while "-1" is selected sets actionType to "typeid" and sends catid "7"
        // for page 1.
        typeTextView.setText(msgBean.getTypename());
        String typeId = msgBean.getId();

        if ("-1".equals(typeId)) {
            actionType = DEFAULT_ACTION;
        } else {
            actionType = TYPE_ID_ACTION;
        }

        if (!typeId.equals(selectedTypeId)) {
            selectedTypeId = typeId;
            refreshing = true;
            page = 1;
            // Requests page 1, as onRefresh and the tab listener do.
            loadVideos(page, PAGE_SIZE);
        }
        // The popup closes whether or not the type changed.
        typePopup.dismiss();
    }

    private void setupTabs() {
        // Taps on the filter area reach onClick, which opens the type popup.
        filterArea.setOnClickListener(this);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_line_select));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dimen_tab_line_h));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The style is updated before the position check, so the tab turns bold even when
                // no reload follows.
                updateTabStyle(tab, true);
                if (selectedTabPosition == tab.getPosition()) {
                    return;
                }
                selectedTabPosition = tab.getPosition();

                // the first (recommend) tab filters by flag "c"
                if (tab.getPosition() == 0) {
                    flag = "c";
                } else {
                    flag = "";
                }
                // refreshing makes loadVideos replace the grid rather than append.
                refreshing = true;
                page = 1;
                loadVideos(1, PAGE_SIZE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tabs are added first, then each gets a tab_item view whose text matches its title.
        for (int resId : TAB_TITLE_RES_IDS) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(resId);
            tabLayout.addTab(tab);
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = getTabView(i);
                tab.setCustomView(view);
            }
        }
        // Starts on tab 1 with an empty flag; the listener loads its first page.
        tabLayout.getTabAt(1).select();
        TabLayoutHelper.fitTabWidths(tabLayout);
        // The hosting screen shows its search button, and a tap opens ZpSearchActivity.
        activity.showSearch();
        activity.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ZpSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private View getTabView(int position) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        TextView textView = v.findViewById(R.id.tab_item_0);
        textView.setText(TAB_TITLE_RES_IDS[position]);
        return v;
    }

    protected void setupRecyclerView() {
        // Two columns; the span lookup gives position 0, the header, both columns and every course
        // item one.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh calls onRefresh.
        mRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;

        // Filters reset to all types and no flag only while the grid is empty; otherwise a refresh
        // keeps the current tab and type.
        if (videoList == null || videoList.isEmpty()) {
            actionType = DEFAULT_ACTION;
            flag = "";
            selectedTypeId = "-1";
            if (typeTextView != null) {
                typeTextView.setText(R.string.zp_fg_spinner_default);
            }
        }
        loadVideos(1, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        refreshing = false;
        // After page 1, the first load more asks for page 2 and the next for page 3.
        page++;
        if (adapter.getAllData()!= null) {
            loadVideos(page, PAGE_SIZE);
        }
    }

    private void loadVideos(int page, int pageSize) {

        RequestParams params = HttpClient.newPostRequest(ApiConstants.vodListPath);
        params.put("pagesize", String.valueOf(pageSize))
                   .put("page", String.valueOf(page))
                   .put("action", actionType)
                   .put("flag", flag);

        // catid is sent only for a real type; after picking id "12" the request carries action
        // "typeid", the current flag and catid "12".
        if (!"-1".equals(selectedTypeId)) {
            params.put("catid", selectedTypeId);
        }
        HttpClient.execute(params, new ResponseCallback<VedioBean>() {
            @Override
            public void onSuccess(VedioBean vedioBean, Response apiResponse) {

                // A refresh or filter change has refreshing set, so its reply clears the grid
                // first; load more clears refreshing, so its reply is appended.
                if (!loadingMore || refreshing == true) {
                    adapter.clear();
                }
                adapter.addAll(vedioBean.getMsg().getNewslist());
                adapter.notifyDataSetChanged();
                videoList.clear();
                // videoList now refers to the adapter's data, which item clicks read.
                videoList = adapter.getAllData();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void loadBanners(int page, int pageSize) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.swiperListPath);
        // Asks for banner list id 21 with the given page and size.
        params.put("pagesize", String.valueOf(pageSize)).put("page", String.valueOf(page))
                   .put("id", String.valueOf(21));
        HttpClient.execute(params, new ResponseCallback<SwiperBean>() {
            @Override
            public void onSuccess(SwiperBean swiperBean, Response apiResponse) {
                // Pictures that land after the fragment left its screen are not loaded.
                if (!isAdded()) {
                    return;
                }
                // bannerBean is only replaced when the reply carries a list.
                if (swiperBean != null && swiperBean.getMsg().getNewslist() != null) {
                    bannerBean = swiperBean;
                    for (SwiperBean.MsgEntity.NewslistEntity dataBean : swiperBean.getMsg().getNewslist())
                    {
                        // The leading "." of the relative path is dropped, as the jobs tab does, and
                        // spaces are removed from the joined URL; the list is only appended to and
                        // never cleared, so the banners load once, with the header.
                        String bannerIamgeUrl = (ApiConstants.miniProgramBaseUrl + dataBean.getAdsimgurl().substring(1)).replace(" ", "");
                        bannerImageUrls.add(bannerIamgeUrl);
                    }
                    // The banner gets the whole collected list and starts auto-play.
                    banner.setImages(bannerImageUrls);
                    banner.start();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

        });
    }

    private void loadCourseTypes() {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.vodCatPath);

        HttpClient.execute(params, new ResponseCallback<CourseTypeBean>() {
            @Override
            public void onSuccess(CourseTypeBean courseTypeBean, Response apiResponse) {
                // A reply that lands after the fragment left its screen has no resources to read.
                if (!isAdded()) {
                    return;
                }

                if (courseTypeBean != null && courseTypeBean.getMsg() != null && !courseTypeBean.getMsg().isEmpty()) {
                    // The list is rebuilt with the "all" placeholder first, then the server's
                    // types in reply order.
                    typeList.clear();
                    CourseTypeBean.MsgBean msgBean = new CourseTypeBean.MsgBean();
                    msgBean.setId("-1");
                    msgBean.setTypename(getResources().getString(R.string.zp_fg_spinner_default));
                    msgBean.setSortrank(-1 + "");
                    typeList.add(msgBean);
                    typeList.addAll(courseTypeBean.getMsg());
                    // Each successful reply gets a fresh adapter whose clicks go to
                    // onCourseTypeClick.
                    typeAdapter = new CourseTypeAdapter(typeList);
                    typeAdapter.setListener(CourseFragment.this);
                    // typeListView comes from setupTypePopup, which initData runs before asking
                    // for types.
                    typeListView.setAdapter(typeAdapter);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Bold marks the selected tab and normal the others; both use size 14, which setTextSize reads
     * as sp, and the text is copied from the tab. Tabs without a custom view are left alone.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isBold) {
        if (isBold) {
            if (tab.getCustomView() != null) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tab_item_0);
                textView.setText(tab.getText());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(14);
            }
        } else {
            if (tab.getCustomView() != null) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tab_item_0);
                textView.setText(tab.getText());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(14);
            }
        }
    }
}
