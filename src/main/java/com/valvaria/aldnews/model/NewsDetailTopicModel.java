/*
 * Pairs a list of data id strings with one topic info object.
 */
package com.valvaria.aldnews.model;

import java.util.List;

/**
 * 专题新闻model
 */

public class NewsDetailTopicModel{

    public List<String> dataIds;
    public NewsDetailTopicInfoModel topicBo;
}
