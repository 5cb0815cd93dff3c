package com.valvaria.aldnews.controller.detail;

import android.view.View;

import butterknife.BindView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.UCTitleBar;

/**
 * Web screen that loads the report page for one news item and the current user.
 */
public class NewsReportWebActivity extends WebBaseActivity {
	@BindView(R.id.title_bar)
	UCTitleBar titleBar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_report;
	}

	@Override
	protected void initArgs() {

	}

	@Override
	protected void initView() {
		ScreenUtils.initStatusBar(this);
		titleBar.setLeftListener(view -> onBackClick(view)).setTitle("\u4e3e\u62a5");
	}

	void onBackClick(View view) {
		finish();
	}

	@Override
	protected void initData() {
		// URL is REPORT_URL + newsId + "/" + userId. Both the base URL and the id come from the
		// parent class.
		webView.loadUrl(REPORT_URL + newsId + "/" + UserPrefs.getUserId());
	}
}
