package com.valvaria.aldnews.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ErrorCodeMapperTest {

    @Test
    public void layoutTypesAndJokesMapToPlainNews() {
        assertEquals(0, ErrorCodeMapper.normalizeCode(101));
        assertEquals(0, ErrorCodeMapper.normalizeCode(102));
        assertEquals(0, ErrorCodeMapper.normalizeCode(10));
        assertEquals(3, ErrorCodeMapper.normalizeCode(3));
    }
}
