/*
 * Binds each support message to a row. Messages whose user id equals the current account's use the
 * "self" layout, and all others use the "other" layout. A recycled row is reused only when its
 * tag's holder class matches that side. inflateData resets the media widgets, sets them up by
 * media type, uses files already in the image loader's disk cache when they exist and otherwise
 * loads them asynchronously, then fills in text, time, identity badge and the FAQ click target.
 */
package com.ixriza.sdk.gamco.support.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.BaseListAdapter;
import com.ixriza.sdk.gamco.common.util.UrlContentUtil;
import com.ixriza.sdk.gamco.common.view.AvatarView;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;

import java.io.File;
import java.util.List;

/**
 * Rows come from BaseListAdapter's mDatas, which the activity replaces through
 * notifyDataSetChanged(list) and extends through addData.
 */
public class SessionAdapter extends BaseListAdapter<CSSessionInfo> {

    public SessionAdapter(Context context, List<CSSessionInfo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CSSessionInfo csSession = mDatas.get(position);
        String sessionUserid = csSession.getUserId();
        // A message counts as the user's own only when its user id equals the current account's
        // user id.
        if (sessionUserid.equals(AccountManager.getInstance().getCurrentAccountUserId())) {
            final ViewHolderSelf vh;
            // The instanceof check stops a row inflated for the other side from being reused; on a
            // mismatch a fresh row is inflated and tagged.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ViewHolderSelf) {
                vh = (ViewHolderSelf) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_support_session_item_self, null);
                vh = new ViewHolderSelf(convertView);
                convertView.setTag(vh);
            }
            inflateData(vh, csSession);
        } else {
            final ViewHolderOther vh;
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ViewHolderOther) {
                vh = (ViewHolderOther) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_support_session_item_other, null);
                vh = new ViewHolderOther(convertView);
                convertView.setTag(vh);
            }
            inflateData(vh, csSession);
        }
        return convertView;
    }

    private void inflateData(final ViewHolder vh, final CSSessionInfo csSession) {

        // When the avatar is already on disk, any pending load into that view is cancelled first,
        // so an older request for a recycled row cannot overwrite the image set directly here.
        File file = ImageLoader.getInstance().getDiskCache().get(csSession.getUserAvatar());
        if (file.exists()){
            ImageLoader.getInstance().cancelDisplayTask(vh.avatarView.getCircleView());
            vh.avatarView.getCircleView().setImageURI(Uri.parse(file.getPath()));
        }else{
            ImageLoader.getInstance().displayImage(csSession.getUserAvatar(), vh.avatarView.getCircleView(), ImageLoaderUtil.getDefaultAvatarOptions());
        }
        // Cancels a pending load on the media image so a recycled row does not receive the
        // previous message's picture.
        ImageLoader.getInstance().cancelDisplayTask(vh.csIv);
        // Resets to defaults before the type branches. A type matched by no branch keeps the media
        // area visible and leaves the FAQ area as it was.
        vh.playIv.setVisibility(View.GONE);
        vh.videoTimeTv.setVisibility(View.GONE);
        vh.mediaArea.setVisibility(View.VISIBLE);
        // Type 10 hides both the media and FAQ areas.
        if (csSession.getMediaType() == 10) {//文字
            vh.mediaArea.setVisibility(View.GONE);
            vh.faqArea.setVisibility(View.GONE);
        } else if (csSession.getMediaType() == 20) {//图片
            vh.mediaArea.setVisibility(View.VISIBLE);
            vh.faqArea.setVisibility(View.GONE);
            vh.mediaArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the full picture only when a source URL exists.
                    if (!TextUtils.isEmpty(csSession.getSrcPic())) {
                        OriginalParamter originalParamter = OriginalParamter.createByUrl(v, csSession.getSrcPic(), csSession.getThumbPic());
                        SdkActivityManager.openOriginalPictureActivity(mContext, originalParamter);
                    }
                }
            });
            File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(csSession.getThumbPic());
            if (thumbPicsFile.exists()){
                vh.csIv.setImageURI(Uri.parse(thumbPicsFile.getPath()));
            }else {
                ImageLoader.getInstance().displayImage(csSession.getThumbPic(), vh.csIv, ImageLoaderUtil.getPostDisplayImageOptions());
            }
        } else if (csSession.getMediaType() == 30) {//视频
            vh.mediaArea.setVisibility(View.VISIBLE);
            vh.faqArea.setVisibility(View.GONE);
            vh.mediaArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkActivityManager.openPlayWebActivity(mContext, csSession.getVideo());
                }
            });
            // The cache lookup is skipped when there is no screenshot URL, so that case goes to
            // displayImage.
            File file1 = null;
            if (csSession.getVideoScreenshot() != null) {
                file1 = ImageLoader.getInstance().getDiskCache().get(csSession.getVideoScreenshot());
            }
            // A cached screenshot shows the play icon and time at once. Otherwise they are hidden
            // while loading and shown on completion or failure, but not on cancel.
            if(file1 != null && file1.exists()){
                vh.csIv.setImageURI(Uri.parse(file1.getPath()));
                vh.playIv.setVisibility(View.VISIBLE);
                vh.videoTimeTv.setVisibility(View.VISIBLE);
            }else {
                ImageLoader.getInstance().displayImage(csSession.getVideoScreenshot(), vh.csIv, ImageLoaderUtil.getPostDisplayVideoOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        vh.videoTimeTv.setVisibility(View.GONE);
                        vh.playIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        vh.playIv.setVisibility(View.VISIBLE);
                        vh.videoTimeTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        vh.playIv.setVisibility(View.VISIBLE);
                        vh.videoTimeTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else if (csSession.getMediaType() == 50) {//faq

            // For type 50 the media area appears only when a thumbnail URL exists, while the FAQ
            // area and its title are always shown.
            String thumbPic = csSession.getThumbPic();
            if (!TextUtils.isEmpty(thumbPic)) {
                vh.mediaArea.setVisibility(View.VISIBLE);
                vh.mediaArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(csSession.getSrcPic())) {
                            OriginalParamter originalParamter = OriginalParamter.createByUrl(v, csSession.getSrcPic(), csSession.getThumbPic());
                            SdkActivityManager.openOriginalPictureActivity(mContext, originalParamter);
                        }
                    }
                });
                File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(csSession.getThumbPic());
                if (thumbPicsFile.exists()){
                    vh.csIv.setImageURI(Uri.parse(thumbPicsFile.getPath()));
                }else {
                    ImageLoader.getInstance().displayImage(csSession.getThumbPic(), vh.csIv, ImageLoaderUtil.getPostDisplayImageOptions());
                }
            } else {
                vh.mediaArea.setVisibility(View.GONE);
            }
            vh.faqArea.setVisibility(View.VISIBLE);
            vh.faqTitleTv.setText(csSession.getFaqTitle());
        }
        vh.gameRoleTv.setText(csSession.getGameRole());
        // "Survey" is passed to parseContent together with the message content.
        UrlContentUtil.parseContent(mContext, vh.contentTv, csSession.getContent(),"Survey");
        vh.createTime.setText(DateUtil.getOMTFormatTime(csSession.getCreatedTime()));
        // The badge view can be absent from a row layout, so it is checked for null. Only "gm",
        // "admin" and "mod" show a badge; anything else, or an empty value, hides it.
        if (vh.userIdentityIv!= null) {
            String identity = csSession.getUserIdentity();
            if (!TextUtils.isEmpty(identity)) {
                switch (identity) {
                    case "gm":
                        vh.userIdentityIv.setImageResource(R.drawable.ixriza_gm);
                        vh.userIdentityIv.setVisibility(View.VISIBLE);
                        break;
                    case "admin":
                        vh.userIdentityIv.setImageResource(R.drawable.ixriza_admin);
                        vh.userIdentityIv.setVisibility(View.VISIBLE);
                        break;
                    case "mod":
                        vh.userIdentityIv.setImageResource(R.drawable.ixriza_mod);
                        vh.userIdentityIv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        vh.userIdentityIv.setVisibility(View.GONE);
                        break;
                }
            } else {
                vh.userIdentityIv.setVisibility(View.GONE);
            }
        }
        // Attached for every row, but it can only be tapped where the FAQ area is visible. The id
        // is turned into a string by concatenating it with "".
        vh.faqArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkActivityManager.openFaqQuestionById(mContext, csSession.getFaqId() + "", false);
            }
        });
    }
    /**
     * Empty subclass whose class, stored as the row tag, marks rows built from the "other" layout
     * for recycling.
     */
    private class ViewHolderOther extends ViewHolder {

        ViewHolderOther(View view) {
            super(view);
        }
    }

    /**
     * Marks rows built from the "self" layout, so getView never reuses them for other senders.
     */
    private class ViewHolderSelf extends ViewHolder {

        ViewHolderSelf(View view) {
            super(view);
        }
    }

    /**
     * Caches the views looked up once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    private class ViewHolder {
        private AvatarView avatarView;
        private TextView contentTv;
        private ImageView csIv;
        private TextView createTime;
        private TextView gameRoleTv;
        private ImageView userIdentityIv;
        private TextView tipTv;
        private TextView faqTitleTv;
        private View faqArea;
        private View mediaArea;
        private ImageView playIv;
        private TextView videoTimeTv;

        ViewHolder(View view) {
            avatarView = (AvatarView) view.findViewById(R.id.avatar);
            gameRoleTv = (TextView) view.findViewById(R.id.gamerole);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            tipTv = (TextView) view.findViewById(R.id.tip_tv);
            faqTitleTv = (TextView) view.findViewById(R.id.faqtitle_tv);
            faqArea = view.findViewById(R.id.faq_ll);
            createTime = (TextView) view.findViewById(R.id.createtime_tv);
            // Stays null when the inflated layout has no such view; inflateData checks for this.
            userIdentityIv = (ImageView) view.findViewById(R.id.userIdentity_iv);
            csIv = (ImageView) view.findViewById(R.id.image_iv);
            mediaArea = view.findViewById(R.id.media);
            playIv = (ImageView) view.findViewById(R.id.play_iv);
            videoTimeTv = (TextView) view.findViewById(R.id.time_tv);
        }
    }

}
