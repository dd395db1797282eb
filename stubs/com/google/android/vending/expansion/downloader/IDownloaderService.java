// Stand-in for the APK Expansion downloader library: what a client asks of the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    /** Tells the service where to send state and progress. */
    void onClientUpdated(Messenger clientMessenger);
}
