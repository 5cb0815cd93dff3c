/*
 * A fragment that shows a vertical list of comment entries. initViews binds the swipe layout, the
 * empty label and the list, and turns pull-to-refresh off. initData then fills the comments list
 * with five default CommentModel objects and gives the list a linear layout manager.
 */
package com.valvaria.aldnews.controller.personal.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyView;
    private RecyclerView listView;

    private List<CommentModel> comments = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        swipeRefresh = findView(R.id.swipe_refresh);
        emptyView = findView(R.id.tv_empty);
        listView = findView(R.id.list_view);
        // Turns the pull gesture off so the layout never starts a refresh; no refresh listener is
        // set here.
        swipeRefresh.setEnabled(false);
    }

    @Override
    protected void initData() {
        // initData reads listView, so initViews must already have bound it.
        comments.add(new CommentModel());
        comments.add(new CommentModel());
        comments.add(new CommentModel());
        comments.add(new CommentModel());
        comments.add(new CommentModel());

        listView.setLayoutManager(new LinearLayoutManager(getContext()));

    }
}
