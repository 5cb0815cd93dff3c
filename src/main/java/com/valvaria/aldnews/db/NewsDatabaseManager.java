/*
 * Single access point for the stored news list. Every query first calls initDao, which lazily
 * builds one master and one session that all later calls reuse. insertNews is the only
 * asynchronous path: it queues an InsertNewsTask on a one-thread executor, which calls back into
 * saveNewsItem to drop duplicates by dataId and to cap the table at MAX_NEWS_COUNT. All other
 * methods run on the caller's thread.
 */
package com.valvaria.aldnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valvaria.aldnews.model.NewsItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于greenDao的新闻标题管理类
 */

public class NewsDatabaseManager {
    private static final String DB_NAME = "news_db";

    private static final int MAX_NEWS_COUNT = 200; // 最多保存200条新闻标题

    private Context context;
    private NewsDaoMaster.DevOpenHelper helper;
    private NewsDaoMaster daoMaster;
    private NewsDaoSession daoSession;

    private ExecutorService executor;  //线程池

    private static NewsDatabaseManager instance;

    /**
     * 获取 NewsDatabaseManager 对象的单例
     */
    public static NewsDatabaseManager getInstance(Context context) {
        // Double-checked lazy creation; only the first caller's context is used, and later calls
        // ignore their argument.
        if (instance == null) {
            synchronized (NewsDatabaseManager.class) {
                if (instance == null) {
                    instance = new NewsDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public NewsDatabaseManager(Context context) {
        // The static instance holds the application-wide context instead of the caller's own
        // context object.
        this.context = context.getApplicationContext();
        // One worker thread runs the queued inserts one at a time in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();  //初始化线程池

        // Creating the helper does not open the file; SQLiteOpenHelper opens it on the first
        // getWritableDatabase call.
        helper = new NewsDaoMaster.DevOpenHelper(this.context, DB_NAME, null);
    }

    /**
     * helper对象初始化
     */
    private SQLiteDatabase getReadableDb() {
        if (helper == null) {
            helper = new NewsDaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return helper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new NewsDaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return helper.getWritableDatabase();
    }

    /**
     * 初始化GreeDao
     */
    private void initDao() {
        // Master and session are built once and then shared by every query, so all calls use the
        // same identity scope.
        if (daoMaster == null) {
            daoMaster = new NewsDaoMaster(getWritableDb());
        }
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * 插入实体类
     */
    public void insertNews(NewsItemModel newsItemModel) {
        // Returns at once; a loadAllNews or getNewsCount right after this call may not see the
        // item yet.
        executor.execute(InsertNewsTask.newTask(this, newsItemModel));
    }

    /**
     * 保存实体类
     * @param newsItemModel
     */
    void saveNewsItem(NewsItemModel newsItemModel) {
        Log.i("database", "insertNews: count  " + getNewsCount());

        List<NewsItemModel> newsItemModelList = loadAllNews();
        // Both lists are read before any delete, so the item removed below comes from this earlier
        // snapshot.
        List<NewsItemModel> newsIdList = loadNewsByDataId(newsItemModel.getDataId());

        // With 200 or more items stored, the first item returned by loadAllNews is removed before
        // a new item is added. With 200 stored, the total stays at 200 after the add.
        if (getNewsCount() >= MAX_NEWS_COUNT && newsIdList.size() == 0) {
            deleteNews(newsItemModelList.get(0));
        }

        // An item whose dataId is already stored is neither inserted nor allowed to trigger a
        // delete; a null dataId yields an empty list, so such items are always inserted.
        if (newsIdList.size() == 0 ) {
            initDao();
            Log.i("database", "insertNews: " + daoSession.getNewsItemModelDao().insert(newsItemModel));
        }
    }

    /**
     * 删除实体类
     */
    public void deleteNews(NewsItemModel newsItemModel) {
        initDao();
        daoSession.getNewsItemModelDao().delete(newsItemModel);
    }

    /**
     * 更新实体类
     */
    public void updateNews(NewsItemModel newsItemModel) {
        initDao();
        daoSession.getNewsItemModelDao().update(newsItemModel);
    }

    /**
     * 查询全部
     */
    public List<NewsItemModel> loadAllNews() {
        initDao();
        return daoSession.getNewsItemModelDao().queryBuilder().list();
    }

    /**
     * 按前两个字符做前缀匹配查询
     */
    public List<NewsItemModel> loadNewsByPrefix(String prefix) {
        // For example, "0312" becomes "03%" and matches every levelCode starting with 03; a prefix
        // shorter than two characters makes substring throw StringIndexOutOfBoundsException.
        String param = prefix.substring(0, 2) + "%";
        initDao();
        return daoSession.getNewsItemModelDao().queryBuilder().where(NewsItemModelDao.Properties.levelCode.like(param)).list();
    }

    public List<NewsItemModel> loadNewsByLevelCode(String levelCode){
        initDao();
        // Exact equality on levelCode, unlike the LIKE prefix match above.
        return daoSession.getNewsItemModelDao().queryBuilder().where(NewsItemModelDao.Properties.levelCode.eq(levelCode)).list();
    }

    /**
     * 按数据ID查询新闻
     */
    public List<NewsItemModel> loadNewsByDataId(String dataId) {
        List<NewsItemModel> newsList;
        // A null dataId returns an empty list without opening the database.
        if (dataId == null) {
            newsList = new ArrayList<>();
        } else {
            initDao();
            newsList = daoSession.getNewsItemModelDao().queryBuilder().where(NewsItemModelDao.Properties.dataId.eq(dataId)).list();
        }
        return newsList;
    }

    /**
     * 插入实体类集合
     * @param newsItems
     */
    public void saveNewsList(List<NewsItemModel> newsItems) {
        initDao();
        // Inserts the whole list in one transaction, with none of the dataId check or 200-item cap
        // that saveNewsItem applies.
        daoSession.getNewsItemModelDao().insertInTx(newsItems);
    }

    public void clearNews() {
        initDao();
        // Removes every stored row.
        daoSession.getNewsItemModelDao().deleteAll();
    }

    public long getNewsCount() {
        initDao();
        return daoSession.getNewsItemModelDao().count();
    }
}
