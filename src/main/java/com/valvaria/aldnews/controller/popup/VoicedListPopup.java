/*
 * Shows the voiced news playlist as a bottom sheet over a dimmed window, starting from the player
 * manager's list and scrolling to the track now playing. When a keyword is given and the list
 * already fills a page of 10, the footer loads further pages from the sound contents endpoint.
 * Each page is appended both to the player service's play list and to the shown rows. On dismiss
 * the window is undimmed and the listener learns the last page number reached.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.VoicedListModel;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;
import com.valvaria.aldnews.widget.holder.VoicedListDialog;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicedListPopup extends BasePopup implements View.OnClickListener, OnLoadMoreListener {

    private RecyclerViewWithFooter recyclerView;
    private TextView cancelButton;

    private Gson gson;
    private String keyword;
    /**
     * Last page loaded; it is raised before each request, lowered again on error, and reported to
     * the listener on dismiss.
     */
    private int page;
    private LinearLayoutManager layoutManager;
    private List<NewsDetailVoicedModel> items;
    private GenericRecyclerAdapter adapter;
    private OnPageChangeListener pageListener;

    public VoicedListPopup(Context context, String keyword, int currentPage, OnPageChangeListener pageListener) {
        super(context);

        this.page = currentPage;
        this.keyword = keyword;
        this.pageListener = pageListener;

        gson = new Gson();
        // Paging is enabled only with a keyword and at least one full page of items: 10 items with
        // a keyword turn on load more, while 9 items or an empty keyword mark the list as
        // finished.
        if (!TextUtils.isEmpty(this.keyword) && items.size() >= 10) {

            recyclerView.setOnLoadMoreListener(this);
            recyclerView.setLoadMore();
        } else {
            recyclerView.setNoMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_voiced_list;
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.rv_content);
        cancelButton = findView(R.id.tv_cancel);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);

        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        // Copies the manager's list into a separate list, so rows loaded later are added to the
        // play list through the service call in onPageLoaded.
        items.addAll(VoicedPlayerManager.getInstance().getVoicedList());
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GenericRecyclerAdapter<>(this::createDialog);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.resetFooter();

        // -1 means there is no current track; otherwise the list scrolls to the playing row.
        if (VoicedPlayerManager.getInstance().getService().getCurrentIndex() != -1) {
            recyclerView.smoothScrollToPosition(VoicedPlayerManager.getInstance().getService().getCurrentIndex());
        }
    }

    BaseItemViewHolder createDialog() {
        // Rows report a changed item through onItemChanged, which redraws every row and closes the
        // sheet.
        return new VoicedListDialog(mContext, this::onItemChanged);
    }

    void onItemChanged(Integer index) {
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void dismiss() {
        // Restores full alpha after the 0.4 dimming set in showAtLocation.
        setBackgroundAlpha((Activity) mContext, 1.0F);
        if (pageListener != null) {
            // Example: opened at page 2 with two more pages loaded, the listener receives 4, so
            // the caller can resume paging from there.
            pageListener.onPageChanged(page);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void loadNextPage() {
        // Raises the page before the request; loadPage's error path lowers it again.
        page++;
        loadPage();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha((Activity) mContext, 0.4F);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void loadPage() {
        Map map = new HashMap<>();
        map.clear();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        // Requests a page of 10 for the given page number from the keyword's path under
        // contents/sound/.
        ApiRequester.get(AppConfig.getApiBaseUrl() + "contents/sound/" + keyword, map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only code 200 is parsed; other codes change nothing.
                if (model != null && model.code == 200) {
                    onPageLoaded(gson.fromJson(model.getData(), VoicedListModel.class));
                }
            }

            @Override
            public void onError(Throwable error) {
                // The page was not loaded, so the counter goes back: a tap on the footer asks for
                // the same page again.
                page--;
                ToastUtils.showResource(R.string.no_network);
            }
        });
    }

    private void onPageLoaded(VoicedListModel vModel) {
        // An empty or missing page returns early and leaves the footer as it was.
        if (vModel == null || vModel.subList == null || vModel.subList.size() == 0) {
            return;
        }

        // The new entries go to the service play list as well as to the shown rows.
        VoicedPlayerManager.getInstance().getService().appendToPlayList(vModel.subList, null);
        items.addAll(vModel.subList);
        adapter.notifyDataSetChanged();

        // a short page means there is nothing more to load
        if (vModel.subList.size() < 10) {
            recyclerView.setNoMore();
        } else {
            recyclerView.setLoadMore();
        }
    }

    /**
     * Lets the caller learn the page number reached when the sheet closes.
     */
    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

}
