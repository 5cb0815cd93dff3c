/*
 * Turns an integer option code into a labelled cell whose tap passes the same code back through
 * the callback. Codes map to labels by an offset of two, so the accepted range is 2 to 9. The
 * favourite code shows a different label when the given item is already marked as favourite.
 */
package com.valvaria.aldnews.widget.holder;

import android.content.Context;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.callback.Callback1;

/**
 * One option of the share sheet, bound to its code: 2 WeChat, 3 Moments, 4 Weibo, 5 QQ, 6 QZone,
 * 7 not interested, 8 favourite, 9 report. A tap hands the code to the callback.
 */
public class ShareDialog extends BaseItemViewHolder<Integer> {

    private static final String[] LABELS = {"微信", "朋友圈", "新浪微博", "QQ", "QQ空间", "不感兴趣", "收藏", "举报"};

    private final Callback1<Integer> onSelect;
    /**
     * The shared item, or null; only the favourite option reads it.
     */
    private final NewsItemModel item;
    private final TextView labelView;

    public ShareDialog(Context context, Callback1<Integer> onSelect, NewsItemModel item) {
        super(context, R.layout.item_share_option);
        this.onSelect = onSelect;
        this.item = item;
        labelView = findView(R.id.tv_share_option);
    }

    @Override
    public void bindData(Integer code, int position) {
        // Only isFav equal to 1 switches the label; any other value, or a null item, keeps the
        // normal one.
        boolean favourite = code == 8 && item != null && item.isFav == 1;
        // Code 4 reads LABELS[2] and code 9 reads LABELS[7], so the code must lie in 2..9.
        labelView.setText(favourite ? "已收藏" : LABELS[code - 2]);
        labelView.setOnClickListener(v -> onSelect.accept(code));
    }
}
