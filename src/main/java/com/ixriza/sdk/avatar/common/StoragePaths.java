/*
 * Builds the SDK's storage paths once, when the class loads. Avatars go under the app's internal
 * files directory, while crop and camera images go under an AppSDK folder on external storage.
 * Each path ends with a separator, so file names can be appended directly. GameConfig.context must
 * be set before first use, or class initialization fails.
 */
package com.ixriza.sdk.avatar.common;

import android.os.Environment;

import com.ixriza.sdk.gamecore.GameConfig;

import java.io.File;

/**
 * 存储路径统一处理类
 */

public class StoragePaths {

    public static final String AVATAR_FOLDER = "avatar";
    public static final String CROP_FOLDER = "crop";

    public static final String CAMERA_FOLDER = "camera";

    /**
     * 结构如 /AppSDK
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AppSDK" + File.separator;
    /**
     * Context.getFilesDir() 目录
     */
    public static final String FILES_DIR = GameConfig.context.getFilesDir() + File.separator;
    /**
     * 头像目录
     */
    public static final String AVATAR_DIR = FILES_DIR + AVATAR_FOLDER + File.separator;
    /**
     * 裁剪图片目录
     */
    public static final String CROP_DIR = ROOT_DIR + CROP_FOLDER + File.separator;

    /**
     * Sits beside CROP_DIR under the external AppSDK root, not under the internal files directory.
     */
    public static final String CAMERA_DIR = ROOT_DIR + CAMERA_FOLDER + File.separator;
}
