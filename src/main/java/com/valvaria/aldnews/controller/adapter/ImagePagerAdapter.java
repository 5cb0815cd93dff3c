package com.valvaria.aldnews.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片适配器
 */

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }
    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so paging seems endless; positions are folded back onto
        // images. The pager keeps a page and both its neighbours, which need three views, so fewer
        // images are paged once each.
        return images.size() < 3 ? images.size() : Integer.MAX_VALUE;
    }

    /**
     * 当前view是否与 object 是同一个
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        if (!images.isEmpty()) {
            // With 3 images, position 7 maps to 1. The negative branch keeps a negative remainder
            // in range, so -1 becomes 2.
            position %= images.size();
            if (position < 0) {
                position = images.size() + position;
            }
            imageView = images.get(position);
            // One ImageView serves every position with the same remainder, so it is detached from
            // any old parent before being added.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView);
        }
        // Returns null when images is empty.
        return imageView;
    }

    // 图片视图循环复用，这里不移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
