/*
 * Checks that normalizeNewsType maps 101, 102 and 10 to plain news type 0 and passes a real type
 * such as 3 through unchanged.
 */
package com.valvaria.aldnews.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewsTypeMapperTest {

    @Test
    public void layoutTypesAndJokesMapToPlainNews() {
        assertEquals(0, NewsTypeMapper.normalizeNewsType(101));
        assertEquals(0, NewsTypeMapper.normalizeNewsType(102));
        assertEquals(0, NewsTypeMapper.normalizeNewsType(10));
        assertEquals(3, NewsTypeMapper.normalizeNewsType(3));
    }
}
