/*
 * Pairs a list of NewsItemModel entries with an int total.
 */
package com.valvaria.aldnews.model;

import java.util.List;

public class NewsModel extends BaseModel {

    public List<NewsItemModel> list;
    public int total;
}
