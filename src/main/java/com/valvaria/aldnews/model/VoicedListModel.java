/*
 * Holds a subList of NewsDetailVoicedModel that starts as an empty ArrayList.
 */
package com.valvaria.aldnews.model;

import java.util.ArrayList;
import java.util.List;

public class VoicedListModel {
    public List<NewsDetailVoicedModel> subList = new ArrayList<>();

}
