/*
 * Plain public fields for one app version record; its times and versionCode are long values.
 */
package com.valvaria.aldnews.model;

public class VersionModel {

    public String content;
    public long gmtCreate;
    public long gmtUpdate;
    public int id;
    public long publishDate;
    public String type;
    public String url;
    public long versionCode;
    public String versionName;
}
