package com.ixriza.sdk.avatar.common.ucrop.view;

import android.support.annotation.NonNull;

/**
 * Events of the crop image view.
 */
public class TransformImageListener {

    public interface Listener {

        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
