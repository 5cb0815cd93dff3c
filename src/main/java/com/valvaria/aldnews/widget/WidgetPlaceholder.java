/*
 * Declares an empty class with no fields or methods.
 */
package com.valvaria.aldnews.widget;

public class WidgetPlaceholder { }
