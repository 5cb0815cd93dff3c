/*
 * Shows a bottom input bar for posting either a comment on a news item or a reply to another user.
 * The caller supplies the target through setData and may register a callback. Publishing trims the
 * text, checks that it is non-empty and that the network is available, and then posts it to the
 * comment or reply endpoint chosen by isComment. On a 200 response the popup shows a success
 * message, dismisses itself and passes the posted text to the callback; any other response or a
 * failure shows the failure message.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.KeyboardUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.data.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class CommentPopup extends BasePopup implements View.OnClickListener{
    private EditText commentInput;

    private String newsId;
    private long toUserId;
    private long replyId;
    private long state;
    /**
     * True posts a new comment; false posts a reply addressed to toUserId and tied to the entry
     * identified by replyId.
     */
    private boolean isComment;

    private Callback1<String> callback;

    public CommentPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_comment;
    }

    @Override
    public void initViews() {
        commentInput = findViewById(R.id.et_comment);
        TextView publishText = findViewById(R.id.tv_publish);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        publishText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Toggles the soft keyboard while the popup is set up, so typing can start at once.
        KeyboardUtils.toggleKeyboard((Activity) context);
    }

    /**
     * Writes the hint into the input, so it must be called after the views are bound; a null hint
     * keeps the layout's own hint.
     */
    public void setData(String newsId, long toUserId, long replyId, long state, String contentHint, boolean isComment){
        this.newsId = newsId;
        this.toUserId = toUserId;
        this.replyId = replyId;
        this.state = state;
        this.isComment = isComment;
        if (contentHint != null){
            commentInput.setHint(contentHint);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_publish:
                submit();
                break;
        }
    }

    public void setCallback(Callback1<String> callback){
        this.callback = callback;
    }

    private void submit(){
        final String content = commentInput.getText().toString().trim();
        // Input made only of whitespace counts as empty: only a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(content)){
            ToastUtils.show(AppUtils.getContext().getResources().getString(R.string.comment_empty));
        }else{
            // If the network check fails, nothing is posted from here.
            if (AppUtils.checkNetworkAvailable(context)){
                postComment(content);
            }
        }

    }

    private void onSubmitted(String content){

    }

    private void postComment(final String content){
        Map<String, Object> params = new HashMap<>();
        params.put("newsId", newsId);
        params.put("userId", UserPrefs.getUserId());
        params.put("content", content);
        // Example: an item whose state equals NEWS_TYPE_TOPIC is sent as state 2; any other item
        // is sent as 1.
        params.put("state", state == NewsItemModel.NEWS_TYPE_TOPIC ? 2 : 1);
        String url = null;
        if (isComment){
            url = "comment/";
        } else {
            url = "comment/reply";
            // Replies also carry the addressee and the id of the entry being answered.
            params.put("toUserId", toUserId);
            params.put("id", replyId);
        }
        ApiRequester.post(url, params, new ResponseCallback() {
            @Override
            public void onResponse(BaseModel result) {
                if (result.code == 200){
                    ToastUtils.show(AppUtils.getContext().getString(isComment ? R.string.comment_comment_success : R.string.comment_reply_success));
                    // Dismiss runs before the callback, so the callback sees the popup already
                    // closed.
                    dismiss();
                    if (callback != null){
                        callback.accept(content);
                    }
                } else {
                    ToastUtils.showResource(R.string.comment_reply_failed);
                }



            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils.showResource(R.string.comment_reply_failed);
            }
        });
    }


}
