package com.ixriza.sdk.gamco.common.vieworiginal;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows a post's or a support message's picture full screen; a tap closes it. */
public class OriginalPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OriginalParamter param = (OriginalParamter) getIntent().getSerializableExtra(SdkActivityManager.KEY_IMAGE_PARAMETER);
        if (param == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(param.getLocalUri())) {
            imageView.setImageURI(Uri.parse(param.getLocalUri()));
        } else {
            ImageLoader.getInstance().displayImage(param.getOriginalUrl(), imageView, ImageLoaderUtil.getDefaultImageOptions());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
