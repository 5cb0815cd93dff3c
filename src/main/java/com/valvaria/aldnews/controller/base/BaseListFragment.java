/*
 * Makes the paged feeds fetch their first page through the same onLoadMore path as later pages, by
 * calling it from loadData at the end of view creation.
 */
package com.valvaria.aldnews.controller.base;

import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;

/**
 * Base of the paged feeds. The list asks for later pages when it reaches its footer; the first
 * page is asked for the same way once the view is built.
 */
public abstract class BaseListFragment extends BaseFragment implements OnLoadMoreListener {

    @Override
    protected void loadData() {
        onLoadMore();
    }
}
