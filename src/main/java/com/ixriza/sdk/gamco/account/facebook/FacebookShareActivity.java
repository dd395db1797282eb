/*
 * Shows a Facebook share preview screen, built from a FacebookShareInfo passed as a serializable
 * intent extra, where the user can type a message and post it. onCreate reads the extra first,
 * then binds views, fills the title, description and image, and wires listeners; without the extra
 * the activity finishes and skips those steps. The image comes from the image loader's disk cache
 * when a cached file exists, otherwise from its URL, and on either path the view's height is
 * scaled to the bitmap's aspect ratio once layout gives it a width. Sending passes the info to
 * FacebookApi and reports the result to the callback held by ShareCallBackManager.
 */
package com.ixriza.sdk.gamco.account.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.share.OnFBShareCallBack;
import com.ixriza.sdk.share.ShareCallBackManager;

import java.io.File;

public class FacebookShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeIv;
    private EditText shareMessageEt;
    private ImageView imageIv;
    private TextView contentTitleTv;
    private TextView contentDescriptionTv;
    private SendButton sendButton;
    private ScrollView scrollView;

    /**
     * The layout listener in setImage is never removed, so this flag limits the resize to its
     * first call; without it, every later layout pass would run the resize again, including the
     * pass that setLayoutParams itself triggers.
     */
    private boolean hasImageLayout = false;

    private FacebookShareInfo facebookShareInfo;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_facebook_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        // Nothing to show without share info; the activity is already finishing
        if (facebookShareInfo == null) {
            return;
        }
        initView();
        initData();
        initListener();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Leaves facebookShareInfo null and calls finish when the intent or the extra is missing;
     * onCreate checks that null to stop before any view work.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("FacebookShareInfo")) {
            facebookShareInfo = (FacebookShareInfo)intent.getSerializableExtra("FacebookShareInfo");
        }
        if (facebookShareInfo == null) {
            finish();
        }
    }

    private void initView() {
        closeIv = (ImageView) findViewById(R.id.close_iv);
        shareMessageEt = (EditText) findViewById(R.id.share_message_et);
        imageIv = (ImageView) findViewById(R.id.image_iv);
        contentTitleTv = (TextView) findViewById(R.id.content_title_tv);
        contentDescriptionTv = (TextView) findViewById(R.id.content_description_tv);
        sendButton = (SendButton) findViewById(R.id.send_bt);
        scrollView = (ScrollView) findViewById(R.id.main_scroll_view);

        sendButton.setLoadDrawableCenter(true);
        sendButton.setLoadingImageResource(R.drawable.ixriza_loading_white);
    }

    private void initData() {
        contentTitleTv.setText(facebookShareInfo.getContentTitle());
        contentDescriptionTv.setText(facebookShareInfo.getContentDescription());

        String imageUrl = facebookShareInfo.getImageUrl();
        // The disk cache is looked up by image URL, so an existing file here lets the preview skip
        // the network load.
        File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (thumbPicsFile.exists()) {
            try {
                // Any failure while decoding the cached file falls through to loadImage, which
                // fetches the URL again.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(thumbPicsFile));
                imageIv.setImageBitmap(bitmap);
                setImage(bitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
                loadImage();
            }
        } else {
            loadImage();
        }
    }

    private void loadImage() {
        ImageLoader.getInstance().displayImage(facebookShareInfo.getImageUrl(), imageIv, ImageLoaderUtil.getDefaultImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        // Only a completed load resizes the view; on a failed or cancelled load
                        // the height stays as the layout set it.
                        setImage(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    private void setImage(final Bitmap bitmap) {
        imageIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasImageLayout) {
                    hasImageLayout = true;

                    // The width is read inside onGlobalLayout because before layout the view
                    // reports zero, which would give a zero height.
                    int width = imageIv.getWidth();

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageIv.getLayoutParams();
                    // Keeps the bitmap's aspect ratio at the view's width. For example, a
                    // 600-pixel-wide view showing a 1200×800 bitmap gets 600 / 1200 × 800 = 400
                    // pixels of height. The cast requires the image view's parent to be a
                    // LinearLayout.
                    layoutParams.height = (int)((float)width / (float)bitmap.getWidth() * (float)bitmap.getHeight());
                    imageIv.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void initListener() {
        closeIv.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any touch in the scroll view; returning false leaves the
                // event to the ScrollView, so scrolling still works.
                TelephoneUtil.closeInput(shareMessageEt);

                return false;
            }
        });


    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) { // close
            finish();
        } else if (id == R.id.send_bt) { // onShare
            onShare();
        }
    }

    private void onShare() {
        TelephoneUtil.closeInput(shareMessageEt);

        // Shows the centered loading drawable set in initView until stopShare runs in one of the
        // three callbacks.
        sendButton.start();

        // The typed text is stored on the shared info object before it is handed to FacebookApi.
        facebookShareInfo.setShareMessage(shareMessageEt.getText().toString());
        // Fetched once before sharing and may be null, so every branch below checks it before use.
        final OnFBShareCallBack callBack = ShareCallBackManager.getInstance().getOnFBShareCallBack();

        FacebookApi.getInstance().share(facebookShareInfo, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                stopShare();

                // A success result without a post id is reported as a cancel and the screen stays
                // open; only with a post id does the activity finish, before success is reported.
                if (result != null && result.getPostId() != null) {
                    finish();
                    if (callBack != null) {
                        callBack.onShareSuccess();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onShareCancel();
                    }
                }

            }

            @Override
            public void onCancel() {
                // The screen is not finished on cancel or on error, so the user stays on the
                // filled-in form.
                stopShare();
                if (callBack != null) {
                    callBack.onShareCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                stopShare();
                if (callBack != null) {
                    callBack.onShareFailed();
                }
            }
        });
    }

    private void stopShare() {
        sendButton.stop();
    }
}
