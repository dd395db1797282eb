/*
 * Opens the Twitter TweetComposer with the share URL, an optional local image and the share text
 * shortened to fit MAX_TWEET_LENGTH. The composer is started for a result under REQUEST_CODE, and
 * onActivityResult maps its result code to the base class's picked, success, cancel and failed
 * notifications.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixriza.sdk.user.base.share.platform.ImageSharePlatform;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.user.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.URL;

public class TwitterSharePlatform extends ImageSharePlatform {
    private static final int REQUEST_CODE = 1001;
    private static final int MAX_TWEET_LENGTH = 100;

    private TwitterSharePlatform() {

    }

    public static TwitterSharePlatform getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onInit() {
        super.onInit();

        shareTarget = new ShareItem();
        shareTarget.setIconResId(R.drawable.ixriza_share_twitter);
        shareTarget.setNameResId(R.string.sdk_twitter_info);
    }


    @Override
    protected void applyImage(Activity activity, String localImagePath) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            builder.url(new URL(shareInfo.getUrl()));

            // An empty image path gives a tweet with text and link but no image.
            if (!StringUtils.isEmpty(localImagePath)) {
                builder.image(Uri.parse(localImagePath));
            }

            String tweetText;
            // Text plus a trailing space that exceeds the limit is cut and ends with an ellipsis
            int fullLength = shareInfo.getContent().length() + 1;
            if (fullLength > MAX_TWEET_LENGTH) {
                // For 120 characters of content, fullLength is 121 and truncatedLength is 25. The
                // first 95 characters are kept, and "... " brings the text to 99. Content of 99
                // characters only gets a trailing space, for exactly 100.
                int truncatedLength = fullLength - MAX_TWEET_LENGTH + 4;
                tweetText = shareInfo.getContent().substring(0, shareInfo.getContent().length() - truncatedLength) + "... ";
            } else {
                tweetText = shareInfo.getContent() + " ";
            }

            builder.text(tweetText);

            activity.startActivityForResult(builder.createIntent(), REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_CODE) {
            return;
        }

        // OK and cancel both report picked before the outcome; any other result code counts as a
        // failure.
        if (resultCode == Activity.RESULT_OK) {
            notifyPicked();
            notifySuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            notifyPicked();
            notifyCancel();
        } else {
            notifyFailed();
        }
    }

    @Override
    public String getPlatformId() {
        return "twitter";
    }

    private static class SingletonHolder {
        private static TwitterSharePlatform instance = new TwitterSharePlatform();
    }
}
