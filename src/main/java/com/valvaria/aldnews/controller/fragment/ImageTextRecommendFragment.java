/*
 * Shows a two-column staggered grid of image-and-text recommendations fetched from the "push/"
 * endpoint, searched by the keywords argument or by the title when keywords are empty.
 * initArguments reads the bar heights and strings and builds the adapter, initViews sets up the
 * grid, dividers and top margin, and loadData requests page 1 of six items. The reply is parsed
 * into recommendData, whose list feeds the adapter, which is only then attached to the list. Each
 * holder sizes its image and caption so that one card is a third of the screen height left between
 * the bars. A click goes through RecommendItemClickListener to the holder, which looks up the
 * item's dataId in recommendData by position and passes it to its click consumer.
 */
package com.valvaria.aldnews.controller.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.ImageTextPushModel.RecommendBean;
import com.valvaria.aldnews.model.ImageTextPushModel.RecommendData;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ImageTextRecommendFragment extends BaseFragment {

    /**
     * Bundle keys read in initArguments; the two heights are treated as pixels, since they are
     * subtracted from the screen height in pixels when cards are sized.
     */
    public static final String KEY_TITLE_BAR_HEIGHT = "titleBarHeight";
    public static final String KEY_BOTTOM_BAR_HEIGHT = "bottomBarHeight";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_TITLE = "title";

    /**
     * Used twice: as the list's top margin (plus 10 pixels) and as part of the height removed
     * before splitting the screen into three card rows.
     */
    private int titleBarHeight;
    private int bottomBarHeight;
    private String keywords;
    private String title;
    private RecyclerView recyclerView;
    /**
     * Set only by a successful load; onItemClick indexes its list by adapter position, which
     * matches because the adapter's items are this same list.
     */
    private RecommendData recommendData;
    /**
     * Created in initArguments but attached to the list only in onSuccess, after its items are
     * set.
     */
    private GenericRecyclerAdapter adapter;

    //左右边距
    private int sideMargin = 10;
    /**
     * In dp; converted with dp2px and taken off every card's picture height as caption padding.
     */
    private int textPadding = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_text_recommend;
    }

    @Override
    protected void initArguments() {
        // Needs arguments to be set; a missing int key reads as 0 and a missing string key as
        // null.
        titleBarHeight = getArguments().getInt(KEY_TITLE_BAR_HEIGHT);
        bottomBarHeight = getArguments().getInt(KEY_BOTTOM_BAR_HEIGHT);
        keywords = getArguments().getString(KEY_KEYWORDS);
        title = getArguments().getString(KEY_TITLE);

        // The list stays without an adapter until data arrives, so nothing is bound before
        // recommendData exists.
        adapter = new GenericRecyclerAdapter<>(RecommendHolderSupplier.of(this));
    }

    /**
     * Each new holder gets a consumer that routes its clicks back to openDetail.
     */
    Object createHolder() {
        return new RecommendViewHolder(context, RecommendDetailOpener.of(this));
    }

    void openDetail(String dataId) {
        // Opens the detail screen with the same news type that the recommendation request asks
        // for.
        Navigator.openImageTextDetail(getContext(), dataId, NewsItemModel.NEWS_TYPE_IMAGE_ALL);
    }

    @Override
    protected void initViews() {
        // Used only as the source of the layout params copied onto the list below.
        LinearLayout rootView = findView(R.id.ll_root);

        recyclerView = findView(R.id.rv_recommend_list);
        // Two vertical spans; the decoration's span and row checks read this count back from the
        // layout manager.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //网格间线
        RecommendItemDecoration itemDecoration = new RecommendItemDecoration(getContext());
        recyclerView.addItemDecoration(itemDecoration);

        // The list takes a copy of the root's width and height, then a top margin of
        // titleBarHeight plus 10 pixels so its first row starts below the title bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rootView.getLayoutParams());
        layoutParams.setMargins(0, titleBarHeight + 10, 0, 0);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void loadData() {
        loadRecommendList();
    }

    /**
     * 加载图文推荐列表
     */
    private void loadRecommendList() {
        Map<String, Object> params = new HashMap<>();
        // Six items fill two columns of three rows, matching the third-of-the-screen card height
        // set in the holder.
        params.put("pageNum", 1);
        params.put("pageSize", 6);

        //有关键词则为关键词
        params.put("keyWord", (TextUtils.isEmpty(keywords)) ? title : keywords);
        // When keywords are empty or null the title is the search word; when both are empty the
        // title is sent as it is.
        params.put("newsType", NewsItemModel.NEWS_TYPE_IMAGE_ALL);

        // Uses the full base URL plus "push/" as the endpoint.
        ApiRequester.get(AppConfig.getApiBaseUrl() + "push/", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                Gson jsonParser = new Gson();
                // Replaces any earlier result; the adapter and onItemClick both read from this
                // object.
                recommendData = jsonParser.fromJson(data.getData(), RecommendData.class);

                adapter.setItems(recommendData.getList());
                // Attaching the adapter only here means a failed request leaves the grid with no
                // adapter at all.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable cause) {
                // On failure only a toast is shown; recommendData stays as it was, null if nothing
                // loaded before.
                ToastUtils.show("获取推荐内容错误");
            }
        });
    }

    /**
     * 推荐列表内容
     */
    class RecommendViewHolder extends BaseItemViewHolder<RecommendBean> {

        /**
         * Receives the dataId of a clicked item; supplied once per holder by createHolder.
         */
        private Callback1<String> clickConsumer;

        private LinearLayout container;
        private ImageView imageView;
        private TextView descView;

        RecommendViewHolder(Context context, Callback1<String> clickConsumer) {
            super(context, R.layout.item_image_text_recommend);
            this.clickConsumer = clickConsumer;

            container = findView(R.id.ll_root);
            imageView = findView(R.id.iv_image);
            descView = findView(R.id.tv_desc);
        }

        @Override
        public void bindData(final RecommendBean data, int position) {
            // Lets the base holder record the item and position before the views are filled in.
            super.bindData(data, position);

            descView.setText(data.getTitle());

            // Measures with unspecified width and height (a spec of 0); the sizing below uses the
            // text paint and layout margins rather than this measured size.
            descView.measure(0, 0);

            // A new listener per bind captures the position at bind time, so after rebinding a
            // click always uses the latest position.
            container.setOnClickListener(RecommendItemClickListener.of(this, position));
            // Without a thumbnail string nothing is loaded and the image and caption heights are
            // left as they were.
            if (data.getThumbnailArray() != null) {
                // Only the first comma-separated link is shown; a string with no comma gives a
                // one-element array, so index 0 always exists.
                String[] pictureLinkArr = data.getThumbnailArray().split(",");
                ImageLoader.loadRounded(getContext(), pictureLinkArr[0], imageView);

                // Card height: (screen height − title bar − passed bottom bar − bottom_bar_height
                // dimension) / 3, minus the caption's top and bottom margins and the 15 dp
                // padding. E.g. 1920 − 150 − 150 − 150 = 1470, /3 = 490, minus margins 10 + 10 and
                // 45 px of padding gives 425.
                int screenHeight = ScreenUtils.getScreenSize(getContext()).y;
                int screenWidth = ScreenUtils.getScreenSize(getContext()).x;
                //图片高度要等于1/3屏幕高度减去标题描述高度
                int pictureHeight = (screenHeight - titleBarHeight - bottomBarHeight -
                        ImageTextRecommendFragment.this.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height)) / 3 -
                        ((LinearLayout.LayoutParams) descView.getLayoutParams()).topMargin -
                        ((LinearLayout.LayoutParams) descView.getLayoutParams()).bottomMargin -
                        ScreenUtils.dp2px(textPadding);

                //计算出多少行文字
                int maxWidth = (screenWidth - ScreenUtils.dp2px(sideMargin)) / 2;
                // Lays the caption out at half the screen width less the side margin, e.g. (1080 −
                // 30) / 2 = 525 px, with line spacing 1.0 and no extra padding, so its height is
                // the sum of its line heights.
                StaticLayout layout = new StaticLayout(descView.getText(), descView.getPaint(), maxWidth,
                        Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
                int textHeight = layout.getHeight();
                if (layout.getLineCount() > 2) {
                    // Caps the caption at two lines: e.g. three lines totalling 180 px give 180 /
                    // 3 * 2 = 120; the division is integer, so uneven line heights round down.
                    textHeight = layout.getHeight() / layout.getLineCount() * 2;
                }

                //设置高度
                descView.getLayoutParams().height = textHeight;
                // The image gets what the caption leaves, so image plus caption equal the card
                // height, e.g. 425 − 120 = 305.
                imageView.getLayoutParams().height = pictureHeight - textHeight;
            }
        }

        void onItemClick(int position, View view) {
            // Looks the item up by position in recommendData's list, the same list the adapter
            // shows, and passes its dataId on.
            clickConsumer.accept(recommendData.getList().get(position).getDataId());
        }
    }

    /**
     * 网格分隔
     */
    class RecommendItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * A single-entry attribute array so the theme's listDivider drawable can be read as index
         * 0.
         */
        private final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
        private Drawable divider;

        RecommendItemDecoration(Context context) {
            // Reads the listDivider drawable from the context's theme; the TypedArray is recycled
            // as soon as the drawable is taken.
            final TypedArray ta = context.obtainStyledAttributes(DIVIDER_ATTRS);
            divider = ta.getDrawable(0);
            ta.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // onDraw paints before the items, so the strips show in the gaps that getItemOffsets
            // reserves.
            drawVerticalDividers(c, parent);
            drawHorizontalDividers(c, parent);
        }

        /**
         * Returns -1 for any layout manager that is neither a grid nor a staggered grid; here the
         * staggered grid gives 2.
         */
        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }

            return spanCount;
        }

        /**
         * Under every attached child a strip of the divider's height is drawn, widened by the
         * divider's width on the right so it meets the vertical strip at the corner.
         */
        void drawHorizontalDividers(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin
                        + divider.getIntrinsicWidth();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        /**
         * To the right of every attached child a strip of the divider's width is drawn, running
         * the child's full height including margins.
         */
        void drawVerticalDividers(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        /**
         * 是否为一行的排序,用来区别右侧线
         *
         * @param parent    当前RecyclerView
         * @param itemPos   当前条目位置
         * @param spanCount 列数
         * @param childCount 条目总数
         * @return bool
         */
        private boolean isEndOfRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {
            // In the vertical case with two spans, positions 1, 3, 5 (odd) count as ends of rows,
            // since (1 + 1) % 2 == 0.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                // 如果是最后一列，则不需要绘制右边
                return (itemPos + 1) % spanCount == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();

                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // 如果是最后一列，则不需要绘制右边
                    return (itemPos + 1) % spanCount == 0;
                } else {
                    // Horizontal case: the count is rounded down to whole groups of spanCount,
                    // e.g. 7 items with 2 spans gives 6, so only position 6 counts.
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    return itemPos >= childCount;
                }
            }
            return false;
        }

        /**
         * 是否为最后一行的条目,用来区别底部线
         *
         * @param parent    当前RecyclerView
         * @param itemPos   当前条目位置
         * @param spanCount 列
         * @param childCount 总条目数
         * @return bool
         */
        private boolean isLastRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                // Positions at or past the first of the last row, full or not, are the last row.
                childCount = (childCount - 1) / spanCount * spanCount;
                // 如果是最后一行，则不需要绘制底部
                return itemPos >= childCount;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                // StaggeredGridLayoutManager 且纵向滚动
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // Rounds down to the first position of the last row, full or not: 6 items with
                    // 2 spans gives 5 / 2 * 2 = 4, so positions 4 and 5; 5 items gives 4, so
                    // position 4 alone.
                    childCount = (childCount - 1) / spanCount * spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    return itemPos >= childCount;
                } else {
                    // StaggeredGridLayoutManager 且横向滚动
                    // 如果是最后一行，则不需要绘制底部
                    return (itemPos + 1) % spanCount == 0;
                }
            }
            return false;
        }

        /**
         * This is the position-based overload, which the default view-based getItemOffsets calls
         * with the item's layout position.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            // Both checks use adapter positions and the adapter's full item count, not the
            // attached children.
            int spanCount = getSpanCount(parent);
            // 列数
            int childCount = parent.getAdapter().getItemCount();
            // 条目总数

            if (isLastRow(parent, itemPosition, spanCount, childCount))
            // 如果是最后一行，则不需要绘制底部
            {
                // The last-row check runs first, so an item that is both last-row and end-of-row
                // still keeps its right offset; with 6 items, position 5 gets a right offset only.
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else if (isEndOfRow(parent, itemPosition, spanCount, childCount))
            // 如果是最后一列，则不需要绘制右边
            {
                // E.g. position 1 of 6 ends its row but is not in the last row, so only a bottom
                // offset is kept.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                // Other items, e.g. position 0, keep both the right and the bottom offset.
                outRect.set(0, 0, divider.getIntrinsicWidth(),
                        divider.getIntrinsicHeight());
            }
        }
    }
}
