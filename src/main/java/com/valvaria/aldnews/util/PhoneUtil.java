/*
 * Checks the shape of a mobile number with a whole-string regex; null is rejected before matching.
 */
package com.valvaria.aldnews.util;

public class PhoneUtil {

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
