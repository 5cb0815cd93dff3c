/*
 * Fills the voiced-detail screen from a loadDetail reply. onSuccess parses the data into
 * NewsDetailVoicedModel and starts playback when there is only a single item. It writes into the
 * activity's views and then asks searchNewsByKeyword for related news, whose result lands in
 * updateRelationNews. The callback reads and writes the activity's fields directly, so those views
 * and lists must already exist when the reply arrives.
 */
package com.valvaria.aldnews.controller.detail;

import android.text.TextUtils;
import android.view.View;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.ImageLoader;

import java.util.ArrayList;

/**
 * Handles the loadDetail response by filling in the title, author, favourite state, thumbnail and
 * related audio.
 */
class VoicedDetailLoadCallback implements ResponseCallback {
    final VoicedDetailActivity activity;

    VoicedDetailLoadCallback(VoicedDetailActivity voicedDetailActivity) {
        activity = voicedDetailActivity;
    }


    /**
     * The body is empty, so a failed load leaves the screen as it is, and the default forwarding
     * to onError is never reached.
     */
    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // getData gives back the untyped data tree as JSON text, and the activity's Gson maps that
        // text onto the detail model.
        NewsDetailVoicedModel detail = activity.gson.fromJson(baseModel.getData(), NewsDetailVoicedModel.class);
        // Only the single-item path, with no uid and no restore, builds a one-item playlist and
        // plays index 0. The other paths already have a playlist.
        if(TextUtils.isEmpty(activity.voicedUid) && !activity.dataReady)
        {
            ArrayList list = new ArrayList();
            list.add(detail);
            // Playing index 0 is handed to setPlayList as its callback rather than called here.
            VoicedPlayerManager.getInstance().getService().setPlayList(list,
                    () -> VoicedPlayerManager.getInstance().getService().playAt(0));
        }
        // Keeps the share payload's title the same as the title shown on screen.
        activity.shareModel.title = detail.title;
        activity.titleView.setText(detail.title);
        // newsCollectView can be null, so the favourite state is set only when it exists. An isFav
        // of 1 selects it, and any other value clears it.
        if(activity.newsCollectView != null)
            activity.newsCollectView.setSelected(detail.isFav == 1);
        // The title bar shows the author, not the item title.
        activity.titleBar.setTitle(detail.author);
        // 相关资讯
        activity.searchNewsByKeyword(activity.newsLabel, detail.title, newsModel -> updateRelationNews(newsModel));
        // 缩略图
        ImageLoader.loadWithPlaceholder(detail.getSmallImgAddr(), activity.thumbView, R.drawable.ic_voiced_default);
    }

    void updateRelationNews(NewsModel data) {
        // Contents are replaced in place because the adapter holds this same list instance. The
        // title is hidden when there are no results.
        activity.relationNewsList.clear();
        activity.relationNewsList.addAll(data.list);
        activity.relationNewsAdapter.notifyDataSetChanged();
        activity.relationNewsTitleView.setVisibility(data.list.size() == 0 ? View.GONE : View.VISIBLE);
    }

}
