/*
 * Adds confirm and cancel buttons to the crop screen's content area and turns off rotation.
 * Confirm crops the image, saves the bitmap through ImageSaver and returns RESULT_OK with no data;
 * cancel just closes the screen.
 */
package com.ixriza.sdk.avatar.common.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.avatar.R;

public class PictureCropActivity extends BaseUCropActivity implements View.OnClickListener {

    private TextView confirmButton;
    private TextView cancelButton;

    @Override
    public void initLayout(Bundle savedInstanceState) {

        // Must run first, because it sets the contentLayout and gestureCropView used below.
        super.initLayout(savedInstanceState);

        // With attachToRoot true, inflate returns contentLayout, so the lookups search the whole
        // content area.
        View view = LayoutInflater.from(this).inflate(R.layout.ixriza_im_avatar_crop, contentLayout, true);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // 禁止旋转操作
        gestureCropView.setRotateEnabled(false);
    }

    @Override
    public void onClick(View v) {

        if (v == cancelButton) {
            // Closes without setting a result here.
            finish();
        } else if (v == confirmButton) {
            cropAndFinish();
        }
    }

    /**
     * finish() runs whether or not the save succeeded; the result set by saveCroppedImage tells
     * the caller which.
     */
    private void cropAndFinish() {
        saveCroppedImage();
        finish();
    }

    protected void saveCroppedImage() {

        try {
            Bitmap croppedBitmap = gestureCropView.cropImage();
            if (croppedBitmap == null)
                throw new NullPointerException("CropImageView.cropImage() returned null.");
            ImageSaver.save(croppedBitmap);
            setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            setResultError(e);
        }
    }
}
