/*
 * Template base for fragments. onAttach keeps the context, and onCreateView inflates the layout
 * unattached, runs the hook chain against that root and returns it. Hooks look views up through
 * findView, which searches rootView, because getView is still null while onCreateView runs.
 */
package com.valvaria.aldnews.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment. Each time the view is created it inflates getLayoutId and runs the
 * hooks in this order: initArguments, initViews, findViews, bindViews, initData, initView,
 * setupViews, setupList, initListeners, initContent, loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private View rootView;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Nothing here clears it when the fragment detaches.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initArguments();
        initViews();
        findViews();
        bindViews();
        initData();
        initView();
        setupViews();
        setupList();
        initListeners();
        initContent();
        // Runs on every view creation, so a fragment whose view is rebuilt loads its data again.
        loadData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Same lookup as findView, under the name Activity code uses.
     */
    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    protected void initArguments() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void setupList() {
    }

    protected void initListeners() {
    }

    protected void initContent() {
    }

    protected void loadData() {
    }
}
