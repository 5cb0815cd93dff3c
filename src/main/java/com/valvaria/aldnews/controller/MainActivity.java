package com.valvaria.aldnews.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;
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

/**
 * Home screen with the four sections Home, Video, Audio and Me, switched by the bottom bar. It
 * binds VoicedService for the whole app. Every section reads the service in onResume, so the first
 * section is shown only once the binding has published VOICE_SERVICE.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final Class<?>[] sections = {HomeFragment.class, VideoFragment.class, VoicedFragment.class, PersonalFragment.class};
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

        EventBus.subscribe(EventBus.VOICE_SERVICE, "", args -> showSection(0));
        bindService(new Intent(this, VoicedService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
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
        // Each visit gets a new section: the pages of a section live in this activity's fragment
        // manager, and a reused section would take the pages of its last visit back.
        FragmentManagerHelper.getInstance(this).replaceFragment(
                Fragment.instantiate(this, sections[index].getName()), R.id.fl_content);
    }

    @Override
    protected void onDestroy() {
        EventBus.unsubscribe(EventBus.VOICE_SERVICE, "");
        VoicedPlayerManager.getInstance().saveList();
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
