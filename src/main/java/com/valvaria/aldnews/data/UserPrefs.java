/*
 * Gives named static getters and setters for user settings and session data, each reading or
 * writing one SpUtils entry under its own key. Nothing is cached here, so each call goes straight
 * to SpUtils. ApiRequester reads the user id and show token to decide on and fill the access token
 * header, and it resets the user id to 0 on an HTTP 401.
 */
package com.valvaria.aldnews.data;

import com.valvaria.aldnews.util.SpUtils;

/**
 * 用户设置相关参数，用户首选项
 */
public class UserPrefs {
    /**
     * These strings are the stored keys; renaming one makes its getter read a different entry, so
     * values saved under the old name are no longer found.
     */
    private static final String KEY_GUIDE = "guide";
    private static final String KEY_MENU = "menu";
    private static final String KEY_MENU_CHECKED = "menu_checked";
    private static final String KEY_VIDEO_MENU = "video_menu";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_VOICED_SEARCH_HISTORY="voicedSearchHistory";
    private static final String KEY_VOICED_MODE = "voicedMode";
    private static final String KEY_VOICED_ID = "voicedId";
    private static final String KEY_VOICED_LIST = "voicedList";
    private static final String KEY_SHOW_CONTROLLER = "showController";
    private static final String KEY_SHOW_TOKEN = "showToken";
    private static final String KEY_BARRAGE = "barrage";

    // 引导图信息
    public static Boolean getGuide() {
        return SpUtils.getBoolean(KEY_GUIDE);
    }

    public static void setGuide(boolean isGuide) {
        SpUtils.putBoolean(KEY_GUIDE, isGuide);
    }

    // 新闻菜单栏信息
    public static String getMenu() {
        return SpUtils.getString(KEY_MENU);
    }

    /**
     * Stored as given, with no parsing here; the same holds for the video menu and the checked
     * item.
     */
    public static void setMenu(String result) {
        SpUtils.putString(KEY_MENU, result);
    }

    // 菜单栏选中的item
    public static String getMenuChecked() {
        return SpUtils.getString(KEY_MENU_CHECKED);
    }

    // 视频菜单栏信息
    public static String getVideoMenu() {
        return SpUtils.getString(KEY_VIDEO_MENU);
    }

    public static void setVideoMenu(String result) {
        SpUtils.putString(KEY_VIDEO_MENU, result);
    }

    public static void setMenuChecked(String result) {
        SpUtils.putString(KEY_MENU_CHECKED, result);
    }

    // 用户ID
    public static int getUserId() {
        // A value above 0 counts as signed in for ApiRequester's token header; 0 is what it writes
        // after a 401.
        return SpUtils.getInt(KEY_USER_ID);
    }

    public static void setUserId(int userId) {
        SpUtils.putInt(KEY_USER_ID, userId);
    }

    // 用户头像
    public static String getAvatar() {
        return SpUtils.getString(KEY_AVATAR);
    }

    public static void setAvatar(String avatar) {
        SpUtils.putString(KEY_AVATAR, avatar);
    }

    // 用户昵称
    public static String getNickName() {
        return SpUtils.getString(KEY_NICK_NAME);
    }

    public static void setNickName(String nickName) {
        SpUtils.putString(KEY_NICK_NAME, nickName);
    }

    // 搜索历史
    public static String getSearchHistory() {
        return SpUtils.getString(KEY_SEARCH_HISTORY);
    }

    /**
     * The whole search history is kept as one string; nothing here splits, merges or limits
     * entries.
     */
    public static void setSearchHistory(String keyword) {
        SpUtils.putString(KEY_SEARCH_HISTORY, keyword);
    }

    // 声音模式
    public static int getVoicedMode(){
        return SpUtils.getInt(KEY_VOICED_MODE);
    }
    public static void setVoicedMode(int voiced_mode){
        SpUtils.putInt(KEY_VOICED_MODE,voiced_mode);
    }

    public static String getVoicedId() {
        return SpUtils.getString(KEY_VOICED_ID);
    }

    /**
     * Voice search history uses a separate key from the plain search history.
     */
    public static void setVoicedSearchHistory(String voiced_keyword) {
        SpUtils.putString(KEY_VOICED_SEARCH_HISTORY, voiced_keyword);
    }

    public static String getVoicedList(){
        return SpUtils.getString(KEY_VOICED_LIST);
    }
    public static void setVoicedId(String voicedId){
        SpUtils.putString(KEY_VOICED_ID,voicedId);
    }

    public static Boolean getShowController(){
        // Defaults to true when nothing is stored, unlike getGuide, which uses SpUtils.getBoolean
        // without a given default.
        return SpUtils.getBooleanWithDefault(KEY_SHOW_CONTROLLER,true);
    }
    public static void setVoicedList(String voicedList){
        SpUtils.putString(KEY_VOICED_LIST,voicedList);
    }

    public static String getShowToken() {
        // Sent unchanged as the X-Access-Token header, but only while the user id is above 0.
        return SpUtils.getString(KEY_SHOW_TOKEN);
    }

    public static void setShowToken(String showToken){
        SpUtils.putString(KEY_SHOW_TOKEN,showToken);
    }

    public static Boolean getBarrage(){
        // Also defaults to true when unset.
        return SpUtils.getBooleanWithDefault(KEY_BARRAGE,true);
    }

    public static void setShowController(boolean isShowController){
        SpUtils.putBoolean(KEY_SHOW_CONTROLLER,isShowController);
    }

    // 声音搜索历史
    public static String getVoicedSearchHistory(){
        return SpUtils.getString(KEY_VOICED_SEARCH_HISTORY);
    }

    public static void setBarrage(boolean isBarrage){
        SpUtils.putBoolean(KEY_BARRAGE,isBarrage);
    }

}
