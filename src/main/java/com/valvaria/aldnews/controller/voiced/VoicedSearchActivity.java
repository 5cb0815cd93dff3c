/*
 * A search screen for audio news with a saved history of recent keywords. A search comes from the
 * keyboard search key or a history tap. doSearch moves the keyword to the front of the history,
 * trims the history to six entries, saves it to prefs as JSON and then requests page 1.
 * loadSearchResults sends pageNum and the trimmed input text, and showResults appends each
 * returned page, advances pageNum and switches the footer between loading and no-more, which
 * drives onLoadMore.
 */
package com.valvaria.aldnews.controller.voiced;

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

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.adapter.NewsRecommendAdapter;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.SearchHistoryModel;
import com.valvaria.aldnews.util.KeyboardUtils;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;
import com.valvaria.aldnews.widget.item.HistoryItemFactory;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicedSearchActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener {
    private static final String TAG = "VoicedSearchActivity";
    private static final int SEARCH_NEWS_TYPE = 5;
    /**
     * History is capped at this many keywords, with the newest first.
     */
    private static final int MAX_HISTORY_SIZE = 6;
    private TextView backButton, clearButton, emptyHistoryText;
    private EditText searchInput;
    private RecyclerView historyList;
    private RecyclerViewWithFooter contentList;
    private RelativeLayout emptyContainer;
    private LinearLayout emptyLayout;
    private Gson gson;
    private SearchHistoryModel historyModel;
    private GenericRecyclerAdapter<String> historyAdapter;
    private List<String> searchHistory;
    private List<NewsItemModel> newsItems;
    private NewsRecommendAdapter newsAdapter;
    /**
     * The next page to request; doSearch resets it to 1 and each successful page increments it.
     */
    private int pageNum = 1;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voiced_search;
    }

    @Override
    protected void initData() {
        searchHistory = new ArrayList<>();
        newsItems = new ArrayList<>();
        gson = new Gson();
        // If nothing parses from prefs, a new empty model is used, so historyModel is never null
        // afterwards.
        historyModel = gson.fromJson(UserPrefs.getVoicedSearchHistory(), SearchHistoryModel.class);
        if(historyModel!=null) {
            searchHistory.clear();
            searchHistory.addAll(historyModel.data);
        }
        else
            historyModel = new SearchHistoryModel();
    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.initWindow(this);
        backButton = findView( R.id.iv_back);
        searchInput = findView( R.id.et_search);
        emptyLayout = findView(R.id.ll_empty);
        clearButton = findView( R.id.tv_clear);
        emptyHistoryText = findView( R.id.tv_search_history_empty);
        historyList = findView( R.id.rv_history);
        contentList = findView( R.id.rv_content);
        emptyContainer = findView( R.id.rl_empty);

        backButton.setOnClickListener( this );
        clearButton.setOnClickListener( this );
    }

    @Override
    protected void initContent() {
        searchInput.setOnEditorActionListener(this::onEditorAction);

        // Tapping a history row puts its keyword into the input and searches at once.
        Callback1<String> historyCallback = this::fillSearchText;

        historyList.setLayoutManager(new LinearLayoutManager( this ));
        historyAdapter = new GenericRecyclerAdapter<>(() -> createHistoryItem(historyCallback));
        historyAdapter.setItems( searchHistory );
        historyList.setAdapter(historyAdapter );
        // The empty-history hint is hidden when history exists at startup.
        if (searchHistory.size()> 0)
            emptyHistoryText.setVisibility(View.GONE);

        contentList.setOnLoadMoreListener(this );
        contentList.setLayoutManager(new LinearLayoutManager( this ));
        initNewsAdapter();
        contentList.setAdapter(newsAdapter );
        // Resets the footer before any search has run.
        contentList.resetFooter();

        searchInput.requestFocus();
        // Delayed 200 ms so the keyboard opens after focus is taken and the window is ready.
        searchInput.postDelayed( () -> showKeyboard(), 200);

    }

    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardIfActive(this);
            doSearch();
        }
        // Returns false even after a search, so the editor's default action handling still runs.
        return false;
    }

    void fillSearchText(String keyword) {
        searchInput.setText(keyword);
        // Moves the cursor to the end of the filled keyword.
        searchInput.setSelection( keyword.length());
        doSearch();
    }

    BaseItemViewHolder createHistoryItem(Callback1<String> historyCallback) {
        return new HistoryItemFactory(
                this, this::removeHistory, historyCallback);
    }

    void removeHistory(Integer position) {
        // intValue() makes this call remove(int index); passing the Integer would call
        // remove(Object) and look for an equal element.
        searchHistory.remove(position.intValue());
        historyModel.data = searchHistory;
        // The change is saved at once, so history deleted here stays deleted on the next visit.
        UserPrefs.setVoicedSearchHistory(gson.toJson(historyModel));
        historyAdapter.notifyDataSetChanged();
        if (searchHistory.size()> 0)
            emptyHistoryText.setVisibility(View.GONE);
    }

    void showKeyboard() {
        KeyboardUtils.showKeyboard(this, searchInput);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_clear:
                searchHistory.clear();
                // Clearing saves an empty string rather than a JSON model; initData then falls
                // back to a fresh model.
                UserPrefs.setVoicedSearchHistory("");
                historyAdapter.notifyDataSetChanged();
                emptyHistoryText.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void doSearch() {
        keyword = searchInput.getText().toString();
        // An empty input only shows a toast; history and results are left unchanged.
        if(TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getResources().getString(R.string.empty_search));
            return;
        }
        //Check if History exist
        if(searchHistory.contains(keyword)) //Replace or remove and re-add
            searchHistory.remove(keyword);
        // Re-searching an old keyword moves it to the front: history [a, b, c] searched for b
        // becomes [b, a, c].
        searchHistory.add(0, keyword);
        if(searchHistory.size() > MAX_HISTORY_SIZE) {
            // Removes from the tail until the cap is met: seven entries lose index 6 and end with
            // six.
            while (MAX_HISTORY_SIZE < searchHistory.size())
                searchHistory.remove(MAX_HISTORY_SIZE);
        }

        historyModel.data = searchHistory;
        historyAdapter.notifyDataSetChanged();
        UserPrefs.setVoicedSearchHistory(gson.toJson(historyModel));

        //Then start search
        pageNum = 1;
        loadSearchResults();
    }

    private void loadSearchResults() {
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("pageSize", 10);
        // The keyword is trimmed here, while the saved history keeps the untrimmed text.
        data.put("keyWord", searchInput.getText().toString().trim());
        data.put("newsType", SEARCH_NEWS_TYPE);

        newsAdapter.setKeyword(searchInput.getText().toString().trim());
        ApiRequester.get( "search/", data,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseModel newsBaseModel) {
                        // A null response shows the empty layout and leaves the current results
                        // and pageNum unchanged.
                        if (newsBaseModel == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            NewsModel model =
                                    gson.fromJson(newsBaseModel.getData(), NewsModel.class);
                            showResults(model);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any failure is reported as no network, and pageNum is not advanced, so
                        // the next load retries the same page.
                        ToastUtils.showResource(R.string.no_network);
                    }
                });
    }

    private void showResults(NewsModel model) {
        emptyLayout.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);

        // Only a first-page response replaces the list; later pages append.
        if(pageNum == 1) { // Reset
            newsItems.clear();
        }
        NewsItemHelper.assignNewsType(model);
        newsItems.addAll( model.list);
        // pageNum advances only after a page is shown, so onLoadMore requests the following page.
        pageNum++;
        newsAdapter.notifyDataSetChanged();
        // With total 23 and page size 10, the footer stays loading after 10 and 20 items and
        // becomes no-more at 23.
        if (newsItems.size() == model.total) {
            contentList.setNoMore();
        } else {
            contentList.setLoading();
        }
        // Check if no news items
        if (newsItems.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page using the current input text, not the saved keyword field.
        loadSearchResults();
    }

    private void initNewsAdapter() {
        newsAdapter = new NewsRecommendAdapter( newsItems );
    }
}
