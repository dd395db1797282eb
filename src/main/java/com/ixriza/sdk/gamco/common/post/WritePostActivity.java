/*
 * Lets the user compose a text post of up to 500 characters with one optional image, then hands
 * the sending to a WritePostStrategy passed in the launching Intent. onCreate binds the view
 * holder, hides the image area, wires the listeners and binds the strategy. The strategy's
 * callbacks toggle the sending state and close the screen on success. A picked image is shown as a
 * preview and saved to app storage under mImageName, and send() turns the text and that file into
 * a WritePostParamter. finish() asks before discarding a draft unless a send is in progress.
 */
package com.ixriza.sdk.gamco.common.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.permission.PermissionListener;
import com.ixriza.sdk.base.permission.PermissionService;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.util.ImageUtil;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;

import java.io.File;
import java.util.List;

public class WritePostActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher{

    /**
     * Request code for the gallery picker; onActivityResult matches the same value, written there
     * as the literal 888.
     */
    public static final int REQUEST_GET_GALLERY_IMAGE = 888;
    private WritePostViewHolder mViewHolder;
    private WritePostStrategy mWritePostStrategy;
    /**
     * galleryImageUri is the picked image's Uri and mImageName is the name of the saved copy in
     * getFilesDir(). Both are null when no image is attached.
     */
    private Uri galleryImageUri;
    private String mImageName;
    public Animation sendLoadingAnimation;
    /**
     * True between the strategy's onStart and onFinish callbacks. While it is set, finish() closes
     * without asking.
     */
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHolder = new WritePostViewHolder();
        mViewHolder.bind(this);
        resetView();
        initListeners();
        initStrategy();
    }

    private void initStrategy() {
        // The strategy arrives as a Serializable extra under the key "Strategy", so the launching
        // Intent must carry one. It is bound before the send callback is set.
        mWritePostStrategy = (WritePostStrategy) getIntent().getSerializableExtra("Strategy");
        mWritePostStrategy.bind(this, mViewHolder);
        mWritePostStrategy.setOnSendPostCallBack(new WritePostStrategy.OnSendPostCallBack() {
            @Override
            public void onSuccess(String id) {
                WritePostActivity.this.finish();
            }

            @Override
            public void onStart() {
                // Calls the callback's own empty default, not the Activity's onStart.
                super.onStart();
                startSending();
            }

            @Override
            public void onFinish() {
                stopSending();
            }

        });
    }

    protected void initListeners() {
        //send loading animation
        sendLoadingAnimation = AnimationUtils.loadAnimation(mContext,R.anim.ixriza_send_loading);
        sendLoadingAnimation.setInterpolator(new LinearInterpolator());

        mViewHolder.write_post_et.addTextChangedListener(this);
        mViewHolder.mSendButton.setOnClickListener(this);
        mViewHolder.photo_iv.setOnClickListener(this);
        mViewHolder.screenshotIv.setOnClickListener(this);
        mViewHolder.deleteIv.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Shows the characters left against the 500 limit, counted on trimmed text. For example,
        // 480 typed characters show 20, and 505 show -5.
        mViewHolder.contengCountTv.setText(500 - text.toString().trim().length() + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views are told apart by id. The preview opens the full picture, the screenshot icon
        // opens the system picker for any image type, and delete clears the attachment.
        if (id == R.id.custom_send_bt) {
            send();
        } else if (id == R.id.photo_iv) {
            OriginalParamter paramter = OriginalParamter.createByUri(view, galleryImageUri);
            SdkActivityManager.openOriginalPictureActivity(WritePostActivity.this, paramter);
        } else if (id == R.id.doscreenshot) {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_GET_GALLERY_IMAGE);
        } else if (id == R.id.delete) {
            resetView();
            resetImage();
        }
    }

    /**
     * Hides the preview, the delete icon and the faq insert view. The image state is cleared
     * separately by resetImage.
     */
    private void resetView() {
        mViewHolder.deleteIv.setVisibility(View.GONE);
        mViewHolder.photo_iv.setVisibility(View.GONE);
        mViewHolder.faqinsertView.setVisibility(View.GONE);
    }

    private void resetImage() {
        galleryImageUri = null;
        mImageName = null;
    }

    public void send() {
        String sendContent = mViewHolder.write_post_et.getText().toString().trim();
        // Checks run in order: empty text, then more than 500 characters, then an active session.
        // With no session, nothing happens and no message is shown.
        if(TextUtils.isEmpty(sendContent)) {
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_not_empty_message);
        }else if(sendContent.length() > 500) {
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_out_of_range_message);
        }else if(AccountManager.getInstance().isHaveSessionId()) {
            WritePostParamter writePostParamter = new WritePostParamter();
            // attach the saved image, if any
            if(!TextUtils.isEmpty(mImageName)) {
                // The file is rebuilt from the saved name in the app's files directory. The
                // strategy later chooses the image or text path by whether this file exists.
                writePostParamter.file = new File(getFilesDir().toString() + File.separator + mImageName);
            } else {
                writePostParamter.file = null;
            }
            writePostParamter.content = sendContent;
            mWritePostStrategy.doPostSend(writePostParamter);
        }
    }

    @Override
    public void finish() {
        // && binds tighter than ||, so this closes at once while sending, or when the text is
        // empty and no preview is showing. Otherwise a discard prompt appears, and its positive
        // button calls super.finish() to bypass this check.
        if(isSending || TextUtils.isEmpty(mViewHolder.write_post_et.getText().toString()) && mViewHolder.photo_iv.getVisibility() != View.VISIBLE) {
            super.finish();
        } else {
            new TipDialog.Builder(this).setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                    .setMessage(R.string.sdk_post_discarded_confirmation_tooltip, R.color.ixriza_common_dialog_content).setPositiveButton(R.string.sdk_discard_button, new TipDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(View v) {
                    WritePostActivity.super.finish();
                }
            }).setNegativeButton(R.string.sdk_cancel_button, null).setCancelRequestIfDismiss(false).show();
        }
    }

    /**
     * true runs the confirmation logic above; false closes without any prompt.
     */
    public void finish(boolean isHide) {
        if (isHide) {
            finish();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK) {
            //Request photo permission
            PermissionService.requestPhotoPermission(Global.appContext, new PermissionListener() {
                @Override
                public void onGranted() {
                    // The previous image is kept aside so that a failed load leaves the old
                    // attachment in place. resetPhoto sets mImageName only on success, so a null
                    // name here means restore.
                    Uri previousUri = galleryImageUri;
                    String previousName = mImageName;
                    galleryImageUri = data.getData();
                    mImageName = null;
                    resetPhoto();
                    if (mImageName == null) {
                        galleryImageUri = previousUri;
                        mImageName = previousName;
                    }
                    // Runs whether or not the new image was accepted.
                    mWritePostStrategy.doExtraAfterChoosePhoto();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_common_write_post;
    }

    public void startSending() {
        mViewHolder.mSendButton.start();
        mViewHolder.write_post_et.setEnabled(false);
        mViewHolder.photo_iv.setEnabled(false);
        isSending = true;
    }

    public void stopSending() {
        mViewHolder.mSendButton.stop();
        mViewHolder.write_post_et.setEnabled(true);
        mViewHolder.photo_iv.setEnabled(true);
        isSending = false;
    }

    private void resetPhoto() {
        // A null from parseUploadBitmap means the image was rejected, and this is reported as a
        // size problem. Otherwise a cropped bitmap is previewed, the original bitmap is saved, and
        // its returned name is kept for sending.
        Bitmap originalBitmap = ImageUtil.parseUploadBitmap(this, galleryImageUri);
        if(originalBitmap == null) {
            ToastUtil.showToastShort(mContext, R.string.sdk_photos_size_invalidation);
        }else {
            Bitmap resizeBitmap = ImageUtil.generateCutedBitmap(this, galleryImageUri);
            mViewHolder.photo_iv.setImageBitmap(resizeBitmap);
            mImageName = ImageUtil.saveBitmap(this, originalBitmap);
            mViewHolder.photo_iv.setVisibility(View.VISIBLE);
            mViewHolder.photo_iv.setVisibility(View.VISIBLE);
            mViewHolder.deleteIv.setVisibility(View.VISIBLE);
        }
    }

}
