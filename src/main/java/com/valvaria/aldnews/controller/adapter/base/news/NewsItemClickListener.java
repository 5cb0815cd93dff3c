/*
 * Forwards a click on a news row to NewsBaseViewHolder.onItemClick with the list and position
 * captured when NewsBaseViewHolder.bind built the listener; the position is not re-read from the
 * holder at click time.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.view.View;

import java.util.List;

final class NewsItemClickListener
  implements View.OnClickListener {
  private final NewsBaseDelegate.NewsBaseViewHolder holder;
  private final List items;
  private final int position;

  private NewsItemClickListener(NewsBaseDelegate.NewsBaseViewHolder holder, List items, int position) {
    this.holder = holder;
    this.items = items;
    this.position = position;
  }

  public static View.OnClickListener create(NewsBaseDelegate.NewsBaseViewHolder holder, List items, int position) {
    return new NewsItemClickListener(holder, items, position);
  }

  @Override
  public void onClick(View view) {
    holder.onItemClick(items, position, view);
  }
}
