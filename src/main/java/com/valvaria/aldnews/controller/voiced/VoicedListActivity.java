/*
 * A screen for one audio channel that shows a VoicedListFragment for the channel passed in the
 * intent. It also shows a back button and an animated music button that opens the audio detail. It
 * registers itself as a listener on the shared VoicedService, so play and pause events refresh the
 * music button. On each resume it re-shows the shared player popup over its decor view, and on
 * pause it dismisses that popup. initData must run before initView and initContent, which use the
 * channel and the open fragment transaction.
 */
package com.valvaria.aldnews.controller.voiced;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.util.ScreenUtils;

public class VoicedListActivity extends BaseActivity implements View.OnClickListener,
        VoicedPlaybackCallback {
    public static final String EXTRA_CHANNEL = "channel";
    private ImageView backButton;
    private ImageView musicButton;
    private TextView titleView;
    /**
     * Taken from the music button's drawable; it is started and stopped to mirror whether the
     * service is playing.
     */
    private AnimationDrawable musicAnimation;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private VoicedChannelModel.Channel channel; // current channel


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voiced_list;
    }

    @Override
    protected void initData() {
        // The intent must carry a Channel under EXTRA_CHANNEL; initView reads channel.name without
        // a null check.
        channel = (VoicedChannelModel.Channel) getIntent().getSerializableExtra( EXTRA_CHANNEL );
        fragmentManager = getSupportFragmentManager();
        // Begun here and committed once in initContent; a FragmentTransaction cannot be committed
        // twice.
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.initWindow(this);

        backButton = findView( R.id.iv_back);
        musicButton = findView( R.id.iv_music);
        titleView = findView( R.id.tv_title);
        titleView.setText( channel.name );
        backButton.setOnClickListener( this );
        musicButton.setOnClickListener( this );
        // Assumes the music button's drawable is an AnimationDrawable; any other drawable throws
        // ClassCastException here.
        musicAnimation = (AnimationDrawable) musicButton.getDrawable();
        // The service must already be set on VoicedPlayerManager; unlike onDestroy, this line does
        // not check for null.
        VoicedPlayerManager.getInstance().getService().addListener(this);
    }

    @Override
    protected void initContent() {
        // list fragment for current channel
        VoicedListFragment fragment = VoicedListFragment.newInstance(channel);
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_music:
                // The true flag is passed through to the detail screen opened for the current
                // playlist.
                Navigator.openVoicedDetailWithReadyFlag(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMusicButton();
        // Posted to the view queue so the popup is shown after the window is laid out and
        // attached, which a PopupWindow needs before it can be placed.
        titleView.post(() -> refreshPlayerPopup());
    }

    void refreshPlayerPopup() {
        // The popup is one shared object, so it is dismissed before being shown again at this
        // screen's decor view.
        VoicedPlayerManager.getInstance().dismissPopup();
        VoicedPlayerManager.getInstance().showPopup(getWindow().getDecorView());
    }

    private void updateMusicButton() {
        // The button is hidden when the saved playlist is null or empty, because there is nothing
        // to open.
        if(VoicedPlayerManager.getInstance().getVoicedList() == null ||
                VoicedPlayerManager.getInstance().getVoicedList().isEmpty())
            musicButton.setVisibility(View.GONE);
        else
            musicButton.setVisibility(View.VISIBLE);

        // The animation follows the service's live playing state, so it must be re-checked on
        // resume and on every play or pause event.
        if(VoicedPlayerManager.getInstance().getService().isPlaying())
            musicAnimation.start();
        else
            musicAnimation.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoicedPlayerManager.getInstance().dismissPopup();
    }

    /**
     * Only start and pause change this screen's UI; the other callbacks are empty.
     */
    @Override
    public void onPlayStart() {
        updateMusicButton();
    }

    @Override
    public void onPlayPause() {
        updateMusicButton();
    }

    @Override
    public void onPrepared() {
    }


    @Override
    public void onNewsDetailReceived(NewsDetailVoicedModel news) {

    }

    @Override
    public void onSeek(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only if a service is still registered, so this screen does not
        // keep receiving events after it is destroyed.
        if (VoicedPlayerManager.getInstance().getService() != null) {
            VoicedPlayerManager.getInstance().getService().removeListener(this);
        }
    }
}
