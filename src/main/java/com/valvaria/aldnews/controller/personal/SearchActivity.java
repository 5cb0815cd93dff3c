/*
 * Search screen that keeps a persisted history of queries, shows up to eight hot keywords and
 * pages through matching news. Clicking a history or hot item and pressing the keyboard's search
 * action both end in submitSearch. submitSearch updates the history list, saves it as JSON in
 * UserPrefs, resets paging and calls loadNews. loadNews and showNewsResult share pageNum and
 * newsList: each successful page is appended and the page number advanced. onLoadMore from the
 * footer recycler asks for the next page. historyList is the one list behind the history adapter
 * and searchHistory.data, so every change to it is followed by a notify, a visibility refresh and
 * a save.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.adapter.NewsRecommendAdapter;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.dialog.ConfirmDialogBuilder;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.HotSearchModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.SearchHistoryModel;
import com.valvaria.aldnews.util.KeyboardUtils;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;
import com.valvaria.aldnews.widget.item.HistoryItemFactory;
import com.valvaria.aldnews.widget.item.HotItemFactory;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {

    /**
     * Intent extra: when it is present and not empty, loadData fills the box with it and searches
     * at once.
     */
    public static final String EXTRA_SEARCH_KEY = "SEARCH_KEY";
    private static final String TAG = "SearchActivity";
    /**
     * Upper bound on stored queries; submitSearch trims anything past this count, dropping the
     * oldest entries from the end.
     */
    private static final int MAX_HISTORY = 12;
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request, 1-based. submitSearch resets it to 1 and showNewsResult increments it
     * after each page that arrives.
     */
    private int pageNum = 1;

    private TextView backButton;
    private TextView clearHistoryView;
    private EditText searchEdit;
    private TextView emptyHistoryView;
    private LinearLayout emptyLayout;
    private RecyclerView recommendRecycler;
    private RecyclerView historyRecycler;
    private RecyclerViewWithFooter contentRecycler;
    private RelativeLayout emptyView;

    private List<String> historyList;
    private List<String> hotList;
    private GenericRecyclerAdapter<String> historyAdapter;
    private GenericRecyclerAdapter<String> hotAdapter;
    private List<NewsItemModel> newsList;
    private NewsRecommendAdapter newsAdapter;

    private Gson gson;
    private SearchHistoryModel searchHistory;
    /**
     * The raw text of the last submitted query. It is trimmed when sent and kept untrimmed in the
     * history.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        historyList = new ArrayList<>();
        hotList = new ArrayList<>();
        newsList = new ArrayList<>();
        gson = new Gson();

        // Restores saved history from UserPrefs. When fromJson returns null, a fresh model is
        // used, so searchHistory is never null afterwards.
        searchHistory = gson.fromJson(UserPrefs.getSearchHistory(), SearchHistoryModel.class);
        if (searchHistory != null) {
            historyList.clear();
            historyList.addAll(searchHistory.data);
        } else {
            searchHistory = new SearchHistoryModel();
        }
    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.applyWindowStyle(this);

        backButton = (TextView) findView(R.id.iv_back);
        searchEdit = (EditText) findView(R.id.et_search);
        emptyHistoryView = (TextView) findView(R.id.empty_history);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        clearHistoryView = (TextView) findView(R.id.tv_clear);
        recommendRecycler = (RecyclerView) findView(R.id.rv_recommend);
        historyRecycler = (RecyclerView) findView(R.id.rv_history);
        contentRecycler = (RecyclerViewWithFooter) findView(R.id.rv_content);
        emptyView = (RelativeLayout) findView(R.id.rl_empty);

        backButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        initNewsAdapter();
    }

    @Override
    protected void loadData() {
        searchEdit.setOnEditorActionListener(SearchEditorActionForwarder.create(this));
        // One callback is shared by history and hot items, so clicking either kind of item runs
        // searchKeyword with its text.
        Callback1<String> valueCallback = SearchKeywordCallback.create(this);
        // history rv
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter =
                new GenericRecyclerAdapter<String>(SearchHistoryItemSupplier.create(this, valueCallback));
        // Sets the empty label and the clear button from the history loaded in initData before the
        // adapter is attached.
        refreshHistoryVisibility();
        historyAdapter.setItems(historyList);
        historyRecycler.setAdapter(historyAdapter);

        // recommend rv
        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        hotAdapter =
                new GenericRecyclerAdapter<String>(SearchHotItemSupplier.create(this, valueCallback));
        hotAdapter.setItems(hotList);
        recommendRecycler.setAdapter(hotAdapter);

        // content rv
        contentRecycler.setOnLoadMoreListener(this);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(newsAdapter);
        // The footer stays hidden until the first result page decides between load-more and
        // no-more.
        contentRecycler.hideFooter();

        searchEdit.requestFocus();
        // Focus is taken at once, but the keyboard is shown 200 ms later through a posted
        // runnable.
        searchEdit.postDelayed(SearchShowKeyboardRunnable.create(this), 200);

        // Hot keywords are fetched on every start; the grid is empty until the reply arrives.
        loadHotKeywords();

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SEARCH_KEY))) {
            searchEdit.setText(getIntent().getStringExtra(EXTRA_SEARCH_KEY));
            // Places the cursor at the length of the trimmed text; for a value without outer
            // spaces that is the end of the box.
            searchEdit.setSelection(searchEdit.getText().toString().trim().length());
            KeyboardUtils.hideKeyboardIfActive(this);
            submitSearch();
        }
    }

    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardIfActive(this);
            submitSearch();
        }
        // Returns false for every action, so the event is never marked as consumed, even after a
        // search was submitted.
        return false;
    }

    void searchKeyword(String value) {
        searchEdit.setText(value);
        searchEdit.setSelection(value.length());
        submitSearch();
    }

    BaseItemViewHolder createHistoryItem(Callback1<String> valueCallback) {
        return new HistoryItemFactory(this, SearchHistoryRemoveCallback.create(this), valueCallback);
    }

    /**
     * Called from a history item's remove action. intValue() makes List.remove choose the index
     * overload; passing the Integer would remove by value instead.
     */
    void removeHistoryItem(Integer position) {
        historyList.remove(position.intValue());
        // Points the model at the live list before saving, so the saved JSON matches what is
        // shown.
        searchHistory.data = historyList;
        UserPrefs.setSearchHistory(gson.toJson(searchHistory));
        historyAdapter.notifyDataSetChanged();
        refreshHistoryVisibility();
    }

    BaseItemViewHolder createHotItem(Callback1<String> valueCallback) {
        return new HotItemFactory(this, valueCallback);
    }

    void showKeyboard() {
        KeyboardUtils.showKeyboard(this, searchEdit);
    }

    private void refreshHistoryVisibility() {
        if (historyList.size() == 0) {
            emptyHistoryView.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.GONE);
        } else {
            emptyHistoryView.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.VISIBLE);
        }
    }

    private void initNewsAdapter() {
        newsAdapter = new NewsRecommendAdapter(newsList);
    }

    private void loadHotKeywords() {
        ApiRequester.get("search/hot", null, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Gson gson = new Gson();
                if (baseModel != null && baseModel.code == 200) {
                    hotList.clear();
                    List<HotSearchModel> list =
                            gson.fromJson(baseModel.getData(), new TypeToken<List<HotSearchModel>>() {
                            }.getType());
                    // Only the first eight entries are kept: a list of 20 adds indices 0 to 7 and
                    // skips the rest. A failed request leaves the current hot list unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        if (i < 8) {
                            hotList.add(list.get(i).keyWord);
                        }
                    }
                    hotAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_clear:
                // The confirm dialog only opens when there is history to clear; with an empty list
                // the click does nothing.
                if (historyList.size() > 0) {
                    new ConfirmDialogBuilder().init(this).setMessageResId(R.string.clear_history).setPositiveListener(SearchDialogCallback.create(this)).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties the shown list and clears the saved history. The dialog argument is not used.
     */
    void onClearHistoryConfirmed(DialogInterface dialog) {
        historyList.clear();
        UserPrefs.setSearchHistory("");
        historyAdapter.notifyDataSetChanged();
        refreshHistoryVisibility();
    }

    private void submitSearch() {
        keyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getResources().getString(R.string.empty_search));
        } else {
            // Moves a repeated query to the front instead of keeping two copies: with history [b,
            // a], searching "a" gives [a, b].
            if (historyList.contains(keyword)) {
                historyList.remove(keyword);
            }
            historyList.add(0, keyword);
            // After insertion the list holds at most one extra item. With 12 stored queries, a
            // 13th new query is added at index 0 and the entry at index 12, the oldest, is
            // removed.
            if (historyList.size() > MAX_HISTORY) {
                while (MAX_HISTORY < historyList.size()) {
                    historyList.remove(MAX_HISTORY);
                }
            }
            searchHistory.data = historyList;
            historyAdapter.notifyDataSetChanged();
            refreshHistoryVisibility();
            UserPrefs.setSearchHistory(gson.toJson(searchHistory));
            KeyboardUtils.hideKeyboardIfActive(this);
            // A new query always starts from page 1, so showNewsResult clears old results before
            // adding new ones.
            pageNum = 1;
            loadNews();
        }
    }

    private void loadNews() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("keyWord", keyword.trim());
        // The adapter receives the same trimmed keyword that is sent to the server.
        newsAdapter.setKeyword(keyword.trim());
        ApiRequester.get("search/", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Gson gson = new Gson();
                if (baseModel != null && baseModel.code == 200) {
                    NewsModel newsModel = gson.fromJson(baseModel.getData(), NewsModel.class);
                    showNewsResult(newsModel);
                } else {
                    // A null or non-200 reply shows both empty views; a network failure below only
                    // shows emptyView and leaves emptyLayout as it was.
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showNewsResult(NewsModel newsModel) {
        emptyLayout.setVisibility(View.GONE);
        // Page 1 replaces the list; later pages add to it.
        if (pageNum == 1) {
            newsList.clear();
        }
        NewsItemHelper.assignNewsType(newsModel);
        newsList.addAll(newsModel.list);
        // Advanced only after a page is shown, so a failed request will ask for the same page
        // again on the next load-more.
        pageNum++;
        newsAdapter.notifyDataSetChanged();

        // Paging ends when the collected count equals the server's total. With 25 results and
        // pages of 10, the sizes are 10, 20 and 25, and only the third page shows no-more.
        if (newsList.size() == newsModel.total) {
            contentRecycler.showNoMore();
        } else {
            contentRecycler.showLoadMore();
        }

        if (newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        loadNews();
    }
}
