/*
 * Shows a bottom sheet that offers to take a photo or pick one from the album. A click on either
 * option asks PermissionRequester for the permissions it needs and hands over a callback that
 * leads back into takePhoto or pickFromAlbum. Those methods launch the camera or a content picker
 * through the host Activity for a result. Every launch attempt ends by dismissing the sheet, and
 * dismissing restores the window's full opacity, which initData lowered to half.
 */
package com.valvaria.aldnews.controller.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.permission.PermissionRequester;

import java.io.File;

public class AvatarPopup extends BasePopup implements View.OnClickListener{
    private TextView cameraText, albumText, cancelText;
    /**
     * Destination given to the camera app as EXTRA_OUTPUT, so the captured picture is written into
     * this file.
     */
    private File photoFile;

    /**
     * Request codes that let the host Activity's onActivityResult tell an album result (100) from
     * a camera result (200).
     */
    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA = 200;

    public AvatarPopup(Context context, File photoFile){
        super(context);
        this.photoFile = photoFile;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_avatar;
    }

    @Override
    public void initViews() {
        cameraText = findViewById(R.id.tv_camera);
        albumText = findViewById(R.id.tv_album);
        cancelText = findViewById(R.id.tv_cancel);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The context is cast to Activity here, in dismiss and in both launches, so this popup
        // must be built with an Activity context.
        setBackgroundAlpha((Activity) context, 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                // The camera option asks for camera and storage-read permissions; the quoted label
                // is passed along for the permission dialog, and the callback decides what runs
                // once PermissionRequester calls it.
                PermissionRequester.getInstance(context).requestOrShowDialog(context, "相机",
                        CameraCallback.of(this), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.tv_album:
                PermissionRequester.getInstance(context).requestOrShowDialog(context, "读写文件存储",
                        AlbumCallback.of(this), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    void takePhoto(){
        openCamera();
    }

    void pickFromAlbum(){
        openAlbum();
    }

    @Override
    public void dismiss() {
        // Restores full opacity before the window goes away, undoing the 0.5 set in initData.
        setBackgroundAlpha((Activity) context, 1f);
        super.dismiss();
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picker is asked only for JPEG images.
        intent.setType("image/jpeg");
        // A failed launch, such as when no app handles the intent, is caught and shown as a toast,
        // and then falls through to dismiss like a successful one.
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }catch (Exception e){
            ToastUtils.show("请安装相册应用后重试");
            e.printStackTrace();
        }

        dismiss();
    }

    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }catch (Exception e){
            ToastUtils.show("请安装相机应用后重试");
            e.printStackTrace();
        }
        dismiss();
    }
}
