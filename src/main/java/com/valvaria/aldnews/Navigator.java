/*
 * Turns each navigation request into an explicit Intent and launches it. Every public method
 * builds the Intent for one target screen, adds that screen's extras and hands it to start, the
 * single launch point. Detail screens share newsIntent for their id and type extras.
 * openNewsDetail is the only method that chooses a screen, branching on
 * NewsItemModel.NEWS_TYPE_TOPIC. Extra keys are constants of the target activities, except the
 * literal key used for comment details, so sender and receiver must agree on them.
 */
package com.valvaria.aldnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvaria.aldnews.controller.detail.CommentBaseActivity;
import com.valvaria.aldnews.controller.detail.CommentDetailActivity;
import com.valvaria.aldnews.controller.detail.ImageTextDetailActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailJokeActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailTopicActivity;
import com.valvaria.aldnews.controller.detail.NewsReportWebActivity;
import com.valvaria.aldnews.controller.detail.VoicedDetailActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.controller.personal.FeedbackActivity;
import com.valvaria.aldnews.controller.personal.HistoryActivity;
import com.valvaria.aldnews.controller.personal.MessageActivity;
import com.valvaria.aldnews.controller.personal.MyCollectActivity;
import com.valvaria.aldnews.controller.personal.MyDynamicsActivity;
import com.valvaria.aldnews.controller.personal.NoticeActivity;
import com.valvaria.aldnews.controller.personal.PersonalInfoActivity;
import com.valvaria.aldnews.controller.personal.SearchActivity;
import com.valvaria.aldnews.controller.personal.SettingActivity;
import com.valvaria.aldnews.controller.video.VideoDetailActivity;
import com.valvaria.aldnews.controller.voiced.VoicedSearchActivity;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;

/**
 * Opens every screen. Detail screens take the news id and type; the lists pick the screen by
 * newsType. A context that is not an Activity starts the screen in a new task.
 */
public class Navigator {

    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the id under NEWS_ID_EXTRA and the type under NEWS_TYPE_EXTRA, both keys from
     * WebBaseActivity, so every detail target reads them the same way. Callers chain more putExtra
     * calls onto the returned Intent.
     */
    private static Intent newsIntent(Context context, Class<?> target, String newsId, int newsType) {
        return new Intent(context, target)
                .putExtra(WebBaseActivity.NEWS_ID_EXTRA, newsId)
                .putExtra(WebBaseActivity.NEWS_TYPE_EXTRA, newsType);
    }

    /** Types 0, 101 and 102. */
    public static void openNewsDetailNormal(Context context, String newsId, int newsType, String labels) {
        // The labels go under CommentBaseActivity.NEWS_LABEL, the same key the topic and voiced
        // openers use.
        start(context, newsIntent(context, NewsDetailNormalActivity.class, newsId, newsType)
                .putExtra(CommentBaseActivity.NEWS_LABEL, labels));
    }

    /** Type 4 opens the topic page, any other type the normal article page. */
    public static void openNewsDetail(Context context, String newsId, int newsType, String labels) {
        // Any type other than NEWS_TYPE_TOPIC, video and audio types included, falls through to
        // the normal article screen, so those types need their own openers.
        if (newsType == NewsItemModel.NEWS_TYPE_TOPIC) {
            openNewsDetailTopic(context, newsId, newsType, labels);
        } else {
            openNewsDetailNormal(context, newsId, newsType, labels);
        }
    }

    /** Type 4. */
    public static void openNewsDetailTopic(Context context, String newsId, int newsType, String labels) {
        start(context, newsIntent(context, NewsDetailTopicActivity.class, newsId, newsType)
                .putExtra(CommentBaseActivity.NEWS_LABEL, labels));
    }

    /** Type 1. The item may be null, and the screen then loads the news itself. */
    public static void openVideoDetail(Context context, String newsId, int newsType, NewsItemModel item) {
        // The item goes under VIDEO_MODEL_KEY. For putExtra to accept it, NewsItemModel must be
        // Serializable or Parcelable.
        start(context, newsIntent(context, VideoDetailActivity.class, newsId, newsType)
                .putExtra(VideoDetailActivity.VIDEO_MODEL_KEY, item));
    }

    /** Type 2. */
    public static void openImageTextDetail(Context context, String newsId, int newsType) {
        start(context, newsIntent(context, ImageTextDetailActivity.class, newsId, newsType));
    }

