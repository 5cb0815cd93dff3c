/*
 * Builds a title bar by inflating one layout and adding it as the only child of this linear
 * layout. It keeps direct references to the left and right image buttons, the title, the menu
 * text, the divider and the inner bar layout. Callers configure it through setters that each
 * return the bar, so calls can be chained. Most setters also make the child they touch visible.
 * Both constructors run initViews first, and every setter needs the references it fills.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;

public class UCTitleBar extends LinearLayout {

    private Context context;
    private View rootView; // 根View
    private ImageButton leftButton, rightButton;
    private TextView titleView, menuView;
    private View divider;
    private RelativeLayout rootLayout;

    public UCTitleBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UCTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // With a non-null root, View.inflate attaches the layout to that root and returns the root
        // itself, so rootView would be this bar and the addView below would try to add the bar to
        // itself; with null, the layout's own top view comes back detached.
        rootView = View.inflate(context, R.layout.uc_title_bar, null); // 不可以传this
        leftButton = rootView.findViewById(R.id.ibtn_left);
        rightButton = rootView.findViewById(R.id.ibtn_right);
        titleView = rootView.findViewById(R.id.bar_title);
        menuView = rootView.findViewById(R.id.tv_menu);
        divider = rootView.findViewById(R.id.bar_divider);
        rootLayout = rootView.findViewById(R.id.bar_rl_root);
        // The inflated view was read without a parent, so its XML layout_ attributes are not
        // applied and it takes this linear layout's default parameters.
        addView(rootView);
    }

    /**
     * 设置左边的点击事件
     */
    public UCTitleBar setLeftListener(View.OnClickListener listener ) {
        // Showing the button here means that setting a listener alone is enough to reveal it.
        if (leftButton.getVisibility() !=View.VISIBLE){
            leftButton.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置标题
     */
    public UCTitleBar setTitle(String title) {
        if (titleView.getVisibility() !=View.VISIBLE){
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        return this;
    }


    /**
     * 设置标题,颜色
     */
    public UCTitleBar setTitleWithColor(String title,int color) {
        if (titleView.getVisibility() !=View.VISIBLE){
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        titleView.setTextColor(color);
        return this;
    }


    /**
     * 设置左边图标
     */
    public UCTitleBar setLeftIcon(int resId) {
        // A resource id of 0 means no image, so the current icon stays; unlike setLeftButton, this
        // call does not change visibility.
        if (resId != 0) {
            leftButton.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置左边的按钮
     */
    public UCTitleBar setLeftButton(View.OnClickListener listener, int resId) {
        if (resId != 0) {
            leftButton.setImageResource(resId);
        }

        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置右边的按钮
     */
    public UCTitleBar setRightButton(View.OnClickListener listener, int resId) {
        if (resId != 0) {
            rightButton.setImageResource(resId);
        }
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置右边文本
     */
    public UCTitleBar setMenuText(String text) {
        // Empty or null text keeps the previous text, but the view is still shown.
        if (!TextUtils.isEmpty(text)) {
            menuView.setText(text);
        }
        menuView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置右边文本颜色 并且显示
     */
    public UCTitleBar setMenuTextColorAndShow(int color) {
        // A color of 0 keeps the current color, so a fully transparent color cannot be set here;
        // setMenuTextColor applies any value and leaves visibility alone.
        if (color != 0) {
            menuView.setTextColor(color);
        }
        menuView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置右边文本颜色
     */
    public UCTitleBar setMenuTextColor(int color) {
        menuView.setTextColor(color);

        return this;
    }


    /**
     * 设置右边文本
     */
    public UCTitleBar setMenu(View.OnClickListener listener, String text, int color, int textSize) {
        // Each empty or zero argument keeps the view's current value; textSize goes through
        // TextView.setTextSize(float), which reads it as scaled pixels.
        if (!TextUtils.isEmpty(text)) {
            menuView.setText(text);
        }
        if (color != 0) {
            menuView.setTextColor(color);
        }
        if (textSize != 0) {
            menuView.setTextSize(textSize);
        }
        menuView.setOnClickListener(listener);
        menuView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置文本是否可见
     */
    public UCTitleBar setMenuVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        menuView.setVisibility(visibility);
        return this;
    }

    /**
     * 设置图标是否可见
     */
    public UCTitleBar setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        return this;
    }



    /**
     * 获得右边文本 可设置点击事件
     */
    public TextView getRightTextView() {
        // Returns the live child view, so anything set through it changes the bar directly.
        return menuView;
    }

    /**
     * 获得右边图标 可设置点击事件
     */
    public ImageButton getRightImageView() {
        return rightButton;
    }

    /**
     * 显示分割线
     */
    public UCTitleBar showDivider() {
        divider.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 隐藏分割线
     */
    public UCTitleBar hideDivider() {
        divider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示带颜色的分割线
     */
    public UCTitleBar showDividerWithColor(int color) {
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置rootview背景色
     */
    public UCTitleBar setRootColor(int color) {
        // Colors the whole inflated view; setBarBackgroundColor colors only the inner layout found
        // by id.
        rootView.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置titebar背景色
     */
    public UCTitleBar setBarBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
        return this;
    }

    /**
     * 获得根view
     */
    public View getRoot() {
        return rootView;
    }

}
