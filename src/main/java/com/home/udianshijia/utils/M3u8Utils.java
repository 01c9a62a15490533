package com.home.udianshijia.utils;

import java.util.Locale;

public class M3u8Utils {

    /**
     * True when the url's path (query and fragment left out) ends in .m3u8.
     */
    public static boolean isM3u8Url(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("[?#]", 2)[0];
        return path.toLowerCase(Locale.ROOT).endsWith(".m3u8");
    }
}
