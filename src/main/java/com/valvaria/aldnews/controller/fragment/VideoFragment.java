/*
 * Builds the video screen as a pager of channel lists with a matching tab strip, driven by a menu
 * list. The list comes from JSON cached in UserPrefs, or from the server when there is no usable
 * cache; a cached start still refetches in the background just to update the cache. From the list,
 * buildFragments puts a recommend entry first and makes one VideoListFragment per entry, then
 * setupPager and setupTabs bind the pages and tabs. Tab clicks come back through TabClickListener
 * to onTabClick, and each page change stops a playing video.
 */
package com.valvaria.aldnews.controller.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.MenuPagerAdapter;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.video.CurrentPlayerHolder;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "VideoFragment";
    private LinearLayout titleLayout;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private UCTitleBar titleBar;
    private MenuPagerAdapter pagerAdapter;

    /**
     * menuBeans and fragments run in parallel: fragments at index i is the page for menuBeans at
     * index i, and onTabClick indexes fragments by tab position.
     */
    private List<MenuModel.MenuBean> menuBeans;
    private List<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {
        menuBeans = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        titleLayout = findView(R.id.title_view);
        tabLayout = findView(R.id.video_tab);
        viewPager = findView(R.id.video_vp);
        titleBar = findView(R.id.video_title_bar);
        titleBar.setTitle("视频");
        // Registered so onPageSelected can stop playback whenever the user changes page.
        viewPager.setOnPageChangeListener(this);
        ScreenUtils.fitStatusBar(getActivity(), titleLayout);
    }

    @Override
    protected void initContent() {
        loadMenus();
    }

    /**
     * 首先从sp中读取menu列表信息
     * 如果没有则从服务器获取
     * 读取成功后仍从服务器更新缓存
     */
    private void loadMenus() {
        String spData = UserPrefs.getVideoMenu();
        if (TextUtils.isEmpty(spData)) {
            fetchMenus(true);
        } else {
            Gson parser = new Gson();
            Type type = new TypeToken<List<MenuModel.MenuBean>>() {
            }.getType();
            Log.d(TAG, spData);
            // The cache holds a bare JSON array of menu entries; a null parse result falls back to
            // a full fetch that builds the pages.
            List<MenuModel.MenuBean> beans = parser.fromJson(spData, type);
            if (beans != null) {
                menuBeans.addAll(beans);
                buildFragments();
                setupPager();
                setupTabs();
                // Passing false only refreshes the cache, so pages built from the cached list stay
                // until loadMenus runs again.
                fetchMenus(false);
            } else {
                fetchMenus(true);
            }
        }
    }

    private void buildFragments() {
        fragments.clear();
        // Example: three entries from the server become four, with the recommend entry at index 0,
        // giving four pages and four tabs.
        MenuModel.MenuBean recommendMenu = new MenuModel.MenuBean();
        recommendMenu.isCollected = true;
        recommendMenu.name = getString(R.string.channel_video_recommend);
        // Nothing is inserted into an empty list, so an empty menu yields no pages at all.
        if (menuBeans.size() != 0 && !menuBeans.contains(recommendMenu))
            menuBeans.add(0, recommendMenu);
        for (int i = 0; i < menuBeans.size(); i++) {
            VideoListFragment listFragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // The recommend entry has no code, so it gets this fixed channel, as does any entry
            // whose code is null or empty.
            if (TextUtils.isEmpty(menuBeans.get(i).code)) {
                bundle.putString(VideoListFragment.CHANNEL_ARG, "710000");
            } else {
                bundle.putString(VideoListFragment.CHANNEL_ARG, menuBeans.get(i).code);
            }
            listFragment.setArguments(bundle);
            fragments.add(listFragment);
        }
    }

    private void setupPager() {
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new MenuPagerAdapter(getActivity().getSupportFragmentManager(), fragments, menuBeans);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabs() {
        for (int i = 0; i < menuBeans.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(menuBeans.get(i).name));
        }
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, so listeners go onto the tab views that exist at that
        // point.
        bindTabClicks();
    }

    private void bindTabClicks() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs without a view are skipped and keep their default click handling.
            if (tab == null || tab.getTabView() == null) continue;
            View tabView = tab.getTabView();
            tabView.setTag(i);
            tabView.setOnClickListener(TabClickListener.create(this, i));
        }
    }

    // Clicking the already selected tab refreshes its list
    void onTabClick(int position, View view) {
        // A click on a tab that is not selected does nothing here, so the tab simply switches;
        // only a repeated click triggers the refresh.
        if (tabLayout.getSelectedTabPosition() == position && fragments.get(position) instanceof VideoListFragment) {
            ((VideoListFragment) fragments.get(position)).refreshToTop();
        }
    }

    private void fetchMenus(final boolean buildPages) {
        // The result is cached before parsing whatever the value of buildPages is. Only
        // buildPages == true adds the entries and builds the pages, and only with a parsed list
        // while the fragment is still attached.
        ApiRequester.get("contents/categories/video", null, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                Gson parser = new Gson();
                // The raw data string is stored unparsed; it is exactly what loadMenus parses on
                // the next start.
                String result = model.getData();
                UserPrefs.setVideoMenu(result);
                List<MenuModel.MenuBean> beans = parser.fromJson(result, new TypeToken<List<MenuModel.MenuBean>>() {
                }.getType());
                if (buildPages && beans != null && isAdded()) {
                    menuBeans.addAll(beans);
                    buildFragments();
                    setupPager();
                    setupTabs();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stop the video that is playing when the page changes
        if (CurrentPlayerHolder.getCurrentPlayer() != null && CurrentPlayerHolder.getCurrentPlayer().currentState == JZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
            JZVideoPlayerStandard.stopPlayback();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
