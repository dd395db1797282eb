/*
 * Serializable holder for the data of a video post. It carries a tag name and id, text content,
 * board type, Facebook and Twitter share flags with their token and secret pairs, an image source
 * code, a cut image file name, a display bitmap and a post status. Every field has a plain getter
 * and setter with no checks or derived values. Instances can pass through Java serialization, for
 * example in Intent extras or when saved to a stream.
 */
package com.ixriza.sdk.gamco.social.post.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoPostInfo implements Serializable {
    /**
     * Fixed at 1, so instances serialized earlier still read back after fields change, as long as
     * this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String tagName;
    private String videoContent;
    /**
     * Whether the post should also go to Facebook; it is paired with the token fields below, which
     * hold that service's credentials.
     */
    private boolean isShareFaceBook;
    /**
     * Same as the Facebook flag, for Twitter; twitterToken and twitterTokenSecret belong with it.
     */
    private boolean isShareTwitter;
    private String facebookToken;
    private String facebookTokenSecret;
    private String twitterToken;
    private String twitterTokenSecret;
    private int imageSource;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public static final int MYSUPPORTLIST_LEVEL = 1;

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    /**
     * Declared among the accessors instead of with the other fields; it defaults to 0 until
     * setBoardType is called.
     */
    private int boardType;

    public boolean isShareFaceBook() {
        return isShareFaceBook;
    }

    public void setShareFaceBook(boolean isShareFaceBook) {
        this.isShareFaceBook = isShareFaceBook;
    }

    public boolean isShareTwitter() {
        return isShareTwitter;
    }

    public void setShareTwitter(boolean isShareTwitter) {
        this.isShareTwitter = isShareTwitter;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getFacebookTokenSecret() {
        return facebookTokenSecret;
    }

    public void setFacebookTokenSecret(String facebookTokenSecret) {
        this.facebookTokenSecret = facebookTokenSecret;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public void setTwitterToken(String twitterToken) {
        this.twitterToken = twitterToken;
    }

    public String getTwitterTokenSecret() {
        return twitterTokenSecret;
    }

    public void setTwitterTokenSecret(String twitterTokenSecret) {
        this.twitterTokenSecret = twitterTokenSecret;
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setImageSource(int imageSource){
        this.imageSource = imageSource;
    }

    public String getCutedImageFileName() {
        return cutedImageFileName;
    }

    public void setCutedImageFileName(String cutedImageFileName) {
        this.cutedImageFileName = cutedImageFileName;
    }

    public Bitmap getDisplayBitmap() {
        return displayBitmap;
    }

    public void setDisplayBitmap(Bitmap displayBitmap) {
        this.displayBitmap = displayBitmap;
    }

    private String cutedImageFileName;
    private Bitmap displayBitmap;

    public int getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(int postStatus) {
        this.postStatus = postStatus;
    }

    /**
     * Plain int with no value range enforced here; it defaults to 0.
     */
    private int postStatus;

    /**
     * Separate from tagName; the setters never sync the two.
     */
    private long tagid;

    public long getTagid() {
        return tagid;
    }

    public void setTagid(long tagid) {
        this.tagid = tagid;
    }

}
