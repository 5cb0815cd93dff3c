/*
 * Holds a list of strings in its public data field.
 */
package com.valvaria.aldnews.model;

import java.util.List;

public class SearchHistoryModel {

    public List<String> data;
}
