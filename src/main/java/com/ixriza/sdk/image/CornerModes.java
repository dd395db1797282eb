/*
 * Corner shape codes kept in ImageRequest's cropMode; 0 means no shaping.
 */
package com.ixriza.sdk.image;

public interface CornerModes {
    int MODE_NONE = 0;
    int MODE_ROUNDED = 1;
    int MODE_CIRCLE = 2;
}
