/*
 * Wraps whatever adapter is set in an inner FooterAdapter that appends one extra row after the
 * caller's items. A three-way footer state decides whether that row exists and what it shows.
 * Scrolling checks whether the footer row is laid out and, at most once per state change, posts
 * onLoadMore to the listener. The caller then moves the state with setLoadMore, setEnd or
 * hideFooter; each resets the once-only flag and tells the adapter to change, remove or insert the
 * footer row. The many alias methods all lead to setLoadMore or setEnd.
 */
package com.valvaria.aldnews.widget.recyclerviewWithfooter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvaria.aldnews.R;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView that shows a footer row after the adapter's items. While the footer is in the
 * loading state and the list has items, the footer coming into view asks the listener for the next
 * page once; a tap on it asks again. The end state shows a text instead, and a hidden footer takes
 * no row.
 */
public class RecyclerViewWithFooter extends RecyclerView {

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_END = 2;
    /**
     * The footer's view type is Integer.MIN_VALUE, so the wrapped adapter's view types must never
     * use that value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private OnLoadMoreListener listener;
    private FooterAdapter footerAdapter;
    /**
     * Starts in the loading state, so a footer row exists from the first layout.
     */
    private int state = STATE_LOADING;
    /**
     * The footer's text in the end state; every other state sets it to null.
     */
    private String endText;
    /**
     * Set once the listener has been asked, cleared by the next state change.
     */
    private boolean requested;

    /**
     * Only the two-argument constructor exists, the one used when the view is inflated from a
     * layout.
     */
    public RecyclerViewWithFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a fresh wrapper that registers its own observer on the given adapter;
        // passing null clears both the wrapper and the adapter.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Nothing is asked for when the state is not loading, when a request is already out, or
        // when there is no listener, adapter or layout manager. An empty list asks for nothing
        // either, so an empty first page does not start paging by itself.
        if (state != STATE_LOADING || requested || listener == null || footerAdapter == null
                || footerAdapter.inner.getItemCount() == 0 || getLayoutManager() == null) {
            return;
        }
        // The layout manager sees only laid-out rows, not a footer still animating away.
        if (getLayoutManager().findViewByPosition(footerAdapter.inner.getItemCount()) != null) {
            // The footer sits at position equal to the inner count; with 20 items it is position
            // 20. Once it is laid out, the flag stops later scroll events from asking again until
            // setState clears it.
            requested = true;
            // Posted, because this may run right after a layout pass.
            post(listener::onLoadMore);
        }
    }

    /**
     * initFooter, setupFooter, resetFooter and the similar aliases below all enter the loading
     * state.
     */
    public void initFooter() {
        setLoadMore();
    }

    public void setupFooter() {
        setLoadMore();
    }

    public void resetFooter() {
        setLoadMore();
    }

    /**
     * Shows the loading footer: more items may follow.
     */
    public void setLoadMore() {
        setState(STATE_LOADING, null);
    }

    public void showLoadMore() {
        setLoadMore();
    }

    public void enableLoadMore() {
        setLoadMore();
    }

    public void setLoading() {
        setLoadMore();
    }

    public void showLoading() {
        setLoadMore();
    }

    /**
     * Finishing a page puts the footer back to loading rather than ending the list; setEnd is the
     * way to mark that no more pages exist.
     */
    public void loadComplete() {
        setLoadMore();
    }

    public void setLoadComplete() {
        setLoadMore();
    }

    /**
     * Shows the end footer with the given text; nothing more is asked for.
     */
    public void setEnd(String text) {
        setState(STATE_END, text);
    }

    /**
     * The end text comes from the no_data string resource.
     */
    public void setEnd() {
        setEnd(getContext().getString(R.string.no_data));
    }

    public void showEnd() {
        setEnd();
    }

    public void setNoMore() {
        setEnd();
    }

    public void showNoMore() {
        setEnd();
    }

    public void setNoMoreData() {
        setEnd();
    }

    public void hideFooter() {
        setState(STATE_HIDDEN, null);
    }

    /**
     * Derives the row change from the old and new states. Footer present before and after means a
     * change, present to hidden means a removal, hidden to present means an insertion, and hidden
     * to hidden means nothing. The fields are written before notifying, so getItemCount already
     * reflects the new state when the adapter is asked.
     */
    private void setState(int newState, String text) {
        boolean hadFooter = state != STATE_HIDDEN;
        state = newState;
        endText = text;
        // Every state change re-arms the request, even loading to loading, so calling setLoadMore
        // after each page allows the next request.
        requested = false;
        // With no adapter yet, only the fields change; the first setAdapter reads them when its
        // rows are counted.
        if (footerAdapter == null) {
            return;
        }
        // The footer's position is always the inner item count; 20 items put it at 20.
        int position = footerAdapter.inner.getItemCount();
        if (hadFooter && newState != STATE_HIDDEN) {
            // Rebinding the existing row switches its spinner and text.
            footerAdapter.notifyItemChanged(position);
        } else if (hadFooter) {
            footerAdapter.notifyItemRemoved(position);
        } else if (newState != STATE_HIDDEN) {
            footerAdapter.notifyItemInserted(position);
        }
    }

    /**
     * A tap asks again only in the loading state and does nothing at the end. It calls the
     * listener directly rather than posting, and sets the flag so that scrolling does not ask a
     * second time.
     */
    private void onFooterClick() {
        if (state == STATE_LOADING && listener != null) {
            requested = true;
            listener.onLoadMoreAgain();
        }
    }

    /**
     * Keeps the footer's spinner and text, so binding can switch them without looking them up.
     */
    private static class FooterHolder extends ViewHolder {
        final ProgressBar progressBar;
        final TextView textView;

        FooterHolder(LinearLayout itemView, ProgressBar progressBar, TextView textView) {
            super(itemView);
            this.progressBar = progressBar;
            this.textView = textView;
        }
    }

    /**
     * Wraps the caller's adapter: its items keep their positions and the footer comes last.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        /**
         * A raw type, so calls into it are unchecked. Positions below its count belong to it and
         * keep their numbers.
         */
        final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Forwards each change of the inner adapter as it comes, because inner positions equal
            // outer ones; without this the wrapper would not redraw when the caller's data
            // changes.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more row than the inner count unless the footer is hidden; 20 items in the
            // loading state give 21 rows.
            return inner.getItemCount() + (state == STATE_HIDDEN ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // When the footer is hidden, no position reaches the inner count, so only inner types
            // are returned.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inner view types go to the inner adapter; only the footer view is built here, in
            // code, without a layout resource.
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            Context context = parent.getContext();
            // 12dp converted to pixels for the screen's density; at density 2 it is 24px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            LinearLayout footer = new LinearLayout(context);
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(padding, padding, padding, padding);
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setPadding(padding, 0, 0, 0);
            footer.addView(progressBar);
            footer.addView(textView);
            // The whole row is the tap target for asking again.
            footer.setOnClickListener(v -> onFooterClick());
            return new FooterHolder(footer, progressBar, textView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Any holder that is not a footer belongs to the inner adapter, and it gets the
            // payloads as they came.
            if (!(holder instanceof FooterHolder)) {
                inner.onBindViewHolder(holder, position, payloads);
                return;
            }
            FooterHolder footer = (FooterHolder) holder;
            boolean loading = state == STATE_LOADING;
            footer.progressBar.setVisibility(loading ? VISIBLE : GONE);
            // In the end state the text is whatever setEnd was given.
            footer.textView.setText(loading ? "正在加载…" : endText);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The two-argument form calls the payload form with an empty list, so both paths share
            // one body.
            onBindViewHolder(holder, position, Collections.emptyList());
        }
    }
}
