package com.ixriza.sdk.gamco.social.post.model;

import java.io.Serializable;

/** A post picture in its medium and original sizes. */
public class PictureSetInfo implements Serializable {
    public static class Picture implements Serializable {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private Picture medium;
    private Picture original;

    public Picture getMedium() {
        return medium;
    }

    public Picture getOriginal() {
        return original;
    }
}
