/*
 * Shows the saved items of the user stored in UserPrefs as a paged list with pull-to-refresh,
 * load-more and an edit mode for deleting rows. loadCollects asks user/favorites/<user id> for one
 * page and bindCollects merges the parsed reply into items, which the adapter shares along with
 * selectedItems. A row tap opens a detail page chosen by news type, or in edit mode toggles that
 * row's selection. The title-bar menu switches edit mode, which shows the delete bar and locks
 * pull-to-refresh. Deleting sends every selected id in one request, then publishes a
 * COLLECTION_STATUS event per row, drops the rows, recomputes the page number and leaves edit
 * mode.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.NewsCollectAdapter;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.dialog.ConfirmDialogBuilder;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.NewsTypeMapper;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh, load-more and click listener, so the select-all box and the delete
 * button share one onClick and are told apart by view id.
 */
public class MyCollectActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {
    /**
     * Rows on screen, in order. The adapter is built on this same list, so changes appear once
     * notifyDataSetChanged runs. Its size is also the basis for recomputing pageNum after a
     * failure or a deletion.
     */
    private List<NewsItemModel> items;
    /**
     * Rows picked in edit mode, always elements of items. It is shared with the adapter and is
     * cleared on entering edit mode, on select-all before refilling, and after a successful
     * delete.
     */
    private List<NewsItemModel> selectedItems;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerViewWithFooter contentView;
    private RelativeLayout emptyLayout;
    private UCTitleBar titleBar;
    private NewsCollectAdapter adapter;
    private CheckBox selectAllBox;
    private FrameLayout selectAllLayout;
    private LinearLayout deleteLayout;
    private TextView deleteText;
    /**
     * Rows asked for per request, and the divisor both for recomputing pageNum and for the overlap
     * skip in bindCollects.
     */
    private int pageSize = 10;
    /**
     * Paging starts at 1. Refresh resets it to 1 and load-more increments it; a failed load or a
     * deletion sets it back to the last page the shown items fill. bindCollects uses page 1 to
     * mean "replace the list".
     */
    private int pageNum = 1;
    /**
     * True while rows are selectable. It is copied onto each item's isEdit flag, and it is read by
     * the row callback and by the scroll listener.
     */
    private boolean editMode = false;
    
    /**
     * bindCollects tests the end of the list against this, not pageSize; a reply shorter than it
     * marks the list as ended.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;
    /**
     * Compared as a plain string against each loaded item's levelCode.
     */
    private static final String LEVEL_CODE_JOKE = "910000";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initData() {
        selectedItems = new ArrayList<>();
        items = new ArrayList<>();
    }

