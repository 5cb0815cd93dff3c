/*
 * Prepares news list items for display and formats counts. assignNewsType walks a page of items,
 * fills the picture fields from the comma-separated thumbnail string, drops long labels, and
 * upgrades plain text items to single-image or three-image types by picture count. ApiRequester
 * maps those types back to text before sending. The two count formatters turn 0 into an empty
 * string and shorten large values.
 */
package com.valvaria.aldnews.data;

import android.text.TextUtils;
import android.util.Log;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;

import java.util.Arrays;
import java.util.List;

/**
 * 新闻Item辅助类
 */
public class NewsItemHelper {
    private static final String THUMBNAIL_SEPARATOR = ",";
    private static final String LABEL_SEPARATOR = THUMBNAIL_SEPARATOR;
    private static final String QUOTE = "\"";
    private static final float WAN_THRESHOLD = 10000;
    private static final float MAX_COUNT_DISPLAY = 999;
    private static final int MAX_LABEL_LENGTH = 5;

    /**
     * 列表新闻类型
     *
     * @param data
     *            集合数据
     */
    public static void assignNewsType(NewsModel data) {
        for (NewsItemModel newsItem : data.list) {
            // Thumbnails and labels are processed for every item, whatever its type; only text
            // items are retyped.
            int thumbCount = NewsItemHelper.parseThumbnails(newsItem);
            NewsItemHelper.filterLabels(newsItem);
            if (newsItem.newsType == NewsItemModel.NEWS_TYPE_TEXT) {
                if (thumbCount == 1) {// 1张图片
                    newsItem.newsType = NewsItemModel.NEWS_TYPE_IMAGE_SINGLE;
                } else if (thumbCount > 1) {// 三张以上
                    newsItem.newsType = NewsItemModel.NEWS_TYPE_IMAGE_THREE;
                }
            }
        }
    }

    public static void filterLabels(NewsItemModel newsItem) {
        if (!TextUtils.isEmpty(newsItem.labelArray)) {
            List<String> labels = Arrays.asList(newsItem.labelArray.split(LABEL_SEPARATOR));
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < labels.size(); index++) {
                // Keeps labels of at most 5 characters; for example, news,worldwide,ai becomes
                // news,ai, while ab,longerlabel first builds ab, and the trailing comma is cut
                // below.
                if (labels.get(index).length() <= MAX_LABEL_LENGTH) {
                    builder.append(labels.get(index));
                    if (index < labels.size() - 1) {
                        builder.append(LABEL_SEPARATOR);
                    }
                }
            }

            String filteredLabels = builder.toString();
            if (filteredLabels.endsWith(LABEL_SEPARATOR)) {
                filteredLabels = filteredLabels.substring(0, filteredLabels.length() - 1);
            }

            Log.i("test", "filterNewsLabel: " + filteredLabels);
            newsItem.labelArray = filteredLabels;
        }
    }

    public static String stripSeparators(String value) {// 排字符串中的逗号("")
        if (!TextUtils.isEmpty(value)) {
            // Commas are removed if present; quotes are removed only when the value has no comma,
            // so a quoted value with a comma keeps its quotes.
            if (value.contains(THUMBNAIL_SEPARATOR)) {
                value = value.replace(THUMBNAIL_SEPARATOR, "");
            } else if (value.contains(QUOTE)) {
                value = value.replace(QUOTE, "");
            }
        }
        return value;
    }

    public static int parseThumbnails(NewsItemModel newsItem) {
        int thumbCount = 0;
        if (!TextUtils.isEmpty(newsItem.thumbnailArray)) {
            String[] thumbnails = newsItem.thumbnailArray.split(THUMBNAIL_SEPARATOR);
            // One or two entries fill only Pic0; three or more fill Pic0 to Pic2 and ignore the
            // rest.
            if (thumbnails.length < 3 && thumbnails.length > 0) {
                newsItem.Pic0 = thumbnails[0];
            } else if (thumbnails.length > 2) {
                newsItem.Pic0 = thumbnails[0];
                newsItem.Pic1 = thumbnails[1];
                newsItem.Pic2 = thumbnails[2];
            }

            // The count is 1 whenever Pic2 is empty, and otherwise the full entry count; for
            // example, a,b gives 1 when Pic2 was empty, while a,b,c,d gives 4, which
            // assignNewsType treats as three-image.
            if (TextUtils.isEmpty(newsItem.Pic2)) {
                thumbCount = 1;
            }else{
                thumbCount = thumbnails.length;
            }
        }
        return thumbCount;
    }


    /**
     * 4位数格式化W表示
     *
     * @param collectCount
     *            json数据值
     */
    public static String formatCount(Integer collectCount) {
        String collectNum;
        // A null argument throws NullPointerException when unboxed. Nonzero values below 10000
        // print as is; 10000 and above are divided by 10000 and printed with two decimals and a w
        // suffix, so 25000 gives 2.50w.
        if (collectCount == 0) {
            collectNum = "";
        } else if (collectCount < WAN_THRESHOLD) {
            collectNum = String.valueOf(collectCount);
        } else {
            collectNum = String.format("%.2fw", collectCount / WAN_THRESHOLD);
        }
        return collectNum;
    }

    /**
     * 格式化最大为999+
     * 
     * @param collectCount
     *            json数据值
     */
    public static String formatCountCapped(Integer collectCount) {
        String collectNum;
        // Nonzero values up to 999 print as is; anything larger, such as 1000, prints as 999+.
        if (collectCount == 0) {
            collectNum = "";
        } else if (collectCount <= MAX_COUNT_DISPLAY) {
            collectNum = String.valueOf(collectCount);
        } else {
            collectNum = "999+";
        }
        return collectNum;
    }
}
