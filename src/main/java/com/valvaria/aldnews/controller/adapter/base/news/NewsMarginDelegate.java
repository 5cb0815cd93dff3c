/*
 * Abstract base whose holder shifts its ll_root LinearLayout sideways by 34dp according to the
 * item's isEdit flag: edit mode gets a negative right margin, and otherwise the layout gets a
 * negative left margin.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.ScreenUtils;

import java.util.List;

public abstract class NewsMarginDelegate extends NewsBaseDelegate {

  class MarginViewHolder extends NewsBaseViewHolder{

    LinearLayout rootLayout;

    MarginViewHolder(View itemView) {
      super(itemView);
      rootLayout = (LinearLayout)rootView.findViewById(R.id.ll_root);
    }

    @Override
    public void bind(@NonNull List<NewsItemModel> items, int position) {
      super.bind(items ,position);
      if (items.get(position).isEdit){
        setRightMargin(rootLayout);
      } else {
        setLeftMargin(rootLayout);
      }

    }
  }


  private void setRightMargin(LinearLayout mLinearLayout) {
    // The cast requires ll_root to sit in a LinearLayout parent, whose layout params are
    // LinearLayout.LayoutParams.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
    // setMargins sets all four sides, so switching modes also resets the other side to 0. The
    // value -17f * 2 is -34dp converted to pixels.
    layoutParams.setMargins(0,0, ScreenUtils.dpToPx(-17f * 2), 0);
    mLinearLayout.setLayoutParams(layoutParams);

  }

  private void setLeftMargin(LinearLayout mLinearLayout) {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
    layoutParams.setMargins(ScreenUtils.dpToPx(-17f * 2),0,0, 0);
    mLinearLayout.setLayoutParams(layoutParams);
  }

}
