/*
 * Shows a bottom sheet for editing the user's nickname, where the save button appears only while
 * the text differs from the original nickname. Saving runs two server calls in sequence.
 * checkNickName validates the trimmed text locally and asks the server whether the name can be
 * used, and only a 200 answer leads to updateNickName, which reads the input again and posts the
 * new nickname. A successful update passes the name to the caller's callback, stores it in
 * UserPrefs, shows a success message and closes the sheet; dismissing restores the window's full
 * opacity.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.KeyboardUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.data.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class NickNameModifyPopup extends BasePopup implements View.OnClickListener{
    private static final String TAG = "NickNameModify";
    private TextView cancelText, saveText;
    private EditText nickInput;
    private ImageView clearButton;
    private Callback1<String> callback;
    /**
     * Nickname the sheet opened with; when it is null, any text counts as a change.
     */
    private String originalNick;

    public NickNameModifyPopup(Context context, String originalNick, Callback1<String> callback){
        super(context);
        this.originalNick = originalNick;
        this.callback = callback;
        // Fills the input only when both the original nickname and the input view exist; otherwise
        // the input keeps its layout text.
        fillOriginalNick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_nick_name_modify;
    }

    @Override
    public void initViews() {
        cancelText = findViewById(R.id.tv_cancel);
        saveText = findViewById(R.id.tv_save);
        nickInput = findViewById(R.id.et_nick_name);
        clearButton = findViewById(R.id.iv_clear);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with original "Tom", typing "Tom" hides save and "Tom " shows it,
                // because this comparison does not trim while saving does.
                if (originalNick == null){
                    saveText.setVisibility(View.VISIBLE);
                } else {
                    if (originalNick.equals(s.toString())){
                        saveText.setVisibility(View.GONE);
                    } else {
                        saveText.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        nickInput.addTextChangedListener(textWatcher);

        // Toggles the keyboard and dims the window to half opacity; dismiss sets it back to 1.
        KeyboardUtils.toggleKeyboard((Activity) context);
        setBackgroundAlpha((Activity) context, 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                checkNickName();
                break;
            case R.id.iv_clear:
                // Clearing goes through the text watcher, so the save button reappears unless the
                // original nickname was itself empty.
                nickInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha((Activity) context, 1f);
        super.dismiss();
    }

    private void fillOriginalNick(){
        if (originalNick != null && nickInput != null){
            nickInput.setText(originalNick);
            // Places the cursor after the last character.
            nickInput.setSelection(originalNick.length());
        }
    }

    private void checkNickName(){
        final String nickName = nickInput.getText().toString().trim();

        // Validation runs in order: empty after trimming, then shorter than two characters, and
        // each failure only shows a toast. Example: "  ab " trims to "ab" and passes, while "a" is
        // rejected.
        if (TextUtils.isEmpty(nickName)){
            ToastUtils.show(context.getResources().getString(R.string.nick_name_empty));
        } else {
            Map<String, Object> params = new HashMap<>();
            if (nickName.length() < 2){
                ToastUtils.show(context.getResources().getString(R.string.nick_name_less));
            } else {
                params.put("userId", UserPrefs.getUserId());
                params.put("nickname", nickName);
                // The availability check is a GET with the user id and the candidate name; a null
                // result or any code other than 200 shows the check-failure message.
                ApiRequester.get("user/checkNicknameExist", params, new ResponseCallback() {
                    @Override
                    public void onResponse(BaseModel result) {
                        if (result == null){
                            ToastUtils.show(context.getResources().getString(R.string.nick_check_name_fail));
                        }else {
                            if (result.code == 200){
                                // The update rereads the input instead of reusing nickName, so it
                                // sends whatever the field holds when the check returns, and it
                                // checks for emptiness again.
                                updateNickName();
                            } else {
                                ToastUtils.show(context.getResources().getString(R.string.nick_check_name_fail));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            }
        }

    }

    private void updateNickName(){
        final String name = nickInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtils.show(context.getResources().getString(R.string.nick_name_empty));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserPrefs.getUserId());
            params.put("avatarPath", "");
            params.put("nickname", name);
            ApiRequester.post("user/updateUserInfo", params, new ResponseCallback() {
                @Override
                public void onResponse(BaseModel result) {
                    if (result == null){
                        ToastUtils.show(context.getResources().getString(R.string.nick_check_name_fail));
                    } else{
                        if (result.code == 200){
                            // On success the caller is told first, then the name is saved locally,
                            // the message is shown and the sheet closes.
                            if (callback != null) {
                                callback.accept(name);
                            }
                            UserPrefs.setNickName(name);
                            ToastUtils.show(context.getResources().getString(R.string.nick_name_modify_success));
                            dismiss();
                        } else {
                            ToastUtils.show(context.getResources().getString(R.string.nick_check_name_fail));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        }
    }

}
