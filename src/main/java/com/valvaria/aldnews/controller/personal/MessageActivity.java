/*
 * Shows two tabbed message lists, replies and likes, in a ViewPager. setupData builds the two tab
 * models. initFragments and setupAdapter then hand the tab list, and a fragment list in the same
 * order, to MenuPagerAdapter. Only after that are tabs added and the tab layout bound to the
 * pager. The back icon is the only click this screen handles.
 */
package com.valvaria.aldnews.controller.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.MenuPagerAdapter;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.personal.list.PraiseFragment;
import com.valvaria.aldnews.controller.personal.list.ReplyFragment;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    private MenuPagerAdapter pagerAdapter;
    /**
     * Kept in step with fragments: entry i names the page shown by fragment i.
     */
    private List<MenuModel.MenuBean> menuBeans = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    private ReplyFragment replyFragment;
    private PraiseFragment likeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ScreenUtils.initScreen(this);
        ScreenUtils.initStatusBar(this);

        backView = (ImageView) findView(R.id.iv_back);
        tabLayout = (XTabLayout) findView(R.id.tl_tab);
        viewPager = (ViewPager) findView(R.id.vp);

        backView.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        MenuModel.MenuBean replyMenu = new MenuModel.MenuBean();
        MenuModel.MenuBean likeMenu = new MenuModel.MenuBean();
        replyMenu.name = "回复";
        likeMenu.name = "赞";

        menuBeans.add(replyMenu);
        menuBeans.add(likeMenu);

        initFragments();
        setupAdapter();

        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // Tabs are added in menuBeans order, the same order as the pages.
        for (MenuModel.MenuBean titleModel : menuBeans) {
            tabLayout.addTab(tabLayout.newTab().setText(titleModel.name));
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Clears the list first so that calling this again does not add the fragments twice. The null
     * checks reuse existing fragment instances.
     */
    private void initFragments() {
        fragments.clear();

        if (replyFragment == null) {
            replyFragment = new ReplyFragment();
        }

        if (likeFragment == null) {
            likeFragment = new PraiseFragment();
        }

        fragments.add(replyFragment);
        fragments.add(likeFragment);
    }

    private void setupAdapter() {
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), fragments, menuBeans);
        viewPager.setAdapter(pagerAdapter);
        // With two tabs the offscreen limit covers both pages, so neither fragment is destroyed
        // while the other is shown.
        viewPager.setOffscreenPageLimit(menuBeans.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
