/*
 * Hosts a MessageFragment in the container view, under a title bar whose back button finishes the
 * activity.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.personal.list.MessageFragment;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.UCTitleBar;

public class NoticeActivity extends BaseActivity {
    private UCTitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ScreenUtils.setupScreen(this);
        ScreenUtils.setupStatusBar(this);
        titleBar = (UCTitleBar) findView(R.id.ald_tittle_bar);
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initContent() {
        titleBar.setLeftListener(this::onBackClick)
                .setTitle(getString(R.string.my_notice))
                .showDivider();
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, but then the transaction is not part of that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.container, new MessageFragment()).commitAllowingStateLoss();
    }
}
