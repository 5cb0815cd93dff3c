/*
 * Shows the user's reading history as a paged list with pull-to-refresh, load-more and a
 * multi-select delete mode. loadHistory fetches page pageNum of pageSize items, and bindPage
 * merges it into historyItems, which the adapter shares with selectedItems by reference. Every
 * state change ends in updateUi, which redraws the empty view, the select-all box, the delete
 * button and the list. editMode decides whether a row tap selects or opens the item. After deletes
 * or failed loads, pageNum is recomputed from the number of shown items so paging resumes where
 * the shown items end.
 */
package com.valvaria.aldnews.controller.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.NewsCollectAdapter;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览历史
 */
public class HistoryActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {

    /**
     * Items whose levelCode equals this value are opened as jokes, overriding the type assigned by
     * NewsItemHelper.
     */
    public static final String CHANNEL_LEVEL_CODE = "910000";

    private SwipeRefreshLayout refreshLayout;
    private UCTitleBar titleBar;
    private RelativeLayout emptyLayout;
    private RecyclerViewWithFooter recyclerView;
    private CheckBox selectAllBox;
    private LinearLayout deleteLayout;
    private TextView deleteButton;

    private NewsCollectAdapter historyAdapter;
    /**
     * Both lists are handed to the adapter once in setupData and only changed in place afterwards,
     * so reassigning them would leave the adapter drawing stale lists.
     */
    private List<NewsItemModel> historyItems;
    private List<NewsItemModel> selectedItems;

    /**
     * True while rows show selection state; pull-to-refresh is disabled for as long as it holds.
     */
    private boolean editMode = false;

    /**
     * Page size sent to the server and the divisor in every pageNum recomputation. pageNum is
     * 1-based, is advanced before a load and is rolled back after failures.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData() {
        historyItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    protected void initView() {
        ScreenUtils.initScreen(this);
        ScreenUtils.initStatusBar(this);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        titleBar = (UCTitleBar) findView(R.id.title_bar);
        emptyLayout = (RelativeLayout) findView(R.id.rl_empty);
        recyclerView = (RecyclerViewWithFooter) findView(R.id.rv_content);
        selectAllBox = (CheckBox) findView(R.id.cb_select_all);
        deleteLayout = (LinearLayout) findView(R.id.ll_delete);
        deleteButton = (TextView) findView(R.id.tv_delete);

        titleBar.setLeftListener(HistoryBackClickForwarder.create(this));
        titleBar.setTitleWithColor(getResources().getString(R.string.my_history), getResources().getColor(R.color.black_000000));
        titleBar.setMenu(HistoryEditClickForwarder.create(this), getResources().getString(R.string.channel_edit), getResources().getColor(R.color.black_000000), 0);
        titleBar.showDivider();

        selectAllBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    void onEditClick(View view) {
        toggleEditMode();
    }

    /**
     * Uses views found in initView and lists created in initData, so both must have run first. The
     * empty view stays until loadHistory's first page arrives.
     */
    @Override
    protected void setupData() {
        refreshLayout.setColorSchemeResources(R.color.colorSwipeRefresh1, R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3, R.color.colorSwipeRefresh4, R.color.colorSwipeRefresh5);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setOnLoadMoreListener(this);
        historyAdapter = new NewsCollectAdapter(historyItems, selectedItems, new Callback1<Integer>() {
            // Row taps are routed by mode: in edit mode they toggle the item's selection,
            // otherwise they open its detail screen.
            @Override
            public void accept(Integer position) {
                if (editMode) {
                    toggleSelection(position);
                } else {
                    openNewsItem(historyItems.get(position));
                }
            }
        });

        if (historyItems.size() == 0) {
            refreshLayout.setEnabled(true);
            showEmpty();
        } else {
            showList();
        }

        recyclerView.setAdapter(historyAdapter);
        recyclerView.initFooter();

        loadHistory();
    }

    /**
     * Entering edit mode clears any earlier selection and disables pull-to-refresh, since a
     * refresh would reload the items being selected. Leaving keeps the selection until the next
     * entry clears it.
     */
    private void toggleEditMode() {
        if (editMode) {
            titleBar.setMenuText(getResources().getString(R.string.channel_edit));
            deleteLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
        } else {
            titleBar.setMenuText(getResources().getString(R.string.cancel));
            deleteLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(false);

            selectedItems.clear();
        }

        editMode = !editMode;

        // The mode is also stored on every item so each row can be drawn to match; bindPage
        // repeats this for newly loaded items.
        for (int index = 0; index < historyItems.size(); index++) {
            historyItems.get(index).isEdit = editMode;
        }

        updateUi();
    }

