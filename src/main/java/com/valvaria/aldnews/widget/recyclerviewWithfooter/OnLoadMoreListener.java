/*
 * The default methods chain, so an implementer can override any one of them. A footer tap goes
 * from onLoadMoreAgain to onLoadMore to loadNextPage, and if nothing is overridden every call does
 * nothing.
 */
package com.valvaria.aldnews.widget.recyclerviewWithfooter;

/**
 * Told by RecyclerViewWithFooter when more items are wanted. Implement whichever name fits: the list
 * calls onLoadMore when it reaches its footer and onLoadMoreAgain when the footer is tapped.
 */
public interface OnLoadMoreListener {

    default void onLoadMore() {
        loadNextPage();
    }

    default void loadNextPage() {
    }

    default void onLoadMoreAgain() {
        onLoadMore();
    }
}
