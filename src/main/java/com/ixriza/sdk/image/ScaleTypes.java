/*
 * Scale codes stored through ImageRequest.Builder.setScaleType; 0, the default, selects none.
 */
package com.ixriza.sdk.image;

public interface ScaleTypes {
    int SCALE_CENTER_CROP = 1;
    int SCALE_FIT_CENTER = 2;
    int SCALE_CIRCLE_CROP = 3;

}