    /**
     * Drops the deleted items locally instead of reloading. Example with pageSize 10: deleting 5
     * of 23 shown items leaves 18, so pageNum becomes 1. The next load-more asks for page 2, and
     * bindPage skips its first 18 % 10 = 8 items, adding only the 2 not yet shown.
     */
    private void removeItems(List<NewsItemModel> items) {
        historyItems.removeAll(items);
        items.clear();
        // The server's pages shift by the deleted items, so the next load-more asks again for the
        // page the shown items end in.
        pageNum = historyItems.size() / pageSize;

        // 删除后退出编辑状态
        toggleEditMode();
    }

    /**
     * Flips the item at this position of historyItems in or out of selectedItems.
     */
    private void toggleSelection(int position) {
        NewsItemModel newsItem = historyItems.get(position);
        if (selectedItems.contains(newsItem)) {
            selectedItems.remove(newsItem);
        } else {
            selectedItems.add(newsItem);
        }

        updateUi();
    }

    /**
     * Recomputes every selection-dependent control from the two lists. With no items and nothing
     * selected the sizes match, so the select-all box shows checked.
     */
    private void updateUi() {
        if (historyItems.size() == 0) {
            showEmpty();
        } else {
            showList();
        }

        if (selectedItems.size() == historyItems.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }

        // With nothing selected the delete button is disabled and drawn pale. Otherwise it is
        // enabled and shows the count after the label, e.g. "(3)" for three items.
        if (selectedItems.size() == 0) {
            deleteButton.setBackgroundResource(R.color.red_ffa9a7);
            deleteButton.setEnabled(false);
            deleteButton.setText(getResources().getText(R.string.delete));
        } else {
            deleteButton.setBackgroundResource(R.color.red_ff413e);
            deleteButton.setEnabled(true);
            deleteButton.setText(getResources().getText(R.string.delete) + "(" + selectedItems.size() + ")");
        }

        historyAdapter.notifyDataSetChanged();
    }

