/*
 * Template base for popup windows. The constructor inflates the layout, measures it unconstrained
 * to learn its natural size, and only then calls initViews and initData. Those hooks therefore run
 * before any subclass field initializers or constructor body. showAsDropUp uses height to place
 * the popup above an anchor, and setBackgroundAlpha dims the host window while it shows.
 */
package com.valvaria.aldnews.controller.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the popups. The constructor inflates getLayoutId as the content view, measures it and then
 * runs initViews and initData, so subclasses finish their own constructors with both done.
 */
public abstract class BasePopup extends PopupWindow {

    protected Context context;
    /**
     * Same reference as context. The constructor sets both.
     */
    protected Context mContext;
    protected View contentView;
    protected int popupWidth;
    protected int popupHeight;
    /**
     * Height used to open the popup above an anchor; subclasses add what they lay out later.
     */
    protected int height;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        this.mContext = context;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        // With no constraints the view reports its natural size, which match_parent or weighted
        // layouts may not keep once shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        height = popupHeight;
        // A background is needed for outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key events, so back dismisses it before the activity sees
        // it.
        setFocusable(true);
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /**
     * Dims the host window, for example 0.5 while the popup shows and 1 after it is dismissed.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // alpha runs from 0, fully transparent, to 1, fully opaque, for the whole window.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void showAtAnchor(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Opens the popup above the anchor, using the measured height.
     */
    public void showAsDropUp(View anchor) {
        // For example, an anchor 120 px tall and height 300 give a y offset of -420, so the
        // popup's bottom edge meets the anchor's top.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
    }
}
