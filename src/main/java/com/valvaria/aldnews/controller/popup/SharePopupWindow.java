/*
 * Shows a bottom sheet of share targets laid out five per row, plus extra news actions when a
 * report model is given. Each tapped item code goes through handleItem: codes 2 to 6 ask for
 * storage permission and are then mapped to a social platform by shareTo and shareToPlatform. Code
 * 7 hands the list position to a select callback, 8 posts a favorite request and 9 opens the
 * report screen. While the sheet is open the shared voiced player bar is hidden and dismiss brings
 * it back, so initData and dismiss work as a pair around the player manager's dismissed flag.
 */
package com.valvaria.aldnews.controller.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.ReportModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ShareUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.permission.PermissionRequester;
import com.valvaria.aldnews.widget.holder.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends BasePopup implements View.OnClickListener {

    /**
     * Platform codes used only inside shareToPlatform; they differ from the item codes in the
     * list, for example item 2 becomes SHARE_WEIXIN (3) and item 3 becomes SHARE_WEIXIN_CIRCLE
     * (2).
     */
    private static final int SHARE_WEIXIN = 3;
    private static final int SHARE_WEIXIN_CIRCLE = 2;
    private static final int SHARE_QQ = 4;
    private static final int SHARE_QZONE = 5;
    private static final int SHARE_SINA = 1;

    private RecyclerView shareOptionsList;
    private TextView cancelButton;
    private ArrayList<Integer> items;
    private GenericRecyclerAdapter adapter;

    private UMShareAPI shareApi;
    private ShareModel shareModel;
    private ReportModel reportModel;
    /**
     * Cover picture passed to the share call; it stays null when no share model is given, and
     * otherwise holds whatever the image loader last delivered.
     */
    private Bitmap shareBitmap;

    private Callback1<Integer> onSelectCallback;
    /**
     * Index handed back to both the select and the favorite callbacks, so the caller can tell
     * which list row the sheet was opened for.
     */
    private int position;
    private NewsItemModel newsItem;

    /**
     * Stays false with the first constructor, so items 7 and 8 can only appear when the second
     * constructor is used; that is also the only constructor that sets context, newsId and
     * newsItem, which favorite reads.
     */
    private boolean showExtraOptions = false;
    private String newsId;
    private Context context;
    private Callback1<Integer> onFavoriteCallback;
    /**
     * Reused for every favorite request and cleared before each fill.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    public SharePopupWindow(Context context, ShareModel shareModel, ReportModel reportModel) {
        super(context);
        this.shareModel = shareModel;
        this.reportModel = reportModel;
        if (shareModel != null) {
            // The loaded bitmap arrives through the setter; setShareBitmap and setBitmap both
            // store into shareBitmap.
            ImageLoader.loadBitmap(mContext, this.shareModel.picurl, this::setShareBitmap);
        }
        loadItems();
    }

    public SharePopupWindow(Context context,
                            ShareModel shareModel,
                            ReportModel reportModel,
                            NewsItemModel newsItem,
                            String newsId,
                            Callback1<Integer> onSelectCallback,
                            Callback1<Integer> favoriteCallback,
                            int pos,
                            boolean showExtraOptions) {
        super(context);
        this.context = context;
        this.newsId = newsId;
        this.shareModel = shareModel;
        this.newsItem = newsItem;
        this.reportModel = reportModel;
        this.onSelectCallback = onSelectCallback;
        this.onFavoriteCallback = favoriteCallback;
        this.position = pos;
        this.showExtraOptions = showExtraOptions;

        if (shareModel != null) {
            ImageLoader.loadBitmap(mContext, this.shareModel.picurl, this::setBitmap);
        }
        loadItems();
    }

    void setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    public void initViews() {
        shareOptionsList = findView(R.id.rv_content);
        cancelButton = findView(R.id.tv_cancel);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        shareOptionsList.setLayoutManager(manager);
        cancelButton.setOnClickListener(this);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);

    }

    @Override
    public void initData() {
        items = new ArrayList<>();

        // Every row is a ShareDialog built with this popup's selection handler, so a tap on any
        // code flows into handleItem.
        adapter = new GenericRecyclerAdapter(this::createDialog);
        adapter.setItems(items);
        shareOptionsList.setAdapter(adapter);

        shareApi = UMShareAPI.get(mContext);
        // Hides the voiced player bar if it is up and marks it as dismissed, so that dismiss knows
        // to show it again.
        if (VoicedPlayerManager.getInstance().getPopup() != null &&
                VoicedPlayerManager.getInstance().getPopup().isShowing()) {
            VoicedPlayerManager.getInstance().dismissPopup();
            VoicedPlayerManager.getInstance().setDismissed(true);
        }
    }

    ShareDialog createDialog() {
        return new ShareDialog(mContext, this::onItemSelected, newsItem);
    }

    void onItemSelected(Integer item) {
        handleItem(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Shows the player bar again only if initData hid it (flag set) and it is not already on
        // screen, and clears the flag so a later dismiss does not repeat this.
        if (VoicedPlayerManager.getInstance().getPopup() != null &&
                VoicedPlayerManager.getInstance().isDismissed()) {
            VoicedPlayerManager.getInstance().setDismissed(false);
            if (!VoicedPlayerManager.getInstance().getPopup().isShowing()) {
                VoicedPlayerManager.getInstance().showPopupIfNeeded(mContext);
            }
        }
        super.dismiss();
    }

    /**
     * Item codes in display order are 2, 3, 5, 6, 4; with a report model and extra options the
     * list ends 7, 8, 9, with a report model alone it ends 9, and with no report model it stops at
     * the five share codes.
     */
    private void loadItems() {
        // share targets
        items.add(2);
        items.add(3);
        items.add(5);
        items.add(6);
        items.add(4);

        if (reportModel != null) {
            if (showExtraOptions) {
                // 7: select callback, 8: favorite
                items.add(7);
                items.add(8);
            }
            // 9: report
            items.add(9);
        }
        adapter.notifyDataSetChanged();
    }

    private void handleItem(Integer item) {
        // Without network nothing happens and the sheet stays open; with network it dismisses even
        // when reportModel is null, in which case no report screen opens.
        if (item == 9) {
            if (AppUtils.checkNetworkAvailable(mContext)) {
                if (reportModel != null) {
                    Navigator.openNewsReport(mContext, reportModel.newsId);
                }
                dismiss();
            }
        } else if (item == 7) {
            // Passes the stored position, not the item, to the callback; the sheet dismisses only
            // when a callback is set.
            notifySelected(newsItem);
        } else if (item == 8) {
            // isFav 0 means not yet favorited; any other value only shows a toast and sends no
            // request.
            if (newsItem.isFav == 0) {
                favorite();
            } else {
                ToastUtils.show("您已经收藏");
            }
        } else {
            // Codes 2 to 6, like any other code, reach shareTo only after storage read and write
            // permission is granted; shareTo ignores codes it has no case for.
            PermissionRequester.getInstance(mContext).requestOrShowDialog(mContext, "读写文件存储", () -> shareTo(item),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    void shareTo(Integer type) {
        // Each case checks for the needed app before sharing and shows an install toast instead
        // when it is missing; Sina (code 4) is shared without a check.
        switch (type) {
            case 2:
                if (!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(mContext.getResources().getString(R.string.install_wechat));
                } else {
                    shareToPlatform(SHARE_WEIXIN);
                }
                break;
            case 3:
                // The circle share also relies on the WeChat app, so it checks WEIXIN, not
                // WEIXIN_CIRCLE.
                if (!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(mContext.getResources().getString(R.string.install_wechat));
                } else {
                    shareToPlatform(SHARE_WEIXIN_CIRCLE);
                }
                break;
            case 4:
                shareToPlatform(SHARE_SINA);
                break;
            case 5:
                if (!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.QQ)) {

                    ToastUtils.show(mContext.getResources().getString(R.string.install_qq));

                } else {

                    shareToPlatform(SHARE_QQ);

                }
                break;
            case 6:
                // Qzone needs either the QQ or the Qzone app: the toast shows only when both are
                // missing.
                if (!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.QQ) &&
                        !shareApi.isInstall((Activity) mContext, SHARE_MEDIA.QZONE)) {

                    ToastUtils.show(mContext.getResources().getString(R.string.install_qzone));

                } else {

                    shareToPlatform(SHARE_QZONE);

                }
                break;
        }
    }

    private void shareToPlatform(int platform) {
        // Starts as WEIXIN, so an unmatched platform code still shares there.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
        switch (platform) {
            case SHARE_SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case SHARE_WEIXIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SHARE_WEIXIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case SHARE_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case SHARE_QZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        // The sheet closes right after the share call, whatever its outcome.
        ShareUtils.share2(mContext, shareBitmap, shareMedia, shareModel);
        dismiss();
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public void setReportModel(ReportModel reportModel) {
        this.reportModel = reportModel;
    }

    private void notifySelected(NewsItemModel item) {
        if (onSelectCallback != null) {
            onSelectCallback.accept(position);
            dismiss();
        }
    }

    /**
     * Does nothing without network. On success the sheet closes, the favorite callback gets the
     * position and a success toast shows; on error only a failure toast shows and the sheet stays
     * open.
     */
    private void favorite() {
        if (AppUtils.checkNetworkAvailable(context)) {
            requestParams.clear();
            requestParams.put("newsId", newsId);
            requestParams.put("newsType", newsItem.newsType);
            requestParams.put("userId", UserPrefs.getUserId());
            ApiRequester.post("user/favorites/", requestParams, new ResponseCallback() {
                @Override
                public void onSuccess(BaseModel model) {
                    SharePopupWindow.this.dismiss();
                    if (onFavoriteCallback != null) {
                        onFavoriteCallback.accept(position);
                    }
                    ToastUtils.showResource(R.string.collect_success);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showResource(R.string.collect_fail);
                }

            });
        }
    }
}