    private void showList() {
        titleBar.setMenuVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        titleBar.setMenuVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CheckBox has already flipped its checked state when this click arrives, so
            // isChecked is the new state: checked selects every item, unchecked clears them all.
            case R.id.cb_select_all:
                selectedItems.clear();

                if (selectAllBox.isChecked()) {
                    selectedItems.addAll(historyItems);
                }

                updateUi();
                break;
            case R.id.tv_delete:
                // Deletion waits for the dialog's positive button. Cancelling does nothing and
                // keeps the selection.
                new AlertDialog.Builder(this).setTitle("是否删除所选中的浏览历史")
                        .setPositiveButton(R.string.text_sure, HistoryDialogClickForwarder.create(this))
                        .setNegativeButton(R.string.text_cancel, null)
                        .create().show();
                break;
        }
    }

    /**
     * Runs from the dialog's positive button. The size check means an empty selection sends no
     * request.
     */
    void onDeleteConfirm(DialogInterface dialog, int which) {
        if (selectedItems.size() > 0) {
            deleteSelected();
        }
    }

    /**
     * Requests page pageNum, which the caller sets first: 1 on refresh, or the next page on
     * load-more. Without a positive user id, userId is sent as an empty string.
     */
    private void loadHistory() {
        Map<String, Object> params = new HashMap<>();

        String userId = "";
        if (UserPrefs.getUserId() > 0) {
            userId = UserPrefs.getUserId() + "";
        }
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ApiRequester.get("user/readHis", params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        // The refresh spinner stops on every response, whether or not it carries
                        // data.
                        refreshLayout.setRefreshing(false);

                        Gson parser = new Gson();

                        if (result != null && result.code == 200) {
                            // Gson parses the payload from result.getData() into a NewsModel,
                            // which bindPage then merges into the list.
                            NewsModel data = parser.fromJson(result.getData(), NewsModel.class);

                            bindPage(data);
                        } else {
                            // A null or non-200 result shows the empty view only for page 1, so
                            // items from earlier pages stay visible.
                            if (pageNum == 1) {
                                showEmpty();
                            }
                            // Rolls pageNum back the same way onFailure does.
                            pageNum = historyItems.size() / pageSize;
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        refreshLayout.setRefreshing(false);
                        // Back to the last page the shown items fill, so the next load-more asks
                        // for the failed page again.
                        pageNum = historyItems.size() / pageSize;
                    }
                });
    }

    /**
     * Sends all selected ids in one request, with userId as the raw number. The items are removed
     * locally only after code 200; on any other outcome the list and selection stay as they were
     * and a toast reports it.
     */
    private void deleteSelected() {
        Map<String, Object> params = new HashMap<>();
        params.put("newsIds", getSelectedIds());
        params.put("userId", UserPrefs.getUserId());
        ApiRequester.delete("user/readHis",
                params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        if (result != null && result.code == 200) {
                            removeItems(selectedItems);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.history_fail));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        ToastUtils.show(getResources().getString(R.string.history_fail));
                    }
                });
    }

    @NonNull
    private StringBuilder getSelectedIds() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < selectedItems.size(); index++) {
            builder.append(selectedItems.get(index).newsId);

            if (index < selectedItems.size() - 1) {
                builder.append(",");
            }
        }

        return builder;
    }

    /**
     * Merges one server page into historyItems. A null list on a later page changes nothing,
     * leaving earlier items and pageNum as they are. On page 1 the list is cleared first, so the
     * skip count is 0 and the whole page is taken. Example: with 18 items shown, a page 2 of 10
     * items skips 8 and adds 2. min() keeps the start inside a shorter page, so a page of 5 items
     * adds none.
     */
    private void bindPage(NewsModel response) {
        if (response.list == null) {
            if (pageNum == 1) {
                showEmpty();
            }
        } else {
            if (pageNum == 1) {
                historyItems.clear();
            }

            // Types are assigned before the loop so that the joke override below wins.
            NewsItemHelper.assignNewsType(response);

            for (NewsItemModel item : response.list) {
                if (!TextUtils.isEmpty(item.levelCode) && item.levelCode.equals(CHANNEL_LEVEL_CODE)) {
                    item.newsType = NewsItemModel.NEWS_TYPE_JOKE;
                }
            }

            // A page asked for again starts with items already shown; only the rest are added.
            historyItems.addAll(response.list.subList(Math.min(historyItems.size() % pageSize,
                    response.list.size()), response.list.size()));

            // 判断是否还有更多数据
            if (response.list.size() < pageSize) {
                // A page of exactly pageSize items always allows one more request, which may come
                // back short and only then show the end text.
                recyclerView.setEnd(getResources().getString(R.string.no_data));
            } else {
                recyclerView.setLoading();
            }

            if (historyItems.size() == 0) {
                showEmpty();
            } else {
                showList();
            }

            // Newly added items get the current mode, so rows loaded during edit mode match the
            // others.
            for (int index = 0; index < historyItems.size(); index++) {
                historyItems.get(index).isEdit = editMode;
            }
            updateUi();
        }
    }

    /**
     * Reloads from page 1 and drops the selection. bindPage clears the old items only when the new
     * page arrives, so they stay visible until then.
     */
    @Override
    public void onRefresh() {
        selectedItems.clear();

        pageNum = 1;

        loadHistory();
    }

    /**
     * Advances before requesting. The failure paths in loadHistory undo the step by recomputing
     * pageNum.
     */
    @Override
    public void onLoadMore() {
        pageNum++;

        loadHistory();
    }

    /**
     * Picks the detail screen by newsType; a tap on a type not listed here does nothing. Video and
     * topic screens get null as the last argument, and joke screens get the title instead of
     * labels.
     */
    private void openNewsItem(NewsItemModel newsItem) {
        switch (newsItem.newsType) {
            case NewsItemModel.NEWS_TYPE_TEXT:
            case NewsItemModel.NEWS_TYPE_IMAGE_SINGLE:
            case NewsItemModel.NEWS_TYPE_IMAGE_THREE:
                Navigator.openNewsDetail(this, newsItem.dataId, newsItem.newsType, newsItem.labelArray);
                break;

            case NewsItemModel.NEWS_TYPE_VIDEO:
                Navigator.openVideoDetail(this, newsItem.dataId, newsItem.newsType, null);
                break;

            case NewsItemModel.NEWS_TYPE_IMAGE_ALL:
                Navigator.openImageTextDetail(this, newsItem.dataId, newsItem.newsType);
                break;

            case NewsItemModel.NEWS_TYPE_MUSIC:
                Navigator.openVoicedDetail(this, newsItem.dataId, newsItem.newsType, newsItem.labelArray);
                break;

            case NewsItemModel.NEWS_TYPE_TOPIC:
                Navigator.openNewsDetailTopic(this, newsItem.dataId, newsItem.newsType, null);
                break;

            case NewsItemModel.NEWS_TYPE_JOKE:
                Navigator.openNewsDetailJoke(this, newsItem.dataId, newsItem.newsType, newsItem.title);
                break;
        }
    }
}
