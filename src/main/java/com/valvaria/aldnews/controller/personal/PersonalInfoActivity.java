/*
 * Shows the signed-in user's nickname and round avatar and lets the user change either through
 * bottom popups. An avatar change runs as a chain: AvatarPopup starts an album or camera request,
 * onActivityResult turns the result into an image, compressImage shrinks it, and uploadAvatar
 * posts the file. On a 200 reply, updateAvatarPath sends the returned access path to the user-info
 * endpoint. When that succeeds, the new avatar is saved to UserPrefs and redrawn. One loading
 * indicator spans both requests, and the compressed file is deleted once the upload answers.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.popup.AvatarPopup;
import com.valvaria.aldnews.controller.popup.NickNameModifyPopup;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.AvatarModel;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.UserInfo;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.BitmapUtil;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.cache.FileUtils;
import com.valvaria.aldnews.util.image.CompressListener;
import com.valvaria.aldnews.util.image.ImageCompressUtil;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private UCTitleBar titleBar;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView birthdayView;
    private TextView phoneView;
    private TextView addressView;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;

    /**
     * Shared with AvatarPopup when it opens. After a camera result, this same file is decoded, so
     * both steps must use this one instance.
     */
    private File avatarFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initData() {
        // Set before any click can open the avatar popup, so the popup never receives a null file.
        avatarFile = new File(Environment.getExternalStorageDirectory(), "file");
    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.applyWindowStyle(this);

        titleBar = (UCTitleBar) findView(R.id.title_bar);
        avatarLayout = (RelativeLayout) findView(R.id.rl_avatar);
        nicknameLayout = (RelativeLayout) findView(R.id.rl_nickname);
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nicknameView = (TextView) findView(R.id.tv_nick_name);

        // The title bar's left button goes through a forwarder that calls onBackClick below.
        titleBar.setLeftListener(PersonalInfoClickForwarder.create(this));
        titleBar.setTitle(getResources().getString(R.string.personal_info));

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void loadData() {
        // Shows the cached profile from UserPrefs, with R.drawable.ic_user_avatar passed as the
        // placeholder image; no request is made here.
        nicknameView.setText(UserPrefs.getNickName());
        ImageLoader.loadCircle(avatarView, UserPrefs.getAvatar(), R.drawable.ic_user_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar:
                // The popup is given the activity and the target file. Its result comes back
                // through onActivityResult with REQUEST_CODE_ALBUM or REQUEST_CODE_CAMERA.
                AvatarPopup popup = new AvatarPopup(PersonalInfoActivity.this, avatarFile);
                popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
            default:
                break;
        }
    }

    private void showNicknameDialog() {
        NickNameModifyPopup modifyPopup = new NickNameModifyPopup(PersonalInfoActivity.this, UserPrefs.getNickName(),
                PersonalInfoNicknameCallback.create(this));
        modifyPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the window to half alpha while the popup is up. The dismiss listener set just after
        // calls restoreWindowAlpha to undo it.
        ScreenUtils.setBackgroundAlpha(PersonalInfoActivity.this, 0.5f);
        modifyPopup.setOnDismissListener(PersonalInfoDismissForwarder.create(this));
    }

    /**
     * Called through the nickname callback passed to NickNameModifyPopup, so the label can be
     * updated without reloading from UserPrefs.
     */
    void setNicknameText(String nickName) {
        nicknameView.setText(nickName);
    }

    /**
     * Undoes the 0.5 dimming from showNicknameDialog when the nickname popup is dismissed.
     */
    void restoreWindowAlpha() {
        ScreenUtils.setBackgroundAlpha(this, 1.0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored here, so data is only read when the request
        // completed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AvatarPopup.REQUEST_CODE_ALBUM:
                    // An album pick arrives as a content Uri with no file, so compression is asked
                    // to read from the Uri (isTake false).
                    Uri uri = data.getData();
                    compressImage(uri, false, null);
                    break;
                case AvatarPopup.REQUEST_CODE_CAMERA:
                    // A camera shot arrives with no Uri. The image is read back from avatarFile
                    // and saved to a new file, which is then compressed with isTake true.
                    Bitmap bitmap = BitmapUtil.decodeFile(avatarFile);
                    try {
                        compressImage(null, true, BitmapUtil.saveBitmap(bitmap));
                    } catch (IOException e) {
                        // If saving the bitmap fails, the trace is printed and nothing is
                        // compressed or uploaded, so the avatar stays unchanged.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exactly one of uri and file is used, chosen by isTake. Only onSuccess moves the chain
     * forward; a compression error is just logged, and no loading indicator is showing yet at that
     * point.
     */
    private void compressImage(final Uri uri, boolean isTake, final File file) {
        ImageCompressUtil.compress(PersonalInfoActivity.this, isTake, file, uri, new CompressListener() {
            @Override
            public void onStart() {
                Log.i("CompressImageUtil", "onStart: 开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                Log.i("CompressImageUtil", "onSuccess: 压缩成功");
                uploadAvatar(file);
            }

            @Override
            public void onError(Throwable e) {
                Log.i("CompressImageUtil", "onError: 压缩失败" + e.toString());
            }
        });

    }

    private void uploadAvatar(final File file) {

        // The indicator shown here stays up across both requests. Every failure branch below
        // dismisses it; on a 200 reply it is left showing until updateAvatarPath's callback closes
        // it.
        AppUtils.showLoading(this, "");
        // Multipart form with the user id as text, the channel name and the compressed image under
        // the "file" field, sent with its own file name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", UserPrefs.getUserId() + "")
                .addFormDataPart("channel", "user")
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        ApiRequester.postBody("file/upload", requestBody, new ResponseCallback() {

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The compressed copy is removed as soon as the server answers, whatever the
                // result. onFailure removes it too, so no temporary file stays behind.
                FileUtils.deleteFile("PersonalInfoActivity", file);
                Gson gson = new Gson();
                if (baseModel == null) {
                    ToastUtils.show("上传图片失败");
                    AppUtils.dismissLoading();
                    return;
                }
                int code = baseModel.code;
                // Only code 200 goes on to the second request. Any other code, like a null model,
                // shows the failure toast and ends the flow.
                if (code == 200) {
                    AvatarModel avatarModel = gson.fromJson(baseModel.getData(), AvatarModel.class);
                    updateAvatarPath(avatarModel.getAccessPath());
                } else {
                    ToastUtils.show("上传图片失败");
                    AppUtils.dismissLoading();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show("上传图片失败");
                FileUtils.deleteFile("PersonalInfoActivity", file);
                AppUtils.dismissLoading();
            }

        });
    }

    /**
     * The second step: sends the uploaded file's access path to the user-info endpoint, keyed by
     * the current user id.
     */
    private void updateAvatarPath(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserPrefs.getUserId());
        map.put("avatarPath", path);
        map.put("nickname", "");
        ApiRequester.post("user/updateUserInfo", map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Closes the indicator opened in uploadAvatar. It runs before the result is
                // inspected, so it closes on every outcome.
                AppUtils.dismissLoading();
                Gson gson = new Gson();
                if (baseModel == null) {
                    ToastUtils.show(getResources().getString(R.string.nick_avatar_modify_fail));
                } else {
                    int code = baseModel.code;
                    // A 200 code with no data is treated as a failure, so UserInfo is only parsed
                    // when a payload exists.
                    if (code == 200 && baseModel.data != null) {
                        UserInfo userInfo = gson.fromJson(baseModel.getData(), UserInfo.class);
                        // The avatar stored comes from the server's reply, not the local path sent
                        // in the request. The view is then reloaded from UserPrefs.
                        UserPrefs.setAvatar(userInfo.getAvatar());
                        ImageLoader.loadCircle(avatarView, UserPrefs.getAvatar(), R.drawable.ic_user_avatar);
                        ToastUtils.show(getResources().getString(R.string.nick_avatar_modify_success));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.nick_avatar_modify_fail));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network failure only closes the indicator; no toast is shown on this path.
                AppUtils.dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the compression helper's cursor is closed while the
        // activity is still being torn down.
        ImageCompressUtil.closeCursor();
        super.onDestroy();
    }
}
