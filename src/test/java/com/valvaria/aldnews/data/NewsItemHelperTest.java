/*
 * Checks NewsItemHelper.assignNewsType on one list of five items. Items with no thumbnail keep
 * type 0, one or two thumbnails give 101 with the first stored in Pic0, four give 102 with the
 * third in Pic2, and an item already typed 3 keeps its type despite three thumbnails. The
 * nine-character label is dropped while the short labels keep their order.
 */
package com.valvaria.aldnews.data;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsItemHelperTest {

    /**
     * Builds an item with only the three fields the helper reads.
     */
    private static NewsItemModel item(int newsType, String thumbnails, String labels) {
        NewsItemModel item = new NewsItemModel();
        item.newsType = newsType;
        item.thumbnailArray = thumbnails;
        item.labelArray = labels;
        return item;
    }

    @Test
    public void assignsLayoutTypeByThumbnailCountAndFiltersLongLabels() {
        NewsModel data = new NewsModel();
        data.list = new ArrayList<>();
        data.list.add(item(0, null, "热点,超过五个字的标签,新"));
        data.list.add(item(0, "a.jpg", "短,超过五个字的标签"));
        data.list.add(item(0, "a.jpg,b.jpg", null));
        data.list.add(item(0, "a.jpg,b.jpg,c.jpg,d.jpg", null));
        data.list.add(item(3, "a.jpg,b.jpg,c.jpg", null));

        NewsItemHelper.assignNewsType(data);

        assertEquals(0, data.list.get(0).newsType);
        assertEquals("热点,新", data.list.get(0).labelArray);
        assertEquals(101, data.list.get(1).newsType);
        assertEquals("a.jpg", data.list.get(1).Pic0);
        assertEquals("短", data.list.get(1).labelArray);
        assertEquals(101, data.list.get(2).newsType);
        assertEquals(102, data.list.get(3).newsType);
        assertEquals("c.jpg", data.list.get(3).Pic2);
        // Three thumbnails on an item already typed 3 leave the type unchanged.
        assertEquals(3, data.list.get(4).newsType);
    }
}
