/*
 * Checks that NewsItemConverter can turn a list of NewsItemModel into a database value and back.
 * The fields, the item order and a null list must all survive the trip.
 */
package com.valvaria.aldnews.model;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NewsItemConverterTest {

    @Test
    public void listSurvivesTheRoundTrip() {
        NewsItemModel first = new NewsItemModel();
        first.dataId = "1";
        first.title = "标题";
        first.thumbnailArray = "a.jpg,b.jpg";
        NewsItemModel second = new NewsItemModel();
        second.dataId = "2";
        second.newsType = 3;
        NewsItemConverter converter = new NewsItemConverter();

        // The second item sets only an id and a type, so the round trip must carry items with
        // unset fields without shifting the ones after them.
        List<NewsItemModel> back = converter.convertToEntityProperty(
                converter.convertToDatabaseValue(Arrays.asList(first, second)));

        assertEquals(2, back.size());
        assertEquals("标题", back.get(0).title);
        assertEquals("a.jpg,b.jpg", back.get(0).thumbnailArray);
        assertEquals("2", back.get(1).dataId);
        assertEquals(3, back.get(1).newsType);
        // A null list is expected to come back as null rather than as an empty list.
        assertNull(converter.convertToEntityProperty(converter.convertToDatabaseValue(null)));
    }
}
