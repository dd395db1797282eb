/*
 * Screen that lets the user pick an avatar from the gallery or the camera, crop it to a square,
 * shrink it and upload it. Clicks start the gallery intent, or the camera after a permission
 * check, and onActivityResult routes each result to cropping. The crop result is read from UCrop's
 * held bitmap, compressed to PNG off the main thread, uploaded through AvatarUploader and then
 * submitted by URL. setupHeader shows a loading dialog before this work, and setupContent
 * dismisses it and closes the screen at each end of the upload path.
 */
package com.ixriza.sdk.avatar.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.avatar.AvatarSuccessListener;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.common.StoragePaths;
import com.ixriza.sdk.avatar.common.ucrop.UCrop;
import com.ixriza.sdk.avatar.model.AvatarInfo;
import com.ixriza.sdk.avatar.request.AvatarRequests;
import com.ixriza.sdk.avatar.request.AvatarUploader;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.util.ToastUtil;
import com.ixriza.sdk.im.base.component.BaseImActivity;
import com.ixriza.sdk.im.base.component.view.dialog.LoadingDialog;
import com.ixriza.sdk.im.base.permission.PermissionRequests;
import com.ixriza.sdk.im.base.util.BitmapUtils;
import com.ixriza.sdk.im.base.util.ImageDownloader;
import com.ixriza.sdk.im.base.util.ViewUtils;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.util.FileUtils;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureSelectActivity extends BaseImActivity implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These are the request codes that onActivityResult dispatches on. They must stay distinct
     * from each other and from UCrop.REQUEST_CROP.
     */
    public static final int REQUEST_GALLERY = 9999;
    public static final int REQUEST_CAMERA = 8888;
    /**
     * Largest width or height in pixels kept for the uploaded image; larger crops are reduced to a
     * 300 by 300 thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 300;

    private View mainView;
    private View bottomView;
    private TextView openLibraryView;
    private TextView takePhotoView;

    private LoadingDialog presenter;
    /**
     * Target of the camera capture. launchCamera sets it, handleCameraResult reads it back, and
     * onDestroy deletes it.
     */
    private File photoFile;

    /**
     * Guards onGlobalLayout so the width matching and slide-in run once, even if another layout
     * pass arrives before the listener is removed.
     */
    private boolean layoutDone = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ixriza_im_avatar_picture_select;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        mainView = findViewById(R.id.view_main);
        bottomView = findViewById(R.id.view_bottom);
        openLibraryView = (TextView) findViewById(R.id.tv_open_library);
        takePhotoView = (TextView) findViewById(R.id.tv_take_photo);

        openLibraryView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        mainView.setOnClickListener(this);
        // bottomView gets a listener that matches no branch in onClick, so a tap on the sheet
        // itself is handled there and does nothing.
        bottomView.setOnClickListener(this);

        // The option widths are known only after measuring, so the sheet is set up from the first
        // global layout that has a height.
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on mainView closes the screen; a tap on bottomView falls through every branch.
        if (v == openLibraryView) {
            openGallery();
        } else if (v == takePhotoView) {
            requestCameraPermission();
        } else if (v == mainView) {
            finish();
        }
    }

    private void requestCameraPermission() {
        // The camera opens only after the permission is granted; a denial does nothing.
        PermissionRequests.requestCameraPermission(GameConfig.appContext, new PermissionCallback() {
            @Override
            public void onGranted() {
                launchCamera();
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        });
    }

    private void launchCamera() {
        photoFile = createImageFile(StoragePaths.CAMERA_DIR);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
            outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            outputUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openGallery() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the chooser to images that can be
        // opened as a stream. The chosen Uri comes back in the result Intent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onGlobalLayout() {
        // Height stays 0 until the sheet is measured, and only then are the option widths
        // compared.
        if (!layoutDone && bottomView.getMeasuredHeight() > 0) {
            layoutDone = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated removeGlobalOnLayoutListener.
                bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // The narrower option is widened to match the wider one. For example, widths of 180
            // and 140 pixels make the take-photo option 180 wide.
            int width1 = openLibraryView.getMeasuredWidth();
            int width2 = takePhotoView.getMeasuredWidth();
            if (width1 > width2) {
                ViewUtils.setWidth(takePhotoView, width1);
            } else {
                ViewUtils.setWidth(openLibraryView, width2);
            }

            showBottomView();
        }
    }

    private void showBottomView() {
        // The slide-in animation is attached before the sheet becomes visible, so it plays on this
        // show.
        Animation animation = AnimationUtils.loadAnimation(PictureSelectActivity.this, R.anim.ixriza_im_avatar_anim_slide_in_from_bottom);
        bottomView.setAnimation(animation);
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result, including a cancelled crop, closes the whole screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            handleGalleryResult(data);
        } else if (requestCode == REQUEST_CAMERA) {
            handleCameraResult(data);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // result of the crop screen
            handleCropResult(data);
        }
    }

    private void handleGalleryResult(final Intent data) {
        // Storage permission is requested before the picked Uri is read, and cropping starts only
        // on a grant.
        PermissionRequests.requestPhotoStoragePermission(GameConfig.appContext, new PermissionCallback() {
            @Override
            public void onGranted() {
                Uri inputUri = data.getData();
                cropImage(inputUri);
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        });
    }

    private void handleCameraResult(Intent data) {
        // With EXTRA_OUTPUT the camera writes its full image to that location rather than to the
        // result Intent, so photoFile is checked instead. A missing file ends the flow here
        // without cropping.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }
        cropImage(Uri.fromFile(photoFile));
    }

    private void handleCropResult(Intent data) {
        // The cropped image is taken from UCrop's held bitmap, not from the result Intent;
        // onDestroy clears that bitmap.
        Bitmap bitmap = UCrop.getCroppedPicture();
        uploadBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup on every exit removes the camera temp file, the caller's listener and the held
        // crop bitmap.
        deleteTempFile();
        AvatarEntry.getInstance().clearListener();
        UCrop.clearCroppedPicture();
    }

    private void cropImage(Uri inputUri) {
        // A null Uri, for example a gallery result that carries no data, ends the flow here.
        if (inputUri == null) {
            return;
        }
        // Crop output goes to a fresh PNG path under CROP_DIR. The 1:1 aspect ratio and the oval
        // dimmed layer show an oval mask over the square crop, and the result returns under
        // UCrop.REQUEST_CROP.
        Uri outputUri = Uri.fromFile(createImageFile(StoragePaths.CROP_DIR));
        UCrop.Options options = new UCrop.Options();
        options.setOvalDimmedLayer(true);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(inputUri, outputUri)
                .withOptions(options)
                .withAspectRatio(1.0F, 1.0F)
                .start(PictureSelectActivity.this);
    }

    private File createImageFile(String parent) {
        // Only the directory is created, not the file. The parent is concatenated without a
        // separator, so it must end with one: a parent of dir/ gives dir/<millis> plus the PNG
        // extension.
        new File(parent).mkdirs();
        String fileName = parent + System.currentTimeMillis() + ImageDownloader.PNG_EXT;
        return new File(fileName);
    }

    private void deleteTempFile() {
        // Only the camera photo is removed here.
        if (photoFile != null) {
            FileUtils.delete(photoFile);
        }
    }

    public void setupHeader() {
        // The dialog is created once and reused if it is shown again.
        if (presenter == null) {
            presenter = new LoadingDialog();
        }
        presenter.show(this);
    }

    public void setupContent() {
        // Every end of the upload chain, success or failure, comes through here to dismiss the
        // dialog and close the screen.
        if (presenter != null) {
            presenter.dismiss();
        }
        finish();
    }

    private void uploadBitmap(final Bitmap bitmap) {
        setupHeader();
        // A one-off single-thread executor runs the compression. Calling shutdown right after
        // subscribing lets the queued task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Observable.fromFuture blocks on Future.get, so subscribeOn(io) keeps that wait off the
        // main thread. observeOn(mainThread) then delivers the bytes and any error on the main
        // thread, where the toast and dialog can be touched.
        Observable.fromFuture(executor.submit(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                Bitmap bm = bitmap;
                // Bitmaps larger than 300 on either side are scaled and centre-cropped to 300 by
                // 300, so 1080x720 becomes 300x300 while 250x250 is kept as is.
                // OPTIONS_RECYCLE_INPUT recycles the source bitmap.
                if (height > THUMBNAIL_SIZE || width > THUMBNAIL_SIZE) {
                    // compress to thumbnail
                    bm = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                byte[] data = BitmapUtils.toPngBytes(bm);
                // An empty encoding is turned into an error, so the failure toast shows instead of
                // an empty upload.
                if (data == null || data.length == 0) {
                    throw new Exception("bitmap cannot be empty!");
                }
                return data;
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        uploadBytes(bytes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(GameConfig.appContext, R.string.game_avatar_upload_fail_tooltip);
                        setupContent();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        executor.shutdown();
    }

    private void uploadBytes(byte[] data) {
        // The upload name is the current time in milliseconds plus the PNG extension, matching the
        // PNG encoding above.
        String fileName = System.currentTimeMillis() + ImageDownloader.PNG_EXT;
        AvatarUploader avatarUploader = new AvatarUploader();
        avatarUploader.uploadFile(fileName, data, new AvatarUploader.UploadCallback() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(List<String> urlList) {
                // Only the first returned URL is submitted.
                submitAvatar(urlList.get(0));
            }

            @Override
            public void onUploadError() {
                ToastUtils.showShort(GameConfig.appContext, R.string.game_avatar_upload_fail_tooltip);
                setupContent();
            }
        });
    }

    private void submitAvatar(String url) {
        // An empty URL from the upload counts as an upload failure.
        if (StringUtils.isEmpty(url)) {
            // 上传失败
            ToastUtils.showShort(GameConfig.appContext, R.string.game_avatar_upload_fail_tooltip);
            setupContent();
            return;
        }
        AvatarRequests.submitPicture(url, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                // The returned upload time and freeze length are stored so the next start sees the
                // freeze. The audit status is set to the fixed value 10 rather than read from the
                // response. A null parse skips the save but the flow still reports success.
                AvatarInfo avatarInfo = new Gson().fromJson(data, new TypeToken<AvatarInfo>() {
                }.getType());
                if (avatarInfo != null) {
                    AvatarManager.getInstance().saveStatus(avatarInfo.getUploadTime(),
                            avatarInfo.getFrozenTimes(),
                            10L);
                }
                // 更新头像成功
                AvatarSuccessListener listener = com.ixriza.sdk.avatar.AvatarManager.getInstance().getListener();
                // The listener lives on the package-level com.ixriza.sdk.avatar.AvatarManager;
                // AvatarEntry.start sets it and onDestroy clears it.
                if (listener != null) {
                    listener.onSuccess();
                }
                ToastUtils.showShort(GameConfig.appContext, R.string.game_avatar_submit_success_tooltip);
                setupContent();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Restores status from the caches and starts a server fetch, so the freeze check
                // follows the server's values.
                AvatarManager.getInstance().loadFromCache();
                // The generic server-error toast is shown only when ToastUtil.isShowableError is
                // false for this error.
                if (!ToastUtil.isShowableError(throwable)) {
                    ToastUtils.showShort(GameConfig.appContext, R.string.game_server_error_tooltip);
                }

                setupContent();
            }
        });
    }

    /**
     * The screen has no BaseImActivity header or close button; it closes through a tap on mainView
     * or through the result flow.
     */
    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasCloseButton() {
        return false;
    }
}
