/*
 * Runs the personal tab, which shows either the login buttons or the logged-in header, depending
 * on whether the stored user id is positive. A third-party login first checks that the platform
 * app is installed, then shows a loading dialog and asks the social SDK for the platform's user
 * info. On completion, that info is posted to user/thirdPartyLogin, and the returned user is
 * written into UserPrefs before the header is redrawn. Every resume re-reads UserPrefs, and when
 * logged in it also fetches the profile again. Clicks on the profile rows open other screens,
 * several only after AppUtils.checkLogin passes.
 */
package com.valvaria.aldnews.controller.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.UserInfo;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private static final String UID_KEY = "uid";
    // Values sent to the server as "socialSource"
    private static int WECHAT_TYPE = 2;
    private static int QQ_TYPE = 3;
    private static int SINA_TYPE = 4;
    private static int CORNER_RADIUS = ScreenUtils.dp2px(5.0F);

    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView phoneIcon;
    private ImageView avatarView;
    private LinearLayout loginLayout;
    private FrameLayout loggedInLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout settingLayout;
    private TextView nickNameText;
    private TextView collectText;
    private TextView dynamicText;
    private ImageView backgroundView;
    private ImageView sinaIcon;

    /**
     * Set in initData and read by the three login methods to check install state and start
     * authorization.
     */
    private UMShareAPI shareApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initData() {
        shareApi = UMShareAPI.get(getActivity());
        // The config is applied to the instance obtained for this activity, so later
        // getPlatformInfo calls in the login methods run with it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        shareApi.setShareConfig(config);
    }

    @Override
    protected void initView() {
        backgroundView = findView(R.id.view_background);
        wechatIcon = findView(R.id.iv_wechat);
        qqIcon = findView(R.id.iv_qq);
        phoneIcon = findView(R.id.iv_phone);
        avatarView = findView(R.id.iv_avatar);
        loginLayout = findView(R.id.ll_login);
        loggedInLayout = findView(R.id.rl_login_already);
        historyLayout = findView(R.id.rl_history);
        noticeLayout = findView(R.id.rl_notice);
        messageLayout = findView(R.id.rl_messgage);
        settingLayout = findView(R.id.rl_setting);
        nickNameText = findView(R.id.tv_nick_name);
        collectText = findView(R.id.tv_collect);
        dynamicText = findView(R.id.tv_dynamic);
        sinaIcon = findView(R.id.iv_sina);

        // Every registered view routes to onClick, which dispatches on the view id; the login
        // layout itself gets no listener, only its icons do.
        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        loggedInLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        collectText.setOnClickListener(this);
        dynamicText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // Background and avatar are sized relative to the screen width
        int width = ScreenUtils.getScreenSize(AppUtils.getContext()).x;
        // Example: on a 1080 px wide screen, height = (int)(1080 * .5861) = 632.
        int height = (int) (width * .5861f);
        float avatarSize = width * .256f;
        // These are upper bounds on the image view, not fixed sizes.
        backgroundView.setMaxWidth(width);
        backgroundView.setMaxHeight(height);
        // The cast requires the avatar's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
        // Continuing the example, avatarSize = 1080 * .256 = 276.48, so each side becomes
        // (int)(276.48 * .8) = 221 px.
        params.width = (int) (avatarSize * .8f);
        params.height = (int) (avatarSize * .8f);
        avatarView.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the stored avatar, or the default drawable as placeholder; refreshLoginState loads
        // it again on resume when logged in.
        ImageLoader.loadImage(avatarView, UserPrefs.getAvatar(), R.drawable.ic_user_avatar);
    }

    @Override
    public void onClick(View view) {
        // Avatar, nickname, settings and phone login open without a login check, while collection,
        // dynamic, message, history and notice open only when checkLogin returns true. The
        // logged-in layout has a listener but no case, so its clicks fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_wechat:
                loginWechat();
                break;
            case R.id.iv_qq:
                loginQq();
                break;
            case R.id.iv_sina:
                loginSina();
                break;
            case R.id.iv_avatar:
                Navigator.toUserInfo(getActivity());
                break;
            case R.id.tv_collect:
                if (AppUtils.checkLogin(getActivity())) {
                    Navigator.toCollection(getActivity());
                }
                break;
            case R.id.tv_dynamic:
                if (AppUtils.checkLogin(getActivity())) {
                    Navigator.toDynamic(getActivity());
                }
                break;
            case R.id.rl_messgage:
                if (AppUtils.checkLogin(getActivity())) {
                    Navigator.toMessage(getActivity());
                }
                break;
            case R.id.rl_history:
                if (AppUtils.checkLogin(getActivity())) {
                    Navigator.toHistory(getActivity());
                }
                break;
            case R.id.rl_notice:
                if (AppUtils.checkLogin(getActivity())) {
                    Navigator.toNotice(getActivity());
                }
                break;
            case R.id.rl_setting:
                Navigator.toSetting(getActivity());
                break;
            case R.id.tv_nick_name:
                Navigator.toUserInfo(getActivity());
                break;
            case R.id.iv_phone:
                Navigator.openLogin(getActivity(), LoginActivity.FROM_NORMAL);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the login or user-info screens redraws the header
        // from whatever UserPrefs now holds.
        refreshLoginState();
    }

    private void refreshLoginState() {
        // Any id above zero counts as logged in; zero or a negative id shows the login buttons.
        if (UserPrefs.getUserId() > 0) {
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(avatarView, UserPrefs.getAvatar(), R.drawable.ic_user_avatar);
            nickNameText.setText(UserPrefs.getNickName());
            backgroundView.setImageResource(R.drawable.bg_picture);
            // The fetched profile is only written to UserPrefs, so these views show it at the next
            // refresh, not now.
            loadUserInfo();
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            backgroundView.setImageResource(R.drawable.bg_my_login);
        }
    }

    private void loginQq() {
        // If the app is missing, only a toast appears; no loading dialog is shown and no
        // authorization starts.
        boolean installed = shareApi.isInstall(getActivity(), SHARE_MEDIA.QQ);
        if (!installed) {
            ToastUtils.show(getResources().getString(R.string.install_qq));
        } else {
            // This dialog is closed by the listener's onComplete, onError or onCancel; onStart
            // leaves it open.
            AppUtils.showLoading(getContext(), "授权中");
            shareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, createAuthListener(QQ_TYPE));
        }
    }

    private void loginWechat() {
        boolean installed = shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
        if (!installed) {
            ToastUtils.show(getResources().getString(R.string.install_wechat));
        } else {
            AppUtils.showLoading(getContext(), "授权中");
            shareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, createAuthListener(WECHAT_TYPE));
        }
    }

    private void loginSina() {
        boolean installed = shareApi.isInstall(getActivity(), SHARE_MEDIA.SINA);
        if (!installed) {
            ToastUtils.show(getResources().getString(R.string.install_sina));
        } else {
            AppUtils.showLoading(getContext(), "授权中");
            shareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, createAuthListener(SINA_TYPE));
        }
    }

    /**
     * The platform code is captured so onComplete can send it as socialSource and onCancel can
     * pick the matching message.
     */
    private UMAuthListener createAuthListener(final int type) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ToastUtils.show(getResources().getString(R.string.sso_success));
                AppUtils.dismissLoading();
                // The authorization dialog is swapped for a login dialog, which the callbacks in
                // loginWithThirdParty close.
                AppUtils.showLoading(getContext(), "登陆中");
                loginWithThirdParty(type, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i("getUMAuthListener", "onError: " + t.toString());
                ToastUtils.show(getResources().getString(R.string.sso_fail));
                AppUtils.dismissLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                AppUtils.dismissLoading();
                String content;
                // The else branch covers QQ_TYPE and any value other than the WeChat and Sina
                // codes.
                if (type == WECHAT_TYPE) {
                    content = getResources().getString(R.string.sso_cancel_wechat);
                } else if (type == SINA_TYPE) {
                    content = getResources().getString(R.string.sso_cancel_sina);
                } else {
                    content = getResources().getString(R.string.sso_cancel_qq);
                }
                ToastUtils.show(content);
            }
        };
    }

    private void loginWithThirdParty(int type, Map<String, String> data) {
        HashMap<String, Object> params = new HashMap<>();
        fillLoginParams(type, data, params);
        ApiRequester.post("user/thirdPartyLogin", new HashMap(), params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Closed before the reply is inspected, so every outcome of onSuccess ends with
                // the dialog gone.
                AppUtils.dismissLoading();
                Gson parser = new Gson();
                if (model != null) {
                    if (model.code == 200) {
                        // A 200 reply without data still shows the success toast, but it stores
                        // nothing and leaves the header unchanged.
                        if (model.getData() != null) {
                            UserInfo userInfo = parser.fromJson(model.getData(), UserInfo.class);
                            UserPrefs.setUserId(userInfo.getId());
                            UserPrefs.setAvatar(userInfo.getAvatar());
                            UserPrefs.setNickName(userInfo.getNickname());
                            // The token comes from the reply envelope, not from the parsed
                            // UserInfo.
                            UserPrefs.setShowToken(model.getToken());
                            // With a positive id stored, this switches to the logged-in header and
                            // calls loadUserInfo, so a login is followed by a second request for
                            // the profile.
                            refreshLoginState();
                        }
                        ToastUtils.show(getResources().getString(R.string.login_success));
                    } else {
                        // A non-200 reply shows the server's own message instead of a fixed
                        // string.
                        ToastUtils.show(model.msg);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.login_fail));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(getResources().getString(R.string.login_fail));
                AppUtils.dismissLoading();
            }
        });
    }

    private void fillLoginParams(int type, Map<String, String> data, Map<String, Object> params) {
        // Example: a QQ login sends socialSource 3 together with the SDK's uid, name and iconurl.
        // Keys absent from data are sent as null values, and gender is always 0.
        params.put("socialSource", type);
        params.put("uid", data.get("uid"));
        params.put("nickname", data.get("name"));
        params.put("avatar", data.get("iconurl"));
        params.put("gender", 0);
    }

    private void loadUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // Only reached from the logged-in branch of refreshLoginState, so the id here is above
        // zero.
        params.put("userId", UserPrefs.getUserId());

        ApiRequester.get("user/getUserInfoByUserId/", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                Gson parser = new Gson();
                Log.i("getUserInfo", "onNext: " + parser.toJson(model));
                // Only a 200 reply with data overwrites the stored avatar and nickname; onFailure
                // leaves them as they are.
                if (model.code == 200 && model.getData() != null) {
                    UserInfo userInfo = parser.fromJson(model.getData(), UserInfo.class);
                    UserPrefs.setAvatar(userInfo.getAvatar());
                    UserPrefs.setNickName(userInfo.getNickname());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