    @Override
    protected void initView() {
        ScreenUtils.setupScreen(this);
        ScreenUtils.setupStatusBar(this);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        titleBar = (UCTitleBar) findView(R.id.title_bar);
        emptyLayout = (RelativeLayout) findView(R.id.rl_empty);
        contentView = (RecyclerViewWithFooter) findView(R.id.rv_content);
        selectAllBox = (CheckBox) findView(R.id.cb_select_all);
        selectAllLayout = (FrameLayout) findView(R.id.fl_select_all);
        deleteLayout = (LinearLayout) findView(R.id.ll_delete);
        deleteText = (TextView) findView(R.id.tv_delete);

        // Back goes through onBackPressed. The menu starts with the edit label, and toggleEditMode
        // swaps it for the cancel label.
        titleBar.setLeftListener(this::onBackClick).showDivider();
        titleBar.setTitle(getResources().getString(R.string.my_collect));
        titleBar.setMenu(this::onEditClick, getResources().getString(R.string.channel_edit),
                getResources().getColor(R.color.black_000000), 0);
        selectAllBox.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        selectAllLayout.setVisibility(View.GONE);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    void onEditClick(View view) {
        toggleEditMode();
    }

    @Override
    protected void initContent() {
        contentView.setOnLoadMoreListener(this);
        setupScrollListener();
        refreshLayout.setColorSchemeResources(
                R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3,
                R.color.colorSwipeRefresh4,
                R.color.colorSwipeRefresh5
        );
        refreshLayout.setOnRefreshListener(this);

        contentView.setNestedScrollingEnabled(false);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        // Row taps arrive as a position into items. In edit mode they toggle that row's selection;
        // otherwise they open its detail page.
        adapter = new NewsCollectAdapter(items, selectedItems, new Callback1<Integer>() {
            @Override
            public void accept(Integer position) {
                if (editMode) {
                    toggleSelect(position);
                } else {
                    openItem(items.get(position));
                }
            }
        });
        contentView.setAdapter(adapter);
        // The footer is set up before the first request, so bindCollects can hide it or switch it
        // to its loading or end state.
        contentView.initFooter();
        // The first request uses page 1, the field's starting value.
        loadCollects();
    }

    /**
     * Requests page pageNum of pageSize rows for the stored user id. A 200 reply goes to
     * bindCollects; a null or other reply gets the same recovery as a network failure.
     */
    private void loadCollects() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ApiRequester.get("user/favorites/" + UserPrefs.getUserId(), params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                // The pull-to-refresh spinner is stopped before the reply is judged, so it never
                // stays on after a bad reply.
                refreshLayout.setRefreshing(false);
                Gson parser = new Gson();
                if (data != null && data.code == 200) {
                    NewsModel collects = parser.fromJson(data.getData(), NewsModel.class);
                    bindCollects(collects);
                } else {
                    // Example: 23 rows are shown and the request for page 3 returns an error code,
                    // so pageNum becomes 23 / 10 = 2. The next load-more then asks for page 3
                    // again.
                    if (pageNum == 1) showEmpty();
                    pageNum = items.size() / pageSize;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                refreshLayout.setRefreshing(false);
                // Only a failed first page switches to the empty state, so items from earlier
                // pages stay visible. The page number goes back to the last page the shown items
                // fill, so the next load-more asks for the failed page again.
                if (pageNum == 1) showEmpty();
                pageNum = items.size() / pageSize;
            }
        });
    }

    /**
     * Merges one parsed page into items: page 1 replaces the list and later pages append. It then
     * sets the footer, the empty state and the edit flags to match. Example of the overlap skip:
     * 13 rows are shown and page 3 failed, which set pageNum to 1. Load-more asks for page 2
     * again, 13 % 10 = 3, so that page's first 3 rows are skipped and the other 7 are added.
     */
    private void bindCollects(NewsModel collects) {
        contentView.hideFooter();

        // A reply with no list leaves items as they are and only shows the empty state when this
        // was page 1.
        if (collects.list == null) {
            if (pageNum == 1) showEmpty();
        } else {
            // Clearing first makes items.size() % pageSize zero, so a first page is added whole.
            if (pageNum == 1) items.clear();
            // assign news type
            NewsItemHelper.assignNewsType(collects);
            // Runs after assignNewsType, so the level-code rule overrides whatever type that
            // helper gave.
            for (NewsItemModel item:collects.list){
                // items with this level code are shown as news type 10
                if (!TextUtils.isEmpty(item.levelCode)&&item.levelCode.equals(LEVEL_CODE_JOKE)) item.newsType = NewsItemModel.NEWS_TYPE_JOKE;
            }
           
            // A page asked for again starts with items already shown; only the rest are added.
            items.addAll(collects.list.subList(Math.min(items.size() % pageSize, collects.list.size()),
                    collects.list.size()));
           
            // A full page keeps the footer in its loading state for the next load-more; a short
            // page replaces it with the no-data end text.
            if (collects.list.size() < DEFAULT_PAGE_SIZE)
                contentView.setEnd(getResources().getString(R.string.no_data));
            else contentView.setLoading();
            // Checked after the merge, so a page 1 that comes back with an empty list shows the
            // empty state and hides the edit menu.
            if (items.size() == 0) showEmpty();
            else showContent();
            // Rows loaded while edit mode is on take its flag too, so they can be selected like
            // the others.
            for (int i = 0; i < items.size(); i++)
                items.get(i).isEdit = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips edit mode. Entering clears the selection, shows the delete bar and locks
     * pull-to-refresh; leaving restores the edit label, hides the bar and unlocks refresh. Every
     * shown item then gets the new isEdit flag, and updateSelectState repaints the bar and the
     * list.
     */
    private void toggleEditMode() {
        if (editMode) {
            titleBar.setMenuText(getResources().getString(R.string.channel_edit));
            deleteLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
        } else {
            titleBar.setMenuText(getResources().getString(R.string.cancel));
            deleteLayout.setVisibility(View.VISIBLE);
            selectedItems.clear();
            refreshLayout.setEnabled(false);
        }
        editMode = !editMode;
        for (int i = 0; i < items.size(); i++)
            items.get(i).isEdit = editMode;
        updateSelectState();
    }

    /**
     * Selection is by element, so tapping a selected row again removes it from selectedItems.
     */
    private void toggleSelect(int position) {
        NewsItemModel collect = items.get(position);
        if (selectedItems.contains(collect)) selectedItems.remove(collect);
        else selectedItems.add(collect);
        updateSelectState();
    }

    /**
     * Brings the select-all box, the delete button and the empty state in line with selectedItems
     * and items, then redraws the list. The box is checked only when both sizes match, which also
     * holds when both are zero.
     */
    private void updateSelectState() {
        if (selectedItems.size() == items.size()) selectAllBox.setChecked(true);
        else selectAllBox.setChecked(false);
        // With nothing selected the button is disabled on the paler color and shows the plain
        // label. Otherwise it shows the count: 3 selected rows give the delete label followed by
        // (3).
        if (selectedItems.size() == 0) {
            deleteText.setBackgroundResource(R.color.red_ffa9a7);
            deleteText.setEnabled(false);
            deleteText.setText(getResources().getText(R.string.delete));
        } else {
            deleteText.setBackgroundResource(R.color.red_ff413e);
            deleteText.setEnabled(true);
            deleteText.setText(getResources().getText(R.string.delete) + "(" + selectedItems.size() + ")");
        }
        // An empty list re-enables pull-to-refresh even while edit mode is on.
        if (items.size() == 0) {
            refreshLayout.setEnabled(true);
            showEmpty();
        } else {
            showContent();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the empty view and shows the title-bar menu; showEmpty does the reverse, hiding the
     * edit menu whenever the empty view is shown.
     */
    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        titleBar.setMenuVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        titleBar.setMenuVisibility(View.GONE);
    }

    /**
     * Asks for the next page. If that load fails, loadCollects sets pageNum back to the last page
     * the shown rows fill.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        loadCollects();
    }

    /**
     * Going back to page 1 makes bindCollects replace items instead of appending to them.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        loadCollects();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_select_all:
                // The checkbox has already toggled when the click arrives, so isChecked gives its
                // new state: checked selects every row, unchecked leaves the selection empty.
                selectedItems.clear();
                if (selectAllBox.isChecked()) {
                    selectedItems.addAll(items);
                }
                updateSelectState();
                break;
            case R.id.tv_delete:
                // Nothing happens with an empty selection; otherwise a confirmation dialog must be
                // accepted before onDeleteConfirm runs.
                if (selectedItems.size() > 0) {
                    new ConfirmDialogBuilder().init(this).setMessage("是否删除所选中的收藏").
                            setPositiveListener(this::onDeleteConfirm).show();
                }
                break;
        }
    }

    void onDeleteConfirm(DialogInterface dialog) {
        deleteSelected();
    }

    /**
     * Joins the selection into one newsId value and sends it in a single DELETE to user/favorites
     * for the stored user. A topic entry is its topic id and the suffix _4; any other entry is
     * dataId, an underscore and the mapped news type. A comma goes after every entry but the last,
     * so a topic with topicId "35" and one other row give "35_4," followed by that row's entry.
     */
    private void deleteSelected() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            NewsItemModel model = selectedItems.get(i);
            if (NewsItemModel.NEWS_TYPE_TOPIC == model.newsType) {
                builder.append(parseInt(model.topicId) + "_4");
            } else {
                builder.append(model.dataId + "_" + NewsTypeMapper.normalizeNewsType(model.newsType));
            }
            if (i < selectedItems.size() - 1) builder.append(",");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId());
        params.put("newsId", builder);
        ApiRequester.delete("user/favorites", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                refreshLayout.setRefreshing(false);
                // Only a 200 reply changes local state. A COLLECTION_STATUS event with false is
                // published for each deleted dataId, and this loop must run before the selection
                // is cleared, because it reads selectedItems.
                if (data != null && data.code == 200) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        EventBus.publishFiltered("COLLECTION_STATUS", selectedItems.get(i).dataId,
                                false);
                    }
                    // Rows are removed by element, matching the same objects that were selected.
                    items.removeAll(selectedItems);
                    selectedItems.clear();
                    // The server's pages shift by the deleted items, so the next load-more asks
                    // again for the page the shown items end in.
                    pageNum = items.size() / pageSize;
                    // Edit mode is on here, because the delete button sits in the bar that only
                    // edit mode shows. This call therefore leaves edit mode and repaints the list.
                    toggleEditMode();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed delete leaves the rows, the selection and edit mode as they were.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // Opens the detail page that matches the item's news type
    private void openItem(NewsItemModel item) {
        // A type with no case here opens nothing. Topics open by topicId, jokes also pass their
        // title, and the plain text and image types share one detail page.
        switch (item.newsType) {
            case NewsItemModel.NEWS_TYPE_TEXT:
            case NewsItemModel.NEWS_TYPE_IMAGE_SINGLE:
            case NewsItemModel.NEWS_TYPE_IMAGE_THREE:
                Navigator.openNewsDetailNormal(this, item.dataId, item.newsType, item.labelArray);
                break;
            case NewsItemModel.NEWS_TYPE_VIDEO:
                Navigator.openVideoDetail(this, item.dataId, item.newsType, null);
                break;
            case NewsItemModel.NEWS_TYPE_IMAGE_ALL:
                Navigator.openImageTextDetail(this, item.dataId, item.newsType);
                break;
            case NewsItemModel.NEWS_TYPE_MUSIC:
                Navigator.openVoicedDetail(this, item.dataId, item.newsType, item.labelArray);
                break;
            case NewsItemModel.NEWS_TYPE_TOPIC:
                Navigator.openNewsDetailTopic(this, item.topicId, item.newsType, null);
                break;
            case NewsItemModel.NEWS_TYPE_JOKE:
                Navigator.openNewsDetailJoke(this, item.dataId, item.newsType, item.title);
                break;
        }
    }

    /**
     * After every scroll, pull-to-refresh is enabled or disabled based on the list's position and
     * on edit mode.
     */
    private void setupScrollListener() {
        contentView.setOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only while the first child is not scrolled above the top
                // edge, and never in edit mode.
                int firstChildTop = recyclerView != null && recyclerView.getChildCount() != 0
                        ? recyclerView.getChildAt(0).getTop() : 0;
                refreshLayout.setEnabled(!editMode && firstChildTop >= 0);
            }
        });
    }
    
    /**
     * Parses text that may carry a fraction and truncates it toward zero, so "35.9" gives 35. Null
     * or unparseable text is logged and gives 0.
     */
    public int parseInt(String value) {
        int number = 0;
        try {
            number = (int) Float.valueOf(value).floatValue();
        } catch (Exception e) {
            Log.e("CommentBaseActivity", e.toString());
        }
        return number;
    }
}
