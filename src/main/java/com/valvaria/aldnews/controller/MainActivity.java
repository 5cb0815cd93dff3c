/*
 * Drives the home screen. initView wires the tabs, places the mini player, subscribes to
 * VOICE_SERVICE and then binds the service. The first showSection(0) comes from that event, not
 * from initView. showSection keeps one lazily created fragment per index, tracks the visible index
 * in shown, and swaps sections with hide and show in a single transaction. onDestroy drops the
 * subscription, saves the voiced list and unbinds.
 */
package com.valvaria.aldnews.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.fragment.HomeFragment;
import com.valvaria.aldnews.controller.fragment.PersonalFragment;
import com.valvaria.aldnews.controller.fragment.VideoFragment;
import com.valvaria.aldnews.controller.fragment.VoicedFragment;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.controller.service.VoicedServiceConnection;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.FragmentManagerHelper;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;

/**
 * Home screen with the four sections Home, Video, Audio and Me, switched by the bottom bar. It
 * binds VoicedService for the whole app. Every section reads the service in onResume, so the first
 * section is shown only once the binding has published VOICE_SERVICE.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * sections and fragments are parallel by index, and the tab views built in initView must
     * follow the same order: home, video, voiced, personal.
     */
    private final Class<?>[] sections = {HomeFragment.class, VideoFragment.class, VoicedFragment.class, PersonalFragment.class};
    private final Fragment[] fragments = new Fragment[sections.length];
    /**
     * -1 means no section has been shown yet, so the first showSection hides nothing.
     */
    private int shown = -1;
    private final VoicedServiceConnection serviceConnection = new VoicedServiceConnection();
    private View[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new View[]{findView(R.id.tv_tab_home), findView(R.id.tv_tab_video),
                findView(R.id.tv_tab_voiced), findView(R.id.tv_tab_personal)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }

        // The mini player bar sits just above the bottom bar.
        VoicedPlayerManager.getInstance().createPopup(this);
        VoicedPlayerManager.getInstance().setAnchorView(findView(R.id.ll_bottom_bar));

        // Subscribing before bindService ensures the listener exists before the event can arrive.
        // Every delivery of this event calls showSection(0).
        EventBus.subscribe(EventBus.VOICE_SERVICE, "", args -> showSection(0));
        bindService(new Intent(this, VoicedService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity, and the loop index becomes the section index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showSection(i);
            }
        }
    }

    private void showSection(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // Each section is made once and hidden when left, so the answers it still waits for find it
        // attached; a video playing in the section left stops.
        FragmentTransaction transaction = FragmentManagerHelper.getInstance(this).beginTransaction();
        if (shown >= 0 && shown != index) {
            transaction.hide(fragments[shown]);
            // releaseAll runs on every real switch, not only when leaving the video section.
            VideoPlayerManager.releaseAll();
        }
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, sections[index].getName());
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets a switch made after the state is saved go through instead of
        // throwing, but the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        shown = index;
    }

    @Override
    protected void onDestroy() {
        // Uses the same empty tag that initView subscribed with.
        EventBus.unsubscribe(EventBus.VOICE_SERVICE, "");
        VoicedPlayerManager.getInstance().saveList();
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
