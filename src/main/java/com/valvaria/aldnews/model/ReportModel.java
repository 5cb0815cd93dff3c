/*
 * Holds the single news id passed to its constructor.
 */
package com.valvaria.aldnews.model;

public class ReportModel {

    public String newsId;

    public ReportModel(String newsId) {
        this.newsId = newsId;
    }
}
