/*
 * Shows one image in a zoomable PhotoView. newInstance puts the type and image URL into the
 * arguments, initData reads them back, and loadData loads the URL into the view. A tap toggles
 * full screen only when the host is ImageTextDetailActivity.
 */
package com.valvaria.aldnews.controller.fragment;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.detail.ImageTextDetailActivity;
import com.valvaria.aldnews.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends BaseFragment implements PhotoViewAttacher.OnPhotoTapListener {

    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_GALLERY = 2;
    private PhotoView photoView;
    private int newsType;
    private String imageUrl;
    private static final String KEY_NEWS_TYPE = "newsType";
    /**
     * newInstance and initData both use this constant, so the key they write and read always
     * matches.
     */
    private static final String KEY_IMAGE_URL = "newsId";

    /**
     * The values go into the arguments rather than fields, so they are restored when the framework
     * recreates the fragment.
     */
    public static ImageFragment newInstance(int newsType, String imageUrl) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_NEWS_TYPE, newsType);
        args.putString(KEY_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initData() {
        // getArguments is null unless the fragment was made through newInstance, so a fragment
        // built directly would throw here.
        newsType = getArguments().getInt(KEY_NEWS_TYPE);
        imageUrl = getArguments().getString(KEY_IMAGE_URL);
    }

    @Override
    protected void initView() {
        photoView = findViewById(R.id.pv_photo);
        photoView.setOnPhotoTapListener(this);
    }

    @Override
    protected void loadData() {
        loadImage();
    }

    private void loadImage() {
        // imageUrl is what gets loaded. The result is cast to the type showImage takes, and any
        // other type throws ClassCastException.
        ImageLoader.loadDrawable(getActivity(), imageUrl, drawable -> showImage((GlideDrawable) drawable));
    }

    void showImage(GlideDrawable drawable) {
        photoView.setImageDrawable(drawable);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Taps inside any other host activity do nothing.
        if (getActivity() instanceof ImageTextDetailActivity) {
            ((ImageTextDetailActivity) getActivity()).toggleFullScreen();
        }
    }
}
