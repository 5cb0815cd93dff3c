/*
 * Runnable that hands one news item to NewsDatabaseManager.saveNewsItem; insertNews queues it on
 * the manager's single-thread executor, so the save runs off the caller's thread.
 */
package com.valvaria.aldnews.db;

import com.valvaria.aldnews.model.NewsItemModel;

final class InsertNewsTask implements Runnable {
    private final NewsDatabaseManager manager;
    private final NewsItemModel newsItem;

    private InsertNewsTask(NewsDatabaseManager manager, NewsItemModel newsItem) {
        this.manager = manager;
        this.newsItem = newsItem;
    }

    public static Runnable newTask(NewsDatabaseManager manager, NewsItemModel newsItem) {
        return new InsertNewsTask(manager, newsItem);
    }

    @Override public void run() {
        manager.saveNewsItem(newsItem);
    }
}
