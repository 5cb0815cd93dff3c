/*
 * Template base for screens. onCreate sets the layout, binds ButterKnife fields and calls the
 * hooks in a fixed order, and onDestroy releases the binding. Subclasses override only the hooks
 * they need, since the defaults do nothing.
 */
package com.valvaria.aldnews.controller.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvaria.aldnews.controller.detail.WebBaseActivity;

/**
 * Base of every screen. It sets the layout from getLayoutId, binds the views and then runs the
 * hooks. Detail screens (WebBaseActivity) read their extras in initArgs and fill the views of
 * initView in initData; every other screen prepares its data in initData, before initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding runs after setContentView so the annotated views exist when the hooks use them.
        // The Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        initArgs();
        if (this instanceof WebBaseActivity) {
            initView();
            initData();
        } else {
            initData();
            initView();
        }
        // Whichever order ran above, the remaining hooks always follow as initContent, setupData,
        // loadData, configShare.
        initContent();
        setupData();
        loadData();
        configShare();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    protected void initArgs() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initContent() {
    }

    protected void setupData() {
    }

    protected void loadData() {
    }

    protected void configShare() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned, not here.
        return (T) findViewById(id);
    }
}
