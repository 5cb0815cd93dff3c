/*
 * Runs a login screen that supports phone-and-code login and social-platform login. initData reads
 * how the screen was opened and builds a 60-second countdown, initView binds views and listeners,
 * and configShare sets up UMShareAPI; configShare relies on backButton having already been bound
 * by initView. Tapping the code button checks the phone, starts the countdown and requests a
 * verification code. Tapping login, or completing a platform authorization, leads into doLogin,
 * which sends either a Basic Authorization entry or third-party profile fields. A 200 response
 * with data is parsed into UserInfo, stored through UserPrefs and closes the activity; every other
 * outcome only shows a toast.
 */
package com.valvaria.aldnews.controller.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.UserInfo;
import com.valvaria.aldnews.util.DigestUtils;
import com.valvaria.aldnews.util.KeyboardUtils;
import com.valvaria.aldnews.util.PhoneUtil;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the EXTRA_FROM intent extra. They are compared only against from, so FROM_CLOSE
     * sharing the value 2 with SOURCE_WECHAT does not clash.
     */
    public static final int FROM_NORMAL = 0x01;
    public static final int FROM_CLOSE = 0x02;
    /**
     * Source tags passed to doLogin and sent as socialSource. LOGIN_TYPE_CODE (1) differs from 2,
     * 3 and 4, which is how doLogin tells code login apart from platform login.
     */
    public static final int SOURCE_WECHAT = 0x02;
    public static final int SOURCE_QQ = 0x03;
    public static final int LOGIN_TYPE_CODE = 0x01;
    public static final int SOURCE_SINA = 0x04;
    public static final String EXTRA_FROM = "from";
    /**
     * Read from the platform map only for the log line in onComplete.
     */
    private static final String UID_KEY = "uid";
    private ImageView backButton;
    private EditText telInput;
    private EditText codeInput;
    private TextView warnText;
    private LinearLayout rootLayout;
    private ImageView wechatButton;
    private ImageView qqButton;
    private ImageView sinaButton;
    private TextView telErrorText;
    private TextView codeErrorText;
    private TextView loginButton;
    private TextView codeButton;
    /**
     * FROM_NORMAL or FROM_CLOSE. It selects the back icon in configShare and the exit animation in
     * onBackPressed.
     */
    private int from;
    private CodeCountDownTimer countDownTimer;
    private UMShareAPI shareApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // An intent without the extra falls back to FROM_NORMAL.
        from = getIntent().getIntExtra(EXTRA_FROM, FROM_NORMAL);
        // A 60000 ms total with 1000 ms ticks makes the code button count down for about sixty
        // seconds before it becomes usable again.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findView(R.id.ll_root);
        backButton = (ImageView) findView(R.id.iv_back);
        wechatButton = (ImageView) findView(R.id.iv_wechat);
        qqButton = (ImageView) findView(R.id.iv_qq);
        sinaButton = (ImageView) findView(R.id.iv_sina);
        telErrorText = (TextView) findView(R.id.tv_tel_error);
        codeButton = (TextView) findView(R.id.tv_code);
        codeErrorText = (TextView) findView(R.id.tv_code_error);
        loginButton = (TextView) findView(R.id.tv_login);
        warnText = (TextView) findView(R.id.tv_warn);
        telInput = (EditText) findView(R.id.et_tel);
        codeInput = (EditText) findView(R.id.et_code);
        ScreenUtils.setTransparentStatusBar(this);
        bindListeners();
    }

    @Override
    protected void configShare() {
        // Only FROM_CLOSE swaps in the close icon; every other value keeps the layout's default
        // back icon.
        switch (from) {
            case FROM_CLOSE:
                backButton.setImageResource(R.drawable.ic_back_close);
                break;
            default:
                break;
        }
        shareApi = UMShareAPI.get(this);
        // 分享配置
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        shareApi.setShareConfig(config);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        warnText.setOnClickListener(this);
        // Only the login button's background follows the code length. The click listener stays
        // attached either way, and doLogin checks the inputs again.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length of 6 enables the button style without looking at the phone. A length of
                // 4 also requires checkPhone, which shows or hides the phone error as a side
                // effect.
                if (s.length() == 6 || (s.length() == 4 && checkPhone())) {
                    // 输入验证码
                    loginButton.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.shape_login_enable));
                    KeyboardUtils.hideKeyboardIfActive(LoginActivity.this);
                } else {
                    loginButton.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.shape_login_unenable));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_code:
                // 验证码
                if (checkPhone()) {
                    countDownTimer.start();
                    requestVerificationCode();
                }
                break;
            case R.id.tv_login:
                // 登录
                doLogin(LOGIN_TYPE_CODE, null);
                break;
            case R.id.iv_wechat:
                //微信登录
                loginWithWechat();
                break;
            case R.id.iv_qq:
                //qq登录
                loginWithQq();
                break;
            case R.id.iv_sina:
                // 微博登录
                loginWithSina();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps later ticks from writing to codeButton after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super.onBackPressed(), so the slide-down exit
        // animation applies to the closing activity only when it was opened with FROM_CLOSE.
        super.onBackPressed();
        if (from == FROM_CLOSE) {
            overridePendingTransition(0, R.anim.trans_y_login_down);
        }
    }

    private void loginWithQq() {
        // Each platform login first checks that the platform app is installed. If it is not, it
        // shows a toast and stops without calling getPlatformInfo.
        boolean isAppInstall = shareApi.isInstall(this, SHARE_MEDIA.QQ);
        if (!isAppInstall) {
            ToastUtils.show(getResources().getString(R.string.install_qq));
            return;
        }
        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, createAuthListener(SOURCE_QQ));
    }

    private void loginWithWechat() {
        boolean isAppInstall = shareApi.isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!isAppInstall) {
            ToastUtils.show(getResources().getString(R.string.install_wechat));
            return;
        }
        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, createAuthListener(SOURCE_WECHAT));
    }

    private void loginWithSina() {
        boolean isAppInstall = shareApi.isInstall(this, SHARE_MEDIA.SINA);
        if (!isAppInstall) {
            ToastUtils.show(getResources().getString(R.string.install_sina));
            return;
        }
        shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, createAuthListener(SOURCE_SINA));
    }

    /**
     * The source value is captured so that onComplete can forward it to doLogin and onCancel can
     * choose its message.
     */
    private UMAuthListener createAuthListener(final int source) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                ToastUtils.show(getResources().getString(R.string.sso_success));
                Log.i("UMAuthListener", "onComplete: " + map.get(UID_KEY));
                // The platform's user map is handed over unchanged, and fillThirdPartyParams later
                // reads its uid, name and iconurl entries.
                doLogin(source, map);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ToastUtils.show(getResources().getString(R.string.sso_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // WeChat and Sina get their own cancel messages, and any other source falls
                // through to the QQ message.
                ToastUtils.show(source == SOURCE_WECHAT ?
                        getResources().getString(R.string.sso_cancel_wechat) :
                        source == SOURCE_SINA ?
                                getResources().getString(R.string.sso_cancel_sina) :
                                getResources().getString(R.string.sso_cancel_qq));
            }
        };
    }

    private boolean checkPhone() {
        boolean flag = false;
        // The phone number is trimmed before it is checked. INVISIBLE rather than GONE keeps the
        // error text's space in the layout, so the form does not shift.
        if (!PhoneUtil.isValidPhone(telInput.getText().toString().trim())) {
            telErrorText.setVisibility(View.VISIBLE);
        } else {
            telErrorText.setVisibility(View.INVISIBLE);
            flag = true;
        }
        return flag;
    }

    private boolean checkCode() {
        boolean flag = false;
        // Only the trimmed length is checked here. For example, "123" fails and shows the error,
        // while "1234" passes.
        if (codeInput.getText().toString().trim().length() < 4) {
            codeErrorText.setVisibility(View.VISIBLE);
        } else {
            codeErrorText.setVisibility(View.INVISIBLE);
            flag = true;
        }
        return flag;
    }

    private void requestVerificationCode() {
        String phone = telInput.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        ApiRequester.get("user/getVerificationCode", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // A call counts as success only when the response is non-null and its code is 200.
                // Focus then moves to the code field so the user can type the code straight away.
                if (response != null && response.code == 200) {
                    ToastUtils.show(getResources().getString(R.string.code_get_success));
                    codeInput.requestFocus();
                } else {
                    ToastUtils.show(getResources().getString(R.string.code_get_fail));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getResources().getString(R.string.code_get_fail));
            }
        });
    }

    private void doLogin(int source, Map<String, String> map) {
        // Because of short-circuit evaluation, an invalid phone returns before checkCode runs, so
        // the code error view keeps its previous visibility.
        if (source == LOGIN_TYPE_CODE && (!checkPhone() || !checkCode())) {
            return;
        }
        String mobile = telInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String url = "user/thirdPartyLogin";
        Map<String, Object> params = new HashMap<>();
        if (source == LOGIN_TYPE_CODE) {
            url = "user/login";
            params.put("Accept", "application/json");
            // This follows the HTTP Basic scheme. For example, phone P and code 1234 are joined as
            // "P:1234", Base64-encoded and prefixed with "Basic ".
            params.put("Authorization", "Basic " + DigestUtils.encodeBase64(mobile + ":" + code).trim());
        } else {
            fillThirdPartyParams(source, map, params);
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                Gson parser = new Gson();
                // Outcomes: a null response or null data shows login_fail; a code other than 200
                // shows the server's msg; otherwise the user id, avatar, nickname and token are
                // stored before the activity finishes.
                if (response != null) {
                    if (response.code == 200) {
                        if (response.getData() != null) {
                            UserInfo userInfo = parser.fromJson(response.getData(), UserInfo.class);
                            // 保存userId
                            UserPrefs.setUserId(userInfo.getId());
                            //保存用户头像
                            UserPrefs.setAvatar(userInfo.getAvatar());
                            // 保存用户昵称
                            UserPrefs.setNickName(userInfo.getNickname());
                            // 保存Token
                            UserPrefs.setShowToken(response.getToken());
                            finish();
                            ToastUtils.show(getResources().getString(R.string.login_success));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.login_fail));
                        }
                    } else {
                        ToastUtils.show(response.msg);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.login_fail));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getResources().getString(R.string.login_fail));
            }
        };
        // Code login passes its map as the second argument and an empty map as the third;
        // third-party login swaps the two positions.
        if (source == LOGIN_TYPE_CODE) {
            ApiRequester.post(url, params, new HashMap<>(), callback);
        } else {
            ApiRequester.post(url, new HashMap<>(), params, callback);
        }
    }

    private void fillThirdPartyParams(int source, Map<String, String> map, Map<String, Object> params) {
        // The platform map's keys are renamed to the request fields, socialSource carries 2, 3 or
        // 4, and gender is always sent as 0.
        params.put("socialSource", source);
        params.put("uid", map.get("uid"));
        params.put("nickname", map.get("name"));
        params.put("avatar", map.get("iconurl"));
        params.put("gender", 0);
    }

    /**
     * The class is a non-static inner class, so it can reach codeButton and getResources of the
     * enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        private boolean ticking = false;

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ticking = true;
            // Integer division truncates the remaining time. For example, 45300 ms remaining shows
            // as "(45s)".
            codeButton.setText(getResources().getString(R.string.code_retry) + "(" + (millisUntilFinished / 1000) + "s)");
            codeButton.setTextColor(getResources().getColor(R.color.grey_959595));
            // Disabling the button on every tick keeps the code request from being sent again
            // during the countdown.
            if (codeButton.isEnabled()) {
                codeButton.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            ticking = false;
            codeButton.setText(getResources().getString(R.string.code_retry));
            codeButton.setTextColor(getResources().getColor(R.color.black_000000));
            // This restores the background to full opacity, re-enables the button and resets the
            // text and color so the user can request another code.
            codeButton.getBackground().setAlpha(255);
            if (!codeButton.isEnabled()) {
                codeButton.setEnabled(true);
            }
        }

        /**
         * It becomes true on the first tick and false again in onFinish.
         */
        public boolean isTicking() {
            return ticking;
        }
    }
}
