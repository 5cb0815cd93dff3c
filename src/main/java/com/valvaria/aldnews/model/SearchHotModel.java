/*
 * Lists SearchHot entries, each carrying one KeyName string.
 */
package com.valvaria.aldnews.model;

import java.util.List;

public class SearchHotModel extends BaseModel{
    public static class SearchHot {
        public String KeyName;
    }

    public List<SearchHot> list;
}
