/*
 * Shares text and a link to WhatsApp with a plain-text ACTION_SEND intent limited to its package,
 * and is offered only when that app is installed. The text is capped at maxTextLength bytes and
 * the URL is appended on a new line. It reports picked on launch and failed on any error, then
 * calls reset.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixriza.sdk.util.PackageUtils;
import com.ixriza.sdk.user.base.share.platform.BaseSharePlatform;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.user.R;

import java.util.Arrays;

public class WhatsAppSharePlatform extends BaseSharePlatform {
    private static String whatsAppPackage = "com.whatsapp";
    private static int maxTextLength = 500;

    private WhatsAppSharePlatform() {
    }

    public static WhatsAppSharePlatform getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onInit() {
        super.onInit();

        shareTarget = new ShareItem();
        shareTarget.setIconResId(R.drawable.ixriza_share_whatsapp);
        shareTarget.setNameResId(R.string.sdk_whatsapp_info);
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return PackageUtils.isAppInstalled(activity, whatsAppPackage);
    }

    @Override
    public void doShare(Activity activity) {
        try {
            String text = shareInfo.getContent();
            // getBytes uses the default charset, which is UTF-8 on Android, so the cap counts
            // bytes rather than characters.
            byte[] utf8bytes = text.getBytes();
            if (utf8bytes.length > maxTextLength) {
                int end = maxTextLength;
                // Steps back over UTF-8 continuation bytes (10xxxxxx) so the cut falls on a
                // character boundary. If bytes 499 and 500 continue a character that starts at
                // 498, end stops at 498, and bytes 0 to 497 are kept before "..." is added.
                while (end > 0 && (utf8bytes[end] & 0xC0) == 0x80) {
                    end--;
                }
                text = new String(Arrays.copyOf(utf8bytes, end));
                text = text + "...";
            }

            String urlText = text;

            String shareUrl = shareInfo.getUrl();
            urlText = urlText + "\n" + shareUrl;

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, urlText);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(whatsAppPackage);
            activity.startActivity(shareIntent);
            notifyPicked();
        } catch (ActivityNotFoundException e) {
            showNotInstalled(activity);
            notifyFailed();
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed();
        }

        reset();
    }

    @Override
    public String getPlatformId() {
        return "whatsapp";
    }

    private static class SingletonHolder {
        private static WhatsAppSharePlatform instance = new WhatsAppSharePlatform();
    }
}
