package com.ixriza.sdk.web;

import android.os.Environment;

/**
 * Constants of the web pages' native side.
 */
class WebConstants {
    /**
     * Folder (under the device's pictures) that images saved from a page go to.
     */
    static final String IMAGE_DIR = Environment.DIRECTORY_PICTURES + "/social";
}
