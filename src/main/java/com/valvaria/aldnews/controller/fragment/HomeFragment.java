/*
 * Builds the home screen's channel tabs and pages. loadData sets up a fixed add entry, restores
 * saved channels from preferences, and then asks the server for channels. Both paths fill
 * menuBeans, which refreshFragments reshapes: the main channel goes first, the add entry sits at
 * collectLimit, and later entries are set uncollected. It also creates one fragment per loop index
 * into allFragments and puts the paged ones into fragments. Tabs are made only for entries with
 * viewType 255. After the channel popup closes, the paged fragments are rebuilt from the collected
 * flags, the page is reselected, and menuBeans is saved as JSON.
 */
package com.valvaria.aldnews.controller.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.MenuPagerAdapter;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.popup.ChannelPopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.BitmapUtil;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    /**
     * Starting count of collected channel slots, used until a saved list or the add entry's index
     * replaces it.
     */
    private static final int DEFAULT_CHANNEL_LIMIT = 18;
    private LinearLayout rootView;
    private TextView searchView;
    private ImageView mainView;
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private ImageView addMenuView;
    private ImageView musicView;

    private ChannelPopup channelPopup;
    private AnimationDrawable musicAnimation;

    /**
     * 当前和分页联动的fragment集合
     */
    private List<BaseFragment> fragments;

    /**
     * 新闻频道的所有fragment集合
     */
    private List<BaseFragment> allFragments;

    /**
     * 当前和分页联动的频道集合
     */
    private List<MenuModel.MenuBean> menuBeans;

    private List<MenuModel.MenuBean> remoteMenus;

    private MenuPagerAdapter pagerAdapter;

    /**
     * 从编辑页面传入新设置的viewPager position
     */
    private int pendingSelection = -1;

    /**
     * 默认的频道收藏数
     */
    private int collectLimit = DEFAULT_CHANNEL_LIMIT;

    /**
     * 用来记录弹出编辑频道页面前的名字
     */
    private String currentChannelName;

    private Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        allFragments = new ArrayList<>();
        menuBeans = new ArrayList<>();
        remoteMenus = new ArrayList<>();
    }


    @Override
    protected void initView() {
        rootView = findViewById(R.id.root_view);
        searchView = findViewById(R.id.tv_search);
        mainView = findViewById(R.id.iv_main);
        musicView = findViewById(R.id.iv_music);
        tabLayout = findViewById(R.id.tl_tab);
        addMenuView = findViewById(R.id.add_menu);
        viewPager = findViewById(R.id.vp);

        searchView.setOnClickListener(this);
        mainView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        addMenuView.setOnClickListener(this);
        musicAnimation = (AnimationDrawable) musicView.getDrawable();

        ScreenUtils.setStatusBarPadding(getActivity(), rootView);

    }

    @Override
    protected void loadData() {

        /**
         * 加载加号bitmap
         */
        addMenuView.setImageBitmap(BitmapUtil.toBitmap(ContextCompat.getDrawable(getContext(), R.drawable.ic_news_channel_add)));

        // viewType 0 keeps this entry out of setupTabs, which only adds tabs for 255. Its name is
        // the recommend string that ItemDragCallback compares drag targets with.
        addMenuBean.viewType = 0;
        addMenuBean.name = getString(R.string.channel_recommend);
        addMenuBean.isCollected = false;

        restoreMenus();

        requestMenus();
    }

    /**
     * Created with the fragment itself, so it exists before loadData configures it. The same
     * instance is what contains and indexOf look for.
     */
    private MenuModel.MenuBean addMenuBean = new MenuModel.MenuBean();

    private void restoreMenus() {
        menuBeans.clear();
        String stringJson = UserPrefs.getMenu();

        // With nothing saved, menuBeans stays empty, and requestMenus later builds the pager and
        // tabs itself.
        if (!TextUtils.isEmpty(stringJson)) {
            Log.d(TAG, stringJson);
            List<MenuModel.MenuBean> list = gson.fromJson(stringJson, new TypeToken<List<MenuModel.MenuBean>>() {
            }.getType());
            if (list == null) {
                return;
            }
            // 自定义频道数量
            collectLimit = list.size();
            menuBeans.addAll(list);
            // 根据menuBeans刷新出fragments
            refreshFragments();
            setupPager();
            setupTabs();
        }
    }

    /**
     * 根据menuBeans刷新出fragments
     */
    private void refreshFragments() {
        allFragments.clear();
        fragments.clear();

        MenuModel.MenuBean partidaTypeChannel = new MenuModel.MenuBean();
        partidaTypeChannel.isCollected = true;
        partidaTypeChannel.name = getString(R.string.main_channel);
        // partidaTypeChannel是主页频道，无法拖拽，无法取消，位置在menuBeans第一个
        if (!menuBeans.contains(partidaTypeChannel)) {
            menuBeans.add(0, partidaTypeChannel);
        }
        // 频道数不足收藏数时，宫格放在最后
        if (!menuBeans.contains(addMenuBean) && menuBeans.size() <= collectLimit) {
            menuBeans.add(addMenuBean);
        }
        boolean hasAddMenu = menuBeans.contains(addMenuBean);
        // 如果用户没有定制添加频道宫格，则默认收藏频道宫格的指针为服务器给出的默认频道数量
        if (hasAddMenu) {
            collectLimit = menuBeans.indexOf(addMenuBean);
        }
        // Calls createFragment at every index, including the add slot and the entries after it, so
        // allFragments ends up the same length as menuBeans. onChannelPopupDismiss relies on this.
        for (int i = 0; i < menuBeans.size(); i++) {
            BaseFragment fragment = createFragment(i);

            if (i == collectLimit) {
                // When the list was longer than the limit, the add entry is inserted at the limit.
                // The entry it pushes along gets its own fragment on the next pass, and the loop
                // runs one extra time.
                if (!hasAddMenu) {
                    // 插入宫格type
                    insertAddMenu(i);
                }
            } else if (i > collectLimit) {
                // 推荐频道一律设置为未收藏
                menuBeans.get(i).isCollected = false;
            } else {
                fragments.add(fragment);
            }
        }
    }

    @NonNull
    private BaseFragment createFragment(int position) {
        BaseFragment fragment;
        Bundle args = new Bundle();
        // Entries with this code get a video list, and every other code gets a news list. The code
        // is passed in the arguments either way.
        if ("710000".equals(menuBeans.get(position).code)) {
            fragment = new VideoListFragment();
            args.putString(VideoListFragment.CHANNEL_ARG, menuBeans.get(position).code);
            fragment.setArguments(args);
        } else {
            fragment = new NewsListFragment();
            args.putString(NewsListFragment.ARG_CHANNEL, menuBeans.get(position).code);
            fragment.setArguments(args);
        }
        allFragments.add(fragment);
        return fragment;
    }

    private void insertAddMenu(int position) {
        menuBeans.add(position, addMenuBean);
    }

    private void setupPager() {
        // A limit equal to the entry count keeps every page attached instead of destroying the
        // off-screen ones.
        viewPager.setOffscreenPageLimit(menuBeans.size());
        // Receives the same fragments and menuBeans list objects, so later edits show after
        // notifyDataSetChanged.
        pagerAdapter = new MenuPagerAdapter(getActivity().getSupportFragmentManager(), fragments, menuBeans);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabs() {
        for (int i = 0; i < menuBeans.size(); i++) {
            if (menuBeans.get(i).viewType == 255) {
                tabLayout.addTab(tabLayout.newTab().setText(menuBeans.get(i).name));
            }
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected: ");
                viewPager.setCurrentItem(tab.getPosition());
                // Changing tabs releases every video player.
                JZVideoPlayerStandard.releaseAllVideos();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected: ");
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                Log.i(TAG, "onTabReselected: ");
            }
        });
        bindTabClicks();
    }

    /**
     * 为每个tab的customView绑定点击事件
     * dismiss popup后，重新刷新所有tab的点击事件
     */
    private void bindTabClicks() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab currentTab = tabLayout.getTabAt(i);
            // tab可能返回null
            if (currentTab == null || currentTab.getTabView() == null) {
                continue;
            }
            View tabView = currentTab.getTabView();
            // Captured as final so each listener keeps its own index.
            final int currentPosition = i;
            tabView.setTag(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(currentPosition, v);
                }
            });
        }
    }

    void onTabClick(int position, View v) {
        // Only a tap on the tab that is already selected refreshes that page to the top. The tab
        // index is used directly as an index into fragments.
        if (tabLayout.getSelectedTabPosition() == position) {
            if (fragments.get(position) instanceof NewsListFragment) {
                ((NewsListFragment) fragments.get(position)).refreshToTop();
            } else if (fragments.get(position) instanceof VideoListFragment) {
                ((VideoListFragment) fragments.get(position)).refreshToTop();

            }
        }
    }

    /**
     * 向服务端请求频道，与本地menuBeans合并后刷新fragments
     */
    public void requestMenus() {
        ApiRequester.get("contents/categories/first", null, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A reply that comes after the screen closed has no pages to build.
                if (!isAdded()) {
                    return;
                }
                String dataJson = baseModel.getData();
                List<MenuModel.MenuBean> serverList = gson.fromJson(dataJson, new TypeToken<List<MenuModel.MenuBean>>() {
                }.getType());
                // Empty or null data parses to null, which merges as no channels.
                if (serverList == null) {
                    serverList = new ArrayList<>();
                }
                // Checked before merging, because the merge below fills menuBeans. An empty list
                // means restore built no pager.
                boolean nothingRestored = menuBeans.size() == 0;
                for (MenuModel.MenuBean menuBean : serverList) {
                    // Server channels not already present are appended. Once the list grows past
                    // collectLimit, each new one is marked uncollected. For example, with a limit
                    // of 18 and 17 local entries, three new ones become entries 18, 19 and 20, and
                    // the last two are uncollected.
                    if (!menuBeans.contains(menuBean)) {
                        menuBeans.add(menuBean);
                        if (menuBeans.size() > collectLimit) {
                            menuBean.isCollected = false;
                        }
                    }
                }
                // 本地已定义的menuBeans与从服务端获得的menuBeans
                // 整合成本地menuBeans列表
                refreshFragments();
                if (nothingRestored) {
                    setupPager();
                    setupTabs();
                } else {
                    // refreshFragments made new pages, so the pager and the tab clicks take them up.
                    pagerAdapter.notifyDataSetChanged();
                    bindTabClicks();
                }
            }

            // On failure, the restored menus stay as they are. With none restored, the main channel
            // alone is paged, so its feed shows and can be refreshed.
            @Override
            public void onFailure(Throwable throwable) {
                if (isAdded() && menuBeans.size() == 0) {
                    refreshFragments();
                    setupPager();
                    setupTabs();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music:
                Navigator.openVoicedDetailWithReadyFlag(getActivity(), true);
                break;
            case R.id.iv_main:
                viewPager.setCurrentItem(0);

                break;
            case R.id.tv_search:
                Navigator.openSearch(getActivity(), "");
                break;
            case R.id.add_menu:
                showChannelPopup();
                break;
        }
    }

    private void showChannelPopup() {
        // Before any channels load there is nothing to edit, and get(getCurrentItem()) below would
        // fail.
        if (menuBeans.size() == 0) {
            return;
        }
        // 记录弹出前当前viewPager位置对应的频道名

        currentChannelName = menuBeans.get(viewPager.getCurrentItem()).name;
        if (channelPopup == null) {
            // Built once. It holds these list objects, and its callback stores the position chosen
            // in the popup.
            channelPopup = new ChannelPopup(getContext(), menuBeans, allFragments, this::setPendingSelection);
        }
        channelPopup.setOnDismissListener(this::onChannelPopupDismiss);
        if (!channelPopup.isShowing()) {
            channelPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * 从频道编辑弹窗传入选中的新位置
     * @param position 新位置
     */
    void setPendingSelection(int position) {
        this.pendingSelection = position;
    }

    /**
     * dismiss时根据收藏状态重建fragments,更新viewPager
     */
    void onChannelPopupDismiss() {
        fragments.clear();
        int currentIndex = -1;
        // Rebuilds the paged list in menuBeans order from the collected flags, taking each
        // fragment at the same index in allFragments.
        for (int j = 0; j < menuBeans.size(); j++) {
            if (menuBeans.get(j).isCollected) {
                fragments.add(allFragments.get(j));
                if (menuBeans.get(j).name.equals(currentChannelName)) {
                    currentIndex = j;
                }
            }
        }
        pagerAdapter.notifyDataSetChanged();

        // 调整位置
        if (pendingSelection == -1) {
            if (currentIndex == -1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(currentIndex);
            }
        } else {
            viewPager.setCurrentItem(pendingSelection);
        }

        // Saves the whole list, main and add entries included, and restoreMenus reads it back on
        // the next load.
        UserPrefs.setMenu(gson.toJson(menuBeans,
                new TypeToken<List<MenuModel.MenuBean>>() {
                }.getType()));

        // Cleared so the next dismiss without a chosen position falls back to the channel name.
        pendingSelection = -1;
        bindTabClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The music button shows only when a voiced list exists and is not empty.
        if (VoicedPlayerManager.getInstance().getVoicedList() == null || VoicedPlayerManager.getInstance().getVoicedList().isEmpty()) {
            musicView.setVisibility(View.GONE);
        } else {
            musicView.setVisibility(View.VISIBLE);
        }

        if (VoicedPlayerManager.getInstance().getService().isPlaying()) {
            musicAnimation.start();
        } else {
            musicAnimation.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback is paused whenever the fragment pauses.
        VideoPlayerManager.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
