/*
 * Picks the image server base once, when the class loads, from the current Environment2 type.
 * DEBUG and BETA share one host, and every other type uses another.
 */
package com.ixriza.sdk.avatar.config;

import com.ixriza.sdk.im.base.common.Environment2;

public class ImageServerConfig {

    public static String BASE_URL;

    static {
        if(Environment2.current == Environment2.EnvironmentType.DEBUG) {
            BASE_URL = "https://storage-debug.example";
        } else if(Environment2.current == Environment2.EnvironmentType.BETA) {
            BASE_URL = "https://storage-debug.example";
        } else {
            BASE_URL = "https://images.example";
        }
        // Setting -Dixriza.server=<base url> points the image host at that one server.
        String server = System.getProperty("ixriza.server");
        if (server != null) {
            useServer(server);
        }
    }

    public static void useServer(String base) {
        // Appends images directly, with no separator: a base of X/ gives X/images, while X gives
        // Ximages.
        BASE_URL = base + "images";
    }
}