    /** Type 3. */
    public static void openVoicedDetail(Context context, String newsId, int newsType, String labels) {
        start(context, newsIntent(context, VoicedDetailActivity.class, newsId, newsType)
                .putExtra(CommentBaseActivity.NEWS_LABEL, labels));
    }

    /** Type 5 and the audio banners: the whole album with this uid. */
    public static void openVoicedDetailByUid(Context context, String uid, int newsType) {
        // Unlike the other detail openers, this sends no news id, only EXTRA_UID and the type.
        start(context, new Intent(context, VoicedDetailActivity.class)
                .putExtra(VoicedDetailActivity.EXTRA_UID, uid)
                .putExtra(WebBaseActivity.NEWS_TYPE_EXTRA, newsType));
    }

    /** The music icons: true shows what the player already holds. */
    public static void openVoicedDetailWithReadyFlag(Context context, boolean dataReady) {
        // Carries neither id nor type, only the EXTRA_IS_DATA_READY flag.
        start(context, new Intent(context, VoicedDetailActivity.class)
                .putExtra(VoicedDetailActivity.EXTRA_IS_DATA_READY, dataReady));
    }

    /** Type 10, and articles of level 910000: the content is the joke text. */
    public static void openNewsDetailJoke(Context context, String newsId, int newsType, String content) {
        // The joke text travels inside the Intent under EXTRA_NEWS_CONTENT, next to the id and
        // type.
        start(context, newsIntent(context, NewsDetailJokeActivity.class, newsId, newsType)
                .putExtra(NewsDetailJokeActivity.EXTRA_NEWS_CONTENT, content));
    }

    public static void openCommentList(Context context, String newsId, int newsType, ShareModel shareModel) {
        // The id and type use the detail keys, and the ShareModel rides along under SHARE_MODEL.
        start(context, newsIntent(context, CommentBaseActivity.class, newsId, newsType)
                .putExtra(CommentBaseActivity.SHARE_MODEL, shareModel));
    }

    public static void openCommentDetail(Context context, int newsType, CommentModel.CommentBean comment) {
        // The comment goes under the literal key "commentItem", not a constant, so
        // CommentDetailActivity has to read that exact string. No news id is sent.
        start(context, new Intent(context, CommentDetailActivity.class)
                .putExtra(WebBaseActivity.NEWS_TYPE_EXTRA, newsType)
                .putExtra("commentItem", comment));
    }

    public static void openNewsReport(Context context, String newsId) {
        // Only the news id is sent. The report page gets no type extra.
        start(context, new Intent(context, NewsReportWebActivity.class)
                .putExtra(WebBaseActivity.NEWS_ID_EXTRA, newsId));
    }

    public static void openSearch(Context context, String keyword) {
        // The keyword goes under SearchActivity.EXTRA_SEARCH_KEY.
        start(context, new Intent(context, SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_SEARCH_KEY, keyword));
    }

    public static void openVoicedSearch(Context context) {
        start(context, new Intent(context, VoicedSearchActivity.class));
    }

    public static void openFeedback(Context context) {
        start(context, new Intent(context, FeedbackActivity.class));
    }

    /** With no current screen (context null) the login opens from the application context. */
    public static void openLogin(Context context, int from) {
        // If the substitute context is not an Activity, start adds FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = AppUtils.getContext();
        }
        // The caller's from value goes under LoginActivity.EXTRA_FROM.
        start(context, new Intent(context, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_FROM, from));
    }

    /**
     * This and the other to* openers start their screens with no extras at all.
     */
    public static void toUserInfo(Context context) {
        start(context, new Intent(context, PersonalInfoActivity.class));
    }

    public static void toCollection(Context context) {
        start(context, new Intent(context, MyCollectActivity.class));
    }

    public static void toDynamic(Context context) {
        start(context, new Intent(context, MyDynamicsActivity.class));
    }

    public static void toMessage(Context context) {
        start(context, new Intent(context, MessageActivity.class));
    }

    public static void toHistory(Context context) {
        start(context, new Intent(context, HistoryActivity.class));
    }

    public static void toNotice(Context context) {
        start(context, new Intent(context, NoticeActivity.class));
    }

    public static void toSetting(Context context) {
        start(context, new Intent(context, SettingActivity.class));
    }
}
