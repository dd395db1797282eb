/*
 * Carries a post's text and its optional image file to the strategy.
 */
package com.ixriza.sdk.gamco.common.post;

import java.io.File;

public class WritePostParamter {
    public File file;
    public String content;
}
