/*
 * A process-wide singleton that links the audio UI pieces together. It holds the running
 * VoicedService set by setService, the playlist loaded from and saved to UserPrefs as JSON, the
 * floating controller popup, and the enabled, dismissed and paused flags. init loads the saved
 * list and the enabled preference. showPopup and showPopupIfNeeded show the popup only when it is
 * enabled and the list is non-empty, and dismissPopup hides it.
 */
package com.valvaria.aldnews.controller.voiced;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.valvaria.aldnews.controller.popup.VoicedControllerPopup;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.VoicedListModel;

import java.util.ArrayList;
import java.util.List;

public class VoicedPlayerManager {
    private VoicedService service;
    private Context appContext;
    private VoicedControllerPopup musicPopup;
    private boolean voiceEnabled;
    private Gson gson = new Gson();
    private List<NewsDetailVoicedModel> voicedList = new ArrayList<>();
    private boolean dismissed = false;
    private boolean paused = false;
    private View anchorView;

    private static class SingletonHolder {
        /**
         * The holder idiom creates the instance once, on the first getInstance call, and JVM class
         * initialisation makes that creation thread-safe.
         */
        private static VoicedPlayerManager INSTANCE = new VoicedPlayerManager();
    }

    public static VoicedPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application context) {
        // Stores the application context rather than the argument itself, so no activity is held.
        this.appContext = context.getApplicationContext();

        loadLocalList();

        voiceEnabled = UserPrefs.getShowController();
    }

    private void loadLocalList() {
        // Parses the JSON saved in prefs; if parsing yields null, the list stays as it was.
        VoicedListModel model = gson.fromJson(UserPrefs.getVoicedList(), VoicedListModel.class );
        if(model != null) {
            // Entries are appended to whatever the list already holds.
            voicedList.addAll(model.subList);
        }
    }

    public List<NewsDetailVoicedModel> getVoicedList() {
        // Returns the live list, so callers that change it also change what saveList writes next.
        return voicedList;
    }

    public VoicedService getService() {
        return service;
    }

    public void setService(VoicedService service) {
        this.service = service;
    }

    public VoicedControllerPopup getPopup() {
        return musicPopup;
    }

    public void createPopup(Context context) {
        musicPopup = new VoicedControllerPopup(context);
    }

    public void showPopup(View parent) {
        // Needs createPopup to have been called first; this method does not create the popup.
        if(voiceEnabled && (!getVoicedList().isEmpty())) {
            musicPopup.refresh();
            musicPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showPopupIfNeeded(Context context) {
        // A popup the user has dismissed stays hidden until setDismissed(false) is called.
        if(voiceEnabled && (!dismissed)) {
            if(anchorView != null &&(!getVoicedList().isEmpty())) {
                // Unlike showPopup, this path creates the popup on first use.
                if (musicPopup == null)
                    musicPopup = new VoicedControllerPopup(context);
                musicPopup.showAtAnchor(anchorView);
            }
        }
    }

    public void dismissPopup() {
        if (musicPopup != null) {
            musicPopup.dismiss();
        }
    }

    public boolean isEnabled() {
        return voiceEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
        // The choice is saved to prefs, so init restores it on the next launch.
        UserPrefs.setShowController(enabled);
    }

    public void saveList() {
        VoicedListModel model = new VoicedListModel();
        // Copies the current entries into a fresh model before serialising it, so the saved JSON
        // reflects the list at this moment.
        model.subList.addAll(getVoicedList());
        UserPrefs.setVoicedList( gson.toJson(model) );
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
