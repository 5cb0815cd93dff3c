/*
 * Runs NewsDatabaseManager against the app's database. The first test inserts one item twice and
 * expects a single row, finds items by data id, by exact level code and by a broader level code,
 * then deletes one. The second fills 200 rows, adds one more and expects the count to stay 200
 * with the first saved row gone. Each test waits for its last insert to appear before counting,
 * since the inserts do not finish at once.
 */
package com.valvaria.aldnews.db;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.model.NewsItemModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsDatabaseManagerTest extends AppTest {

    private final NewsDatabaseManager manager = new NewsDatabaseManager(RuntimeEnvironment.getApplication());

    private static NewsItemModel item(String dataId, String levelCode) {
        NewsItemModel item = new NewsItemModel();
        item.dataId = dataId;
        item.levelCode = levelCode;
        item.title = "标题" + dataId;
        item.labelArray = "热点,新";
        item.newsType = 101;
        item.isTop = true;
        return item;
    }

    @Test
    public void storesReadNewsOncePerItemAndFindsThemByLevelAndChannel() {
        manager.insertNews(item("1", "110105"));
        manager.insertNews(item("1", "110105"));
        manager.insertNews(item("2", "120000"));
        // Item 2 is inserted last, so once it is found the earlier inserts are in too.
        waitUntil(() -> manager.loadNewsByDataId("2").size() == 1);

        assertEquals(2, manager.getNewsCount());
        // Querying 110000 must find the item at 110105 and not the one at 120000.
        List<NewsItemModel> level = manager.loadNewsByPrefix("110000");
        assertEquals(1, level.size());
        NewsItemModel stored = level.get(0);
        assertEquals("标题1", stored.title);
        assertEquals("热点,新", stored.labelArray);
        assertEquals(101, stored.newsType);
        assertTrue(stored.isTop);
        assertEquals("2", manager.loadNewsByLevelCode("120000").get(0).dataId);

        manager.deleteNews(stored);
        assertTrue(manager.loadNewsByDataId("1").isEmpty());
        assertEquals(1, manager.getNewsCount());
    }

    @Test
    public void keepsAtMostTwoHundredDroppingTheOldest() {
        List<NewsItemModel> items = new ArrayList<>();
        // 200 rows fill the store; the next insert must evict n0, the first saved, and keep n1.
        for (int i = 0; i < 200; i++) {
            items.add(item("n" + i, "110000"));
        }
        manager.saveNewsList(items);
        manager.insertNews(item("new", "110000"));
        waitUntil(() -> manager.loadNewsByDataId("new").size() == 1);

        assertEquals(200, manager.getNewsCount());
        assertTrue(manager.loadNewsByDataId("n0").isEmpty());
        assertEquals(1, manager.loadNewsByDataId("n1").size());
    }
}
