/*
 * Shows three-image news rows for items whose newsType is 102. Each row is the one
 * NewsTextAdapter.NewsTextViewHolder binds, plus three rounded thumbnails from Pic0, Pic1 and
 * Pic2. NewsImageAllDelegate extends this class and its ThreeImageViewHolder, changing only the
 * view type, the layout and an added image count.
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
 * 功能描述:三张图
 */

public class NewsThreeImageDelegate extends NewsTextAdapter{

  @Override
  public int getViewType() {
    return 102;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createHolder(parent);
  }

  @Override
  @NonNull
  public NewsBaseViewHolder createHolder(ViewGroup parent) {
    return new ThreeImageViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.item_news_image_three, parent, false));
  }

  class ThreeImageViewHolder extends NewsTextAdapter.NewsTextViewHolder{

    /**
     * The image slots are looked up once in the constructor and filled on every bind.
     */
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    ThreeImageViewHolder(View itemView) {
      super(itemView);
      imageView1 = (ImageView) itemView.findViewById(R.id.news_image1);
      imageView2 = (ImageView) itemView.findViewById(R.id.news_image2);
      imageView3 = (ImageView) itemView.findViewById(R.id.news_image3);
      // All three images share one cap: 30% of the screen's x size for the width and 71% of that
      // for the height. On a 720 px wide screen this gives 216 px by (int) 153.36, which is 153
      // px.
      int maxWidth = (int) (ScreenUtils.getScreenSize(AppUtils.getContext()).x * 0.3);
      int maxHeight = (int) (maxWidth * 0.71);

      imageView1.setMaxWidth(maxWidth);
      imageView1.setMaxHeight(maxHeight);

      imageView2.setMaxWidth(maxWidth);
      imageView2.setMaxHeight(maxHeight);

      imageView3.setMaxWidth(maxWidth);
      imageView3.setMaxHeight(maxHeight);
    }

    @Override public void bind(@NonNull List<NewsItemModel> items, int position) {
      super.bind(items, position);

      // Runs after the parent bind; slots 1, 2 and 3 take Pic0, Pic1 and Pic2 respectively.
      ImageLoader.loadRounded(imageView1.getContext(), items.get(position).Pic0, imageView1);
      ImageLoader.loadRounded(imageView2.getContext(), items.get(position).Pic1, imageView2);
      ImageLoader.loadRounded(imageView3.getContext(), items.get(position).Pic2, imageView3);
    }
  }
}
