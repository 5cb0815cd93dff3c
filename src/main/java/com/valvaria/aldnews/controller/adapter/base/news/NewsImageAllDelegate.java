/*
 * Shows multi-image news rows, which are a three-image row plus an image count, for items whose
 * newsType is 2; the rows are inflated from item_news_image_all.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;

import java.util.List;

/**
 * 功能描述:多张图
 */

public class NewsImageAllDelegate extends NewsThreeImageDelegate {
  @Override
  public int getViewType() {
    return 2;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createHolder(parent);
  }

  @Override
  @NonNull
  public NewsBaseViewHolder createHolder(ViewGroup parent) {
    return new ImageAllViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.item_news_image_all, parent, false));
  }

  private class ImageAllViewHolder extends ThreeImageViewHolder {

    TextView imageCountText;

    private ImageAllViewHolder(View itemView) {
      super(itemView);
      // Looked up once per holder, alongside the three image views that ThreeImageViewHolder sets
      // up.
      imageCountText = (TextView) itemView.findViewById(R.id.news_image_num);
    }

    @Override public void bind(@NonNull List<NewsItemModel> items, int position) {
      super.bind(items, position);
      // The count is the number of comma-separated entries in thumbnailArray; for example,
      // "a.jpg,b.jpg,c.jpg,d.jpg" gives 4. An empty or null value leaves the previous count text
      // in place.
      if (!TextUtils.isEmpty(items.get(position).thumbnailArray)){
        String[] split = items.get(position).thumbnailArray.split(",");
        imageCountText.setText(String.valueOf(split.length));
      }
    }
  }
}
