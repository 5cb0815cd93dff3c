/*
 * Adds author, content, title and a String publishTime to the base counters.
 */
package com.valvaria.aldnews.model;

public class NewsDetailTopicInfoModel extends NewsDetailBaseModel {

    public String author;
    public String content;
    public String title;
    public String publishTime;
}
