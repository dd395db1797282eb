package org.cocos2dx.lua;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the game's expansion file (OBB) from Google Play; the licence answer is checked with the
 * app's public key, and GoogleObbAlarmReceiver restarts stalled downloads.
 */
public class GoogleObbDownloaderService extends DownloaderService {
    // Salt for the licence data the downloader keeps on the device.
    private static final byte[] SALT = new byte[]{7, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84};

    @Override
    public String getPublicKey() {
        return TargetConfigure.getBase64EncodedPublicKey();
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return GoogleObbAlarmReceiver.class.getName();
    }
}
