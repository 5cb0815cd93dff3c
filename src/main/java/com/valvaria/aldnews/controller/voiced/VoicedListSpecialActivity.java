/*
 * A tabbed version of the channel list screen. It builds one VoicedListFragment per sub-channel of
 * the intent's channel, puts them in a ViewPager and links an XTabLayout to the pager. Like the
 * single-list screen, it listens to the shared VoicedService to animate the music button, and it
 * shows the shared player popup on resume and hides it on pause. initContent builds the fragments,
 * then the pager, then the tabs; the pager adapter needs the filled fragment list, and the tabs
 * need the pager.
 */
package com.valvaria.aldnews.controller.voiced;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.adapter.ChannelPagerAdapter;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class VoicedListSpecialActivity extends BaseActivity implements View.OnClickListener,
        VoicedPlaybackCallback {
    public static final String EXTRA_CHANNEL = "channel";
    private ImageView backButton;
    private ImageView musicButton;
    private TextView titleView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Filled by initFragments in the same order as channel.subList, so page i and sub-channel i
     * always match.
     */
    private List<Fragment> fragments;
    private AnimationDrawable musicAnimation;

    private VoicedChannelModel.Channel channel; // current channel


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voiced_list_special;
    }

    @Override
    protected void initData() {
        // The intent must carry a Channel whose subList is not null, because initView and
        // initContent read it without checks.
        channel = (VoicedChannelModel.Channel) getIntent().getSerializableExtra( EXTRA_CHANNEL );
        fragments = new ArrayList<>(); // channel tabs

    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.initWindow(this);
        backButton = findView( R.id.iv_back);
        musicButton = findView( R.id.iv_music);
        titleView = findView( R.id.tv_title);
        tabLayout = findView( R.id.tl_tab);
        viewPager = findView( R.id.vp_voiced_list);

        titleView.setText( channel.name );
        backButton.setOnClickListener( this );
        musicButton.setOnClickListener( this );
        musicAnimation = (AnimationDrawable) musicButton.getDrawable();
        // The shared service must already exist; only onDestroy guards against a null service.
        VoicedPlayerManager.getInstance().getService().addListener(this);
    }

    @Override
    protected void initContent() {
        initFragments();
        initViewPager();
        initTabs();
    }

    private void initFragments() {
        for (int i = 0; i < channel.subList.size(); i++) {
            // Each sub-channel gets its own list fragment; for example, a channel with three
            // sub-channels yields three pages.
            VoicedListFragment chanPlaylistFragment = VoicedListFragment.newInstance(channel.subList.get(i));
            fragments.add(chanPlaylistFragment);
        }
    }

    private void initViewPager() {
        // The support ViewPager raises any limit below 1 to 1, so neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        // The adapter receives both the fragments and the sub-channel list, so the two lists must
        // have the same length and order.
        pagerAdapter = new ChannelPagerAdapter( getSupportFragmentManager(), fragments, channel.subList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabs() {
        for (int i = 0; i < channel.subList.size(); i++) {
            // Adds one blank tab per sub-channel before the layout is bound to the pager, which
            // supplies the page content.
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateMusicButton() {
        // Hidden when no playlist is saved, shown otherwise; this matches the single-list screen.
        if(VoicedPlayerManager.getInstance().getVoicedList() == null ||
                VoicedPlayerManager.getInstance().getVoicedList().isEmpty() )
            musicButton.setVisibility(View.GONE);
        else
            musicButton.setVisibility(View.VISIBLE);

        // Keeps the icon animation in step with the service's actual playback state.
        if(VoicedPlayerManager.getInstance().getService().isPlaying())
            musicAnimation.start();
        else
            musicAnimation.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_music:
                // Opens the audio detail for the saved playlist, the same as the single-list
                // screen.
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
        // Deferred until the view queue runs so the decor view is attached when the popup is
        // placed.
        titleView.post( () -> refreshPlayerPopup() );
    }

    void refreshPlayerPopup() {
        VoicedPlayerManager.getInstance().dismissPopup();
        VoicedPlayerManager.getInstance().showPopup(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup belongs to the process-wide manager, so leaving this screen must hide it.
        VoicedPlayerManager.getInstance().dismissPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared service so it stops calling back into a destroyed activity.
        if (VoicedPlayerManager.getInstance().getService() != null) {
            VoicedPlayerManager.getInstance().getService().removeListener(this);
        }
    }

    @Override
    public void onNewsDetailReceived(NewsDetailVoicedModel news) {

    }

    /**
     * Play and pause both redraw the music button; the remaining callbacks do nothing here.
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
}
