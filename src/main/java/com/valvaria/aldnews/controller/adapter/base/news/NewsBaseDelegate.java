/*
 * Base class for news-list delegates. It claims positions whose NewsItemModel.newsType equals the
 * subclass's getViewType and binds by calling the holder's bind. NewsBaseViewHolder.bind attaches
 * a NewsItemClickListener. A click then marks the item read, runs the optional read callback,
 * saves the item through NewsDatabaseManager and opens the detail screen chosen by newsType. The
 * holder also offers a report popup and a like request that subclass holders can call.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.AdapterDelegate;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.controller.popup.SharePopupWindow;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.db.NewsDatabaseManager;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.ReportModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.NetworkUtil;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Action;
import com.valvaria.aldnews.util.callback.Callback1;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:基类代理
 */

public abstract class NewsBaseDelegate implements AdapterDelegate<NewsItemModel, NewsBaseDelegate.NewsBaseViewHolder>{

  /**
   * Package-visible so that subclasses in this package can reach the owning DelegationAdapter. It
   * is set by addDelegate and reset to null by DelegationAdapter.clear.
   */
  DelegationAdapter adapter;

  @Override
  public boolean isForViewType(@NonNull List<NewsItemModel> items, int position) {
    return items.get(position).newsType == getViewType();
  }

  @Override
  public void onBindViewHolder(@NonNull List<NewsItemModel> items, int position, @NonNull NewsBaseViewHolder holder) {
    holder.bind(items ,position);
  }

  @Override
  public void setAdapter(DelegationAdapter delegationAdapter) {
    this.adapter = delegationAdapter;
  }

  public static class NewsBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Created empty together with the holder; showReportPopup passes this same instance to the
     * popup.
     */
    public ShareModel shareModel = new ShareModel();
    public View rootView;
    /**
     * Optional: it runs after a click marks the item read, and when it is null nothing is run.
     */
    public Action readCallback;
    /**
     * Optional: when it is set, clicks on the two music types call it instead of opening a detail
     * screen.
     */
    public Callback1<NewsItemModel> clickCallback;

    public NewsBaseViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
    }

    public void bind(@NonNull List<NewsItemModel> items, int position) {
      // The position is captured now and used unchanged on click. Each bind replaces the listener
      // with one that holds the new position.
      rootView.setOnClickListener(NewsItemClickListener.create(this, items, position));
    }

    /**
     * 处理点击事件,跳转到详情页面
     */
    void onItemClick(@NonNull List items, int position, View v) {
      Log.i("click", "start click: " + System.currentTimeMillis());
      ((NewsItemModel) items.get(position)).isRead = true;
      if (readCallback != null) {
        readCallback.run();
      }
      NewsDatabaseManager.getInstance(rootView.getContext()).insertNews(((NewsItemModel) items.get(position)));

      Log.i("click", "end click: " + System.currentTimeMillis());
      // Types 101 and 102, which are the single-image and three-image delegates' view types, open
      // the same normal detail as text news, with 0 as the third argument. A type not listed here
      // gets no navigation, only the read marking and the save above.
      switch (((NewsItemModel) items.get(position)).newsType) {
      case NewsItemModel.NEWS_TYPE_TEXT:
      case 101:
      case 102:
        Navigator.openNewsDetailNormal(v.getContext(), ((NewsItemModel) items.get(position)).dataId, 0,
                                       ((NewsItemModel) items.get(position)).labelArray);
        break;
      case NewsItemModel.NEWS_TYPE_VIDEO:
        Navigator.openVideoDetail(v.getContext(), ((NewsItemModel) items.get(position)).dataId,
                                  ((NewsItemModel) items.get(position)).newsType, ((NewsItemModel) items.get(position)));
        break;
      case NewsItemModel.NEWS_TYPE_IMAGE_ALL:
        Navigator.openImageTextDetail(v.getContext(), ((NewsItemModel) items.get(position)).dataId,
                                      ((NewsItemModel) items.get(position)).newsType);
        break;
      case NewsItemModel.NEWS_TYPE_TOPIC:
        // The topic screen takes the id as a string, which is built here by concatenation.
        Navigator.openNewsDetailTopic(v.getContext(), (((NewsItemModel) items.get(position)).dataId + ""),
                                      ((NewsItemModel) items.get(position)).newsType,
                                      ((NewsItemModel) items.get(position)).labelArray);
        break;
      case NewsItemModel.NEWS_TYPE_MUSIC:
        if(clickCallback != null){
          clickCallback.accept((NewsItemModel) items.get(position));
        } else {
          Navigator.openVoicedDetail(v.getContext(), ((NewsItemModel) items.get(position)).dataId,
                                     ((NewsItemModel) items.get(position)).newsType, ((NewsItemModel) items.get(position)).labelArray);
        }
        break;
      case NewsItemModel.NEWS_TYPE_MUSIC_COLLECTION:
        if(clickCallback != null){
          clickCallback.accept((NewsItemModel) items.get(position));
        } else {
          Navigator.openVoicedDetailByUid(v.getContext(), ((NewsItemModel) items.get(position)).dataId, ((NewsItemModel) items.get(position)).newsType);
        }
        break;
      // Type 10 also passes the item's title to the joke detail.
      case 10:
        Navigator.openNewsDetailJoke(v.getContext(), ((NewsItemModel) items.get(position)).dataId,
                                     ((NewsItemModel) items.get(position)).newsType,
                                     ((NewsItemModel) items.get(position)).title);
        break;
      }
    }

    /**
     * The popup is anchored to rootView at the bottom of the window with no offset, and the
     * ReportModel carries the given comment id.
     */
    public void showReportPopup(String commentId) {
      SharePopupWindow window = new SharePopupWindow(rootView.getContext(), shareModel, new ReportModel(commentId));
      window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void likeNews(boolean isLike, String newsId, Callback1<BaseModel> callback) {
      // Without a network, only a toast is shown and no request is sent.
      if (!NetworkUtil.isNetworkAvailable(rootView.getContext())){
        ToastUtils.showResource(R.string.no_network);
      } else {
        HashMap<String, Object> params = new HashMap<>();
        params.put("newsId", newsId);
        // userId is sent only when a non-zero id is stored, while the device's Android id is sent
        // in every case.
        if (UserPrefs.getUserId() != 0){
          params.put("userId", UserPrefs.getUserId());
        }
        params.put("type", 1);
        params.put("types", 1);
        params.put("equipment", AppUtils.getAndroidId());
        ApiRequester.post("comment/likeNews", params,
                          new ResponseCallback() {
                            @Override
                            public void onSuccess(BaseModel model) {
                              // The callback runs only for code 200. Code 202 shows the
                              // already-praised message, and any other code or an error does
                              // nothing.
                              if (model.getCode() == 200) {
                                callback.accept(model);
                              } else if (model.getCode() == 202) {
                                ToastUtils.showResource(R.string.comment_praised);
                              }
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                          });
      }
    }

    /**
     * 设置已读回调
     */
    public void setReadCallback(Action callback){
      this.readCallback = callback;
    }

    public void setClickCallback(Callback1<NewsItemModel> clickCallback){
      this.clickCallback = clickCallback;
    }
  }
}
