/*
 * Declares an empty class with no fields or methods.
 */
package com.valvaria.aldnews.model;

public class VideoModel {
}
