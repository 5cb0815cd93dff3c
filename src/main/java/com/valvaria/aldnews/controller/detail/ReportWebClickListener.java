/*
 * Sends each click to onBackClick on the report web activity given to create, passing the clicked
 * view; only that activity reference is stored.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class ReportWebClickListener implements View.OnClickListener {
  private final NewsReportWebActivity activity;

  private ReportWebClickListener(NewsReportWebActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(NewsReportWebActivity activity) {
    return new ReportWebClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
