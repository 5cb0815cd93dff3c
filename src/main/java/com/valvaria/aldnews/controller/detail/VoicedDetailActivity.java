/*
 * Drives the audio detail screen, adding playback controls, a seek bar and a related-audio list to
 * the comment screen it extends, all acting on the player service shared through
 * VoicedPlayerManager. initData picks one of three starts: rebuild from the player's current item
 * when the caller says data is ready, fetch a playlist by uid and select index 0, or load the
 * single item named by newsId. Whenever the current item changes, the detail, the read history and
 * the first comment page are reloaded for its dataId. The screen registers as a playback listener
 * and as a COMMENT_NUM subscriber during setup and removes both in onDestroy.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.NewsRecommendAdapter;
import com.valvaria.aldnews.controller.popup.VoicedListPopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlaybackCallback;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.VoicedListModel;
import com.valvaria.aldnews.model.enmu.VoicedModeEnum;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.UCMusicSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicedDetailActivity extends CommentBaseActivity implements View.OnClickListener, VoicedPlaybackCallback,
        UCMusicSeekBar.OnSeekBarChangeListener {

    /**
     * Intent extra read as a boolean; true means the shared player already holds a playlist, so
     * nothing is fetched and the screen is rebuilt from the player's state.
     */
    public static final String EXTRA_IS_DATA_READY = "isDataReady";
    /**
     * Intent extra holding the uid of an audio list; when it is non-empty and dataReady is false,
     * the playlist is fetched from contents/sound/<uid>.
     */
    public static final String EXTRA_UID = "uid";
    @BindView(R.id.relation_news_title)
    TextView relationNewsTitleView;
    @BindView(R.id.relation_news_list)
    RecyclerView relationNewsRecycleView;
    @BindView(R.id.relation_news_view)
    LinearLayout relationNewsView;
    NewsRecommendAdapter relationNewsAdapter;
    List<NewsItemModel> relationNewsList = new ArrayList<>();
    String newsLabel;
    String voicedUid;
    boolean dataReady;
    private NestedScrollView scrollView;
    // 标题
    TextView titleView;
    private TextView timeView;
    private TextView totalTimeView;
    private UCMusicSeekBar seekBar;
    // 缩略图
    ImageView thumbView;
    // CD
    private ImageView cdView;
    private ImageView modeView;
    // 上一个
    private ImageView previousView;
    // 播放/暂停
    private ImageView playView;
    // 下一个
    private ImageView nextView;
    // 列表
    private ImageView listView;
    private Animation rotateAnimation;
    /**
     * Comment page to load; it is reset to 1 and the comment list cleared each time the current
     * item changes.
     */
    private int commentPage = 1;
    /**
     * Page of the uid list; it is sent with the playlist request and given to each new playlist
     * popup, which reports later page changes back through setPageNum.
     */
    private int pageNum = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voiced_detail;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Missing extras give false and null, which sends initData down the single-item path using
        // the parent's newsId.
        dataReady = getIntent().getBooleanExtra(EXTRA_IS_DATA_READY, false);
        voicedUid = getIntent().getStringExtra(EXTRA_UID);
        newsLabel = getIntent().getStringExtra("NEWS_LABEL");

        // One Animation instance is shared by every start and clear of the CD rotation.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);

        newsType = 3;
        // args[0] is the comment count as an Integer and args[1] a boolean saying whether the
        // comment list should refresh; onDestroy removes the subscription with the same key pair.
        EventBus.subscribe("COMMENT_NUM", "", args -> updateCommentCount(args));
    }

    void updateCommentCount(Object[] args) {
        // Each view is checked on its own, so a null one only skips its part of the update.
        if (newsCommentNumView != null) {
            // A count of 0 hides the badge, while the all-comments button below stays visible and
            // shows the count through formatCount rather than formatCountCapped.
            newsCommentNumView.setVisibility((Integer) args[0] > 0 ? View.VISIBLE : View.GONE);
            newsCommentNumView.setText(NewsItemHelper.formatCountCapped((Integer) args[0]));

            if (commentAdapter != null && (boolean) args[1]) {
                commentAdapter.notifyDataSetChanged();
            }
        }

        if (allCommentButton != null) {
            allCommentButton.setVisibility(View.VISIBLE);
            allCommentButton.setText(String.format(getString(R.string.news_detail_all_comment),
                    NewsItemHelper.formatCount((Integer) args[0])));
        }
    }

    @Override
    protected void initView() {
        // Set before the parent's initView runs, so any use of it there already sees false.
        setShowAllComments(false);
        super.initView();

        ScreenUtils.initWindow(this);
        ScreenUtils.initStatusBar(this);

        scrollView = findView(R.id.nsc_main);
        titleView = findView(R.id.tv_title);
        timeView = findView(R.id.tv_time);
        totalTimeView = findView(R.id.tv_time_total);
        seekBar = findView(R.id.seek_bar);
        thumbView = findView(R.id.iv_voiced_thumb);
        cdView = findView(R.id.iv_voiced_cd);
        modeView = findView(R.id.iv_mode);
        previousView = findView(R.id.iv_pre);
        playView = findView(R.id.iv_play);
        nextView = findView(R.id.iv_next);
        listView = findView(R.id.iv_list);

        titleBar.setTitle("");
        relationNewsTitleView.setText(R.string.news_detail_relation_music);

        modeView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        listView.setOnClickListener(this);

        // The service keeps this activity as a listener until onDestroy removes it; until then
        // playback events update this screen.
        VoicedPlayerManager.getInstance().getService().addListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // The stored mode value is used directly as the image level, so the icon follows whatever
        // value switchPlayMode last stored.
        updateModeIcon();
    }

    /**
     * Syncs the button and the CD to the service's playing state; setAnimation attaches the
     * rotation without the explicit start that updateCdAnimation uses.
     */
    private void updatePlayButton() {
        if (VoicedPlayerManager.getInstance().getService().isPlaying()) {
            playView.setImageResource(R.drawable.ic_voiced_pause);
            cdView.setAnimation(rotateAnimation);
        } else {
            playView.setImageResource(R.drawable.ic_voiced_play);
            cdView.clearAnimation();
        }
    }

    private void updateCdAnimation() {
        if (VoicedPlayerManager.getInstance().getService().isPlaying()) {
            cdView.startAnimation(rotateAnimation);
        } else {
            cdView.clearAnimation();
        }
    }

    @Override
    protected void initData() {
        initListeners();

        relationNewsRecycleView.setNestedScrollingEnabled(false);
        relationNewsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a related item only appends it to the shared playlist; nothing is played or
        // opened from here.
        Callback1<NewsItemModel> itemCallback = new Callback1<NewsItemModel>() {
            @Override
            public void accept(NewsItemModel model) {
                VoicedPlayerManager.getInstance().getService().addToPlayList(new NewsDetailVoicedModel(model), null);
            }
        };
        relationNewsRecycleView.setAdapter(relationNewsAdapter = new NewsRecommendAdapter(relationNewsList, itemCallback));

        // Exactly one of three starts runs: restore from the player, fetch a playlist by uid, or
        // load the single item named by newsId.
        if (dataReady) {
            restorePlayer();
        } else {
            if (!TextUtils.isEmpty(voicedUid)) {
                // Current playback stops, and index -1 with a null model marks nothing as selected
                // while the list loads.
                VoicedPlayerManager.getInstance().getService().stopPlayback();
                playItem(-1, null);
                loadVoicedList();
            } else {
                loadDetail();
                recordReadHistory();
                commentPage = 1;
                commentList.clear();
                loadComments(commentPage);
            }
        }

        // Runs after every start and reflects what the service is doing at this moment; on the uid
        // path playback was just stopped.
        updatePlayButton();
    }

    /**
     * Sets index and model on the service together; callers pass matching pairs such as (0, first
     * item) or (-1, null).
     */
    private void playItem(int index, NewsDetailVoicedModel item) {
        VoicedPlayerManager.getInstance().getService().setCurrentIndex(index);
        VoicedPlayerManager.getInstance().getService().setCurrentModel(item);
        // The popup is bound again every time the current item changes.
        VoicedPlayerManager.getInstance().getPopup().bindStoredItem();
    }

    private void restorePlayer() {
        // When the player has a list but no current model, its first item is chosen before the
        // time labels and the seek bar are filled.
        if (VoicedPlayerManager.getInstance().getService().getCurrentModel() == null) {
            playItem(0, VoicedPlayerManager.getInstance().getVoicedList().get(0));
        }

        // Positions are in milliseconds, and the seek bar uses the same unit, so its progress goes
        // straight to seekTo in onStopTrackingTouch.
        timeView.setText(TimeUtils.formatDurationMs(VoicedPlayerManager.getInstance()
                .getService().getMediaPlayer().getCurrentPosition()));
        totalTimeView.setText(TimeUtils.formatDurationMs(VoicedPlayerManager.getInstance()
                .getService().getMediaPlayer().getDuration()));
        seekBar.setMax(VoicedPlayerManager.getInstance().getService().getMediaPlayer().getDuration());
        seekBar.setProgress(VoicedPlayerManager.getInstance().getService().getMediaPlayer().getCurrentPosition());

        NewsDetailVoicedModel currentItem = VoicedPlayerManager.getInstance().getService().getCurrentModel();
        // newsId and newsLabel come from the restored item, so the detail and comment loads below
        // refer to it.
        newsId = currentItem.dataId;
        newsLabel = currentItem.labelArray;

        loadDetail();
        recordReadHistory();
        commentPage = 1;
        commentList.clear();
        loadComments(commentPage);
    }

    private void loadVoicedList() {
        Map<String, Object> params = new HashMap<>();
        params.clear();
        params.put("pageNum", pageNum);
        // The page size is fixed at 10, and pageNum follows the last page the popup reported.
        params.put("pageSize", 10);

        // Unlike loadDetail, this request is built on the full base URL from AppConfig.
        ApiRequester.get(AppConfig.getApiBaseUrl() + "contents/sound/" + voicedUid, params, new ResponseCallback() {

            @Override
            public void onSuccess(BaseModel data) {
                // A null response, a non-200 code or an error all leave the screen without a
                // playlist, so it closes as on an empty one.
                if (data != null && data.code == 200) {
                    playVoicedList(gson.fromJson(data.getData(), VoicedListModel.class));
                } else {
                    playVoicedList(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                playVoicedList(null);
            }

        });
    }

    private void playVoicedList(VoicedListModel data) {
        // A null body, a missing subList or an empty list all end the screen with a toast;
        // otherwise initFromPlayer runs once the service has taken the list.
        if (data == null || data.subList == null || data.subList.size() == 0) {
            ToastUtils.showResource(R.string.no_news_data);
            finish();
        } else
            VoicedPlayerManager.getInstance().getService().setPlayList(data.subList, () -> initFromPlayer());
    }

    void initFromPlayer() {
        // Item 0 of the manager's list is taken as the starting item.
        NewsDetailVoicedModel currentItem = VoicedPlayerManager.getInstance().getVoicedList().get(0);
        if (currentItem != null) {
            UserPrefs.setVoicedId(currentItem.dataId);
            // On this path voicedUid is non-empty, so onNewsDetailReceived passes its guard and
            // loads the detail and comments for the item.
            onNewsDetailReceived(currentItem);
            playItem(0, currentItem);
        }
        // The popup opens even when no first item was found.
        showPlaylistPopup();
    }

    private void switchPlayMode() {
        // Modes cycle LOOP, SHUFFLE, SINGLE, LIST and back to LOOP; for example, a stored SINGLE
        // becomes LIST and shows the list-mode toast.
        VoicedModeEnum modeEnum = VoicedModeEnum.valueOf(UserPrefs.getVoicedMode());
        switch (modeEnum) {
            case LOOP:
                modeEnum = VoicedModeEnum.SHUFFLE;
                ToastUtils.show(getResources().getString(R.string.voiced_mode_shuffle));
                break;
            case SHUFFLE:
                modeEnum = VoicedModeEnum.SINGLE;
                ToastUtils.show(getResources().getString(R.string.voiced_mode_single));
                break;
            case SINGLE:
                modeEnum = VoicedModeEnum.LIST;
                ToastUtils.show(getResources().getString(R.string.voiced_mode_list));
                break;
            case LIST:
                modeEnum = VoicedModeEnum.LOOP;
                ToastUtils.show(getResources().getString(R.string.voiced_mode_loop));
                break;
        }
        // The new mode is stored in UserPrefs before updateModeIcon reads it back.
        UserPrefs.setVoicedMode(modeEnum.value());
        updateModeIcon();
    }

    private void updateModeIcon() {
        int mode = UserPrefs.getVoicedMode();
        modeView.setImageLevel(mode);
    }

    private void loadDetail() {
        Map<String, Object> params = new HashMap<>();
        // newsId must be set before this call; each caller either assigns it first or uses the one
        // from the parent.
        params.put("dataId", newsId);
        params.put("userId", UserPrefs.getUserId());
        params.put("equipment", AppUtils.getAndroidId());

        // The response is handled by VoicedDetailLoadCallback.
        ApiRequester.get("contents/" + newsId, params, new VoicedDetailLoadCallback(this));
    }

    private void showPlaylistPopup() {
        // A new popup is built on each call with the current pageNum, and its callback writes page
        // changes back so the next popup opens on that page.
        VoicedListPopup popup = new VoicedListPopup(this,
                voicedUid, pageNum, page -> setPageNum(page));
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void setPageNum(int val) {
        pageNum = val;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.iv_pre:
                // Previous and next only instruct the service; this method does not update the
                // screen for them.
                VoicedPlayerManager.getInstance().getService().playPrevious();
                break;
            case R.id.iv_play:
                VoicedPlayerManager.getInstance().getService().playOrPause();
                // playOrPause comes first so both updates read the new playing state.
                updateCdAnimation();
                updatePlayButton();
                break;
            case R.id.iv_next:
                VoicedPlayerManager.getInstance().getService().playNext();
                break;
            case R.id.iv_list:
                showPlaylistPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared service and the event bus so neither calls into the
        // destroyed activity.
        VoicedPlayerManager.getInstance().getService().removeListener(this);
        EventBus.unsubscribe("COMMENT_NUM", "");
    }

    @Override
    public void onPlayStart() {
        playView.setImageResource(R.drawable.ic_voiced_pause);
        cdView.startAnimation(rotateAnimation);
    }

    @Override
    public void onPlayPause() {
        cdView.clearAnimation();
        playView.setImageResource(R.drawable.ic_voiced_play);
    }

    @Override
    public void onPrepared() {
        totalTimeView.setText(TimeUtils.formatDurationMs(VoicedPlayerManager.getInstance()
                .getService().getMediaPlayer().getDuration()));
        // The maximum becomes the new item's duration in milliseconds, and progress returns to 0.
        seekBar.setMax(VoicedPlayerManager.getInstance().getService().getMediaPlayer().getDuration());
        seekBar.setProgress(0);
        cdView.setAnimation(rotateAnimation);
    }

    @Override
    public void onNewsDetailReceived(NewsDetailVoicedModel data) {
        // Acts only for a uid playlist or a list of more than one item; for example, an item
        // opened by newsId with a one-item list leaves the screen unchanged.
        if (!TextUtils.isEmpty(voicedUid) || VoicedPlayerManager.getInstance().getVoicedList().size() > 1) {
            timeView.setText(TimeUtils.formatDurationMs(0));
            seekBar.setProgress(0);

            newsId = data.dataId;
            loadDetail();
            recordReadHistory();

            newsLabel = data.labelArray;
            commentPage = 1;
            commentList.clear();
            loadComments(commentPage);

            // Scrolls back to the top so the new item's header is in view.
            scrollView.fullScroll(NestedScrollView.FOCUS_UP);

            VoicedPlayerManager.getInstance().getPopup().bindStoredItem();
        }
    }

    @Override
    public void onSeek(int position) {
        // The maximum is read from the player's duration on each seek, so the progress stays
        // within the current item's length.
        seekBar.setMax(VoicedPlayerManager.getInstance().getService().getMediaPlayer().getDuration());
        seekBar.setProgress(position);
        timeView.setText(TimeUtils.formatDurationMs(position));
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onCompletion() {
        cdView.clearAnimation();
        playView.setImageResource(R.drawable.ic_voiced_play);
    }

    @Override
    public void onProgressChanged(UCMusicSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(UCMusicSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(UCMusicSeekBar seekBar) {
        // Progress is in milliseconds, the same unit as the player, so it is passed straight to
        // seekTo.
        VoicedPlayerManager.getInstance().getService().seekTo(seekBar.getProgress());
    }

    @Override
    protected void updateFooter(CommentModel.CommentData data) {
        super.updateFooter(data);

        if (recyclerViewWithFooter != null) {
            // Once the parent has updated the footer, it is always set to its end state on this
            // screen.
            recyclerViewWithFooter.setEnd();
        }
    }
}
