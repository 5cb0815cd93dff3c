/*
 * Collects free-text feedback and posts it to the server. initView wires the title bar's back
 * action, the send button and a text watcher. The watcher only dims the send button to 60% opacity
 * while the trimmed input is empty, so clicks still arrive and onClick must check the text itself.
 * A non-empty click leads to submitFeedback, which sends the text with an empty title and closes
 * the screen only when the server answers with code 200.
 */
package com.valvaria.aldnews.controller.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.widget.UCTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private UCTitleBar titleBar;
    private EditText feedbackInput;
    private TextView sendButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ScreenUtils.initScreen(this);
        ScreenUtils.initStatusBar(this);

        titleBar = (UCTitleBar) findView(R.id.title_bar);
        feedbackInput = (EditText) findView(R.id.et_feedback);
        sendButton = (TextView) findView(R.id.tv_send);

        titleBar.setLeftListener(FeedbackClickListener.create(this)).showDivider();
        titleBar.setTitle(getResources().getString(R.string.feedback));

        sendButton.setOnClickListener(this);
        feedbackInput.addTextChangedListener(this);
    }

    /**
     * Runs the same path as the system back key.
     */
    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void setupData() {

    }

    /**
     * Reads the input again here rather than taking it from the caller, trimming it so
     * whitespace-only text counts as empty. A user id of 0 or below is sent as an empty userId
     * string instead of a number.
     */
    private void submitFeedback() {
        Map<String, Object> params = new HashMap<>();

        String feedbackText = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackText)) {
            ToastUtils.show(getResources().getString(R.string.feedback_empty));
        } else {
            String userId = "";
            if (UserPrefs.getUserId() > 0) {
                userId = UserPrefs.getUserId() + "";
            }

            params.put("userId", userId);
            params.put("title", "");
            // The trimmed text travels under the key "context", and the title is always sent
            // empty.
            params.put("context", feedbackText);

            ApiRequester.post("user/addFeedback", params, new ResponseCallback() {
                @Override
                public void onSuccess(BaseModel result) {
                    // Only code 200 closes the screen. Any other code shows the server's own msg
                    // and leaves the typed text in place so the user can send again.
                    if (result != null && result.code == 200) {
                        finish();

                        ToastUtils.show(getResources().getString(R.string.feedback_success));
                    } else if (result != null) {
                        ToastUtils.show(result.msg);
                    } else {
                        // A null body and a transport failure in onFailure both end in the same
                        // generic failure text.
                        ToastUtils.show(getResources().getString(R.string.feedback_fail));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    ToastUtils.show(getResources().getString(R.string.feedback_fail));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // The send button is only dimmed, never disabled, so this check is what stops an
                // empty send.
                String feedback = feedbackInput.getText().toString().trim();
                if (!TextUtils.isEmpty(feedback)) {
                    submitFeedback();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed range in s, so after every keystroke the
        // alpha follows the trimmed content: 0.6 when blank, 1 otherwise.
        String feedback = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            sendButton.setAlpha(0.6f);
        } else {
            sendButton.setAlpha(1f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
