package com.valvaria.aldnews.util;

public class NewsTypeMapper {

    /**
     * Codes 101, 102 and 10 all become 0; every other code is returned unchanged.
     */
    public static int normalizeNewsType(int code) {
        if (code == 101
                || code == 102) {
            return 0;
        }

        if (code == 10) {
            return 0;
        }

        return code;
    }
}
