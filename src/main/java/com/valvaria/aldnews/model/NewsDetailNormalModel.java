/*
 * Public-field holder for a plain news detail, adding text, media and time fields to the inherited
 * counters; publishTime and crawledTime are longs, the rest Strings.
 */
package com.valvaria.aldnews.model;

/**
 * 普通新闻model
 */

public class NewsDetailNormalModel extends NewsDetailBaseModel {

    public String id;
    public String title;
    public String source;
    public String content;
    public long publishTime;
    public long crawledTime;
    public String spider;
    public String imageAddr;
    public String audioAddr;
    public String videoAddr;
    public String videoPic;
    public String keywords;
    public String comments;
    public String cate;
    public String keywordsAndScore;
    public String audioTime;
    public String videoTime;

}
