/*
 * Supplies tab fragments to a ViewPager and takes each tab's title from a parallel menu list, so
 * tabFragments and menuBeans must line up by index.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.model.MenuModel;

import java.util.List;

/**
 * 菜单Adapter
 */

public class MenuPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> tabFragments;
    private List<MenuModel.MenuBean> menuBeans;

    public MenuPagerAdapter(FragmentManager fm, List<BaseFragment> tabFragments, List<MenuModel.MenuBean> menuBeans) {
        super(fm);
        this.tabFragments = tabFragments;
        this.menuBeans = menuBeans;
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // menuBeans must hold at least as many entries as tabFragments.
        return menuBeans.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object makes the pager drop and rebuild all pages on
        // notifyDataSetChanged, so a replaced tab list shows up.
        return POSITION_NONE;
    }
}
