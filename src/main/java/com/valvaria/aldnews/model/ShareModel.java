/*
 * Carries a share's title, description, picture and link, and is Serializable so Java
 * serialization can write it; new instances start with fixed default title and description
 * strings.
 */
package com.valvaria.aldnews.model;

import com.valvaria.aldnews.AppConfig;

import java.io.Serializable;

public class ShareModel implements Serializable {

    /**
     * Evaluated once at class initialization: the H5 base URL from AppConfig followed by
     * news/article/.
     */
    public static final String SHARE_HEAD = AppConfig.getH5BaseUrl() + "news/article/";

    public String title = "每刻资讯";
    public String desc = "不只做看客";
    public String picurl;
    public String url;
    public String id;
    public int type;

    public ShareModel() {

    }

    /**
     * Argument order is desc, picurl, title, url, with title third.
     */
    public ShareModel(String desc, String picurl, String title, String url) {
        this.desc = desc;
        this.picurl = picurl;
        this.title = title;
        this.url = url;
    }
}
