/*
 * Shows single-image news rows for items whose newsType is 101. Each row is the one
 * NewsTextAdapter.NewsTextViewHolder binds, plus one rounded thumbnail loaded from Pic0, with the
 * image size capped relative to the screen width.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;

import java.util.List;

/**
 * 功能描述:单张图
 */

public class NewsSingleImageDelegate extends NewsTextAdapter {

  @Override
  public int getViewType() {
    return 101;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createHolder(parent);
  }

  @Override
  @NonNull
  public NewsBaseViewHolder createHolder(ViewGroup parent) {
    return new SingleImageViewHolder(LayoutInflater.from(parent.getContext())
                                         .inflate(R.layout.item_news_image_single, parent, false));
  }

  private class SingleImageViewHolder extends NewsTextAdapter.NewsTextViewHolder {
    private ImageView imageView;


    private SingleImageViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.news_image);
      // The cap is 30% of the screen's x size for the width and 71% of that for the height. On a
      // 1080 px wide screen this gives 324 px by (int) 230.04, which is 230 px.
      int maxWidth = (int) (ScreenUtils.getScreenSize(AppUtils.getContext()).x * 0.3);
      int maxHeight = (int) (maxWidth * 0.71);
      imageView.setMaxWidth(maxWidth);
      imageView.setMaxHeight(maxHeight);
    }

    @Override public void bind(@NonNull List<NewsItemModel> items, int position) {
      super.bind(items, position);
      // Runs after the parent bind and loads Pic0 into the single image view.
      ImageLoader.loadRounded(imageView.getContext(), items.get(position).Pic0, imageView);
    }
  }
}
