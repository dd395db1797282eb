/*
 * Binds one post's data onto the views of a feed item and wires the item's tap actions. The
 * constructor looks up the child views once from the inflated layout. initData stores the post
 * that the listeners and handleContentText read through mPost, so it must run before those are
 * used. Each handle method fills one region from the post passed in: author header, text, first
 * picture, and counters with their actions. handleContentText also stores the displayed text as
 * the post's paste content, which the long-press listener from initlistener copies.
 */
package com.ixriza.sdk.gamco.social.post.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.util.UrlContentUtil;
import com.ixriza.sdk.gamco.common.view.CircleAvatarView;
import com.ixriza.sdk.gamco.common.vieworiginal.EventParameter;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PictureSetInfo;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class PostModel {

    /**
     * Post set by initData; listeners read this field when tapped, not when created, so rebinding
     * a recycled view redirects the existing listeners to the new post.
     */
    private PostInfo mPost;

    private View mainView;

    private Context mContext;
    /**
     * Passed to the detail, like and photo-event calls; listeners read the field at click time, so
     * setSource also affects listeners that are already attached.
     */
    private String source;


    public TextView createTime;
    public TextView likeCount;
    public ImageView likeView_anim;
    public ImageView likeIv;
    public TextView commentCount;

    public CircleAvatarView avatarView;
    public ImageView userIdentity_iv;
    public TextView gameRole;

    private TextView stickyTipTv;

    public View contentarea;
    public TextView contentTv;

    public View mediaArea;
    public ImageView screenshot;
    public ImageView playView;

    public View bottomClickArea;
    public View bottomarea;
    public View likeArea;
    public View commentArea;

    public View postArea;

    private ImageView ivMore;

    public void setSource(String source){
        this.source = source;
    }


    public PostModel(Context context, View view, String source) {

        mContext = context;
        this.source = source;

        mainView = view.findViewById(R.id.main_view);

        avatarView = (CircleAvatarView) view.findViewById(R.id.avatar);
        gameRole = (TextView)view.findViewById(R.id.gamerole);
        userIdentity_iv = (ImageView) view.findViewById(R.id.userIdentity_iv);
        stickyTipTv = (TextView) view.findViewById(R.id.sticky_tip_tv);

        postArea = view.findViewById(R.id.postarea);
        contentarea = view.findViewById(R.id.contentarea);
        contentTv = (TextView)view.findViewById(R.id.content);
        commentArea = view.findViewById(R.id.commentarea);
        mediaArea = view.findViewById(R.id.media);
        screenshot =  (ImageView)view.findViewById(R.id.screenshot);
        playView = (ImageView)view.findViewById(R.id.play);
        bottomarea = view.findViewById(R.id.bottomarea);
        bottomClickArea = view.findViewById(R.id.bottomclickarea);
        likeArea = view.findViewById(R.id.likearea);
        likeCount = (TextView)view.findViewById(R.id.likescount);
        likeIv = (ImageView)view.findViewById(R.id.likeview);
        likeView_anim = (ImageView)view.findViewById(R.id.likeview_anim);
        commentCount = (TextView)view.findViewById(R.id.commentscount);
        createTime = (TextView)view.findViewById(R.id.createtime);
        ivMore = (ImageView) view.findViewById(R.id.iv_more);
    }

    public  void initData(PostInfo post){

        this.mPost = post;
    }

    /**
     * Tapping the post area opens details with the comment flag false; a long press copies the
     * post's paste content and returns true, consuming the event so no click follows. Both read
     * mPost, so initData must have run first.
     */
    public void initlistener() {

        postArea.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            SdkActivityManager.openPostDetailsActivity(mContext,
                                                    mPost.getId(), false, source);
                                        }
                                    });

        postArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                PostManager.getInstance().paste(mContext, mPost.getPasteContent());

                return true;
            }
        });
    }

    public void handleAvatarArea(PostInfo post) {

        // With no avatar URL the view is reset to the empty-uri image of the default avatar options.
        if (!TextUtils.isEmpty(post.getAvatar())) {
            // When the disk cache already holds the avatar file, it is shown straight from that
            // path; otherwise the image loader fetches it with the default avatar options.
            File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(post.getAvatar());
            if (thumbPicsFile.exists()) {
                avatarView.setImageURI(Uri.parse(thumbPicsFile.getPath()));
            } else {
                ImageLoader.getInstance().displayImage(post.getAvatar(), avatarView, ImageLoaderUtil.getDefaultAvatarOptions());
            }
        } else {
            ImageLoader.getInstance().displayImage(post.getAvatar(), avatarView, ImageLoaderUtil.getDefaultAvatarOptions());
        }

        gameRole.setText(post.getNickname());
        // Only "admin", "mod" and "gm" show a badge; any other value, empty or null, hides it so a
        // recycled view does not keep an earlier post's badge.
        String identity=post.getIdentity();
        if(!TextUtils.isEmpty(identity)){
            switch (identity){
                case "admin":
                    userIdentity_iv.setImageResource(R.drawable.ixriza_admin);
                    userIdentity_iv.setVisibility(View.VISIBLE);
                    break;
                case  "mod":
                    userIdentity_iv.setImageResource(R.drawable.ixriza_mod);
                    userIdentity_iv.setVisibility(View.VISIBLE);
                    break;
                case  "gm":
                    userIdentity_iv.setImageResource(R.drawable.ixriza_gm);
                    userIdentity_iv.setVisibility(View.VISIBLE);
                    break;
                default:
                    userIdentity_iv.setVisibility(View.GONE);
            }
        }else{
            userIdentity_iv.setVisibility(View.GONE);
        }

        // Visibility is set in both branches so a reused view never keeps the sticky tip from a
        // previous post.
        if(post.getIsSticky()){
            stickyTipTv.setVisibility(View.VISIBLE);
        }else {
            stickyTipTv.setVisibility(View.GONE);
        }

    }


    /**
     * The video URL, when present, is appended on its own line, so content "Hi" with a video gives
     * "Hi\n" plus the URL. Tapping the text then opens the video page; without a video it opens
     * the post details. Needs mPost set, since it writes the paste content onto it.
     */
    public void handleContentText(PostInfo post) {

        String content = post.getContent();
        boolean hasVideo = false;
        if (post.hasVideo()) {
            hasVideo = true;
            content = content + "\n" + post.getVideo();
        }

        if (!TextUtils.isEmpty(content)) {

            // The video branch's listener captures the post argument, while the other branch reads
            // mPost at tap time.
            if(hasVideo) {
                contentTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SdkActivityManager.openPlayWebActivityByUrl(mContext, post.getVideo());
                    }
                });
            }else {
                contentTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        SdkActivityManager.openPostDetailsActivity(mContext, mPost.getId(), false, source);
                    }
                });
            }

            UrlContentUtil.parseContent(mContext, contentTv, content, "Discuss");

            // setOnClickListener marks the view clickable, so these flags must be set after the
            // listener for them to take effect. The text stays clickable only when it has a video.
            contentTv.setFocusable(false);
            contentTv.setClickable(hasVideo);
            contentTv.setLongClickable(false);

            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setText("");
            contentTv.setVisibility(View.GONE);
        }

        // Read back from the view so the copied text matches what was displayed; it is empty when
        // there was no content, because the text was cleared above.
        mPost.setPasteContent(contentTv.getText().toString().trim());
    }

    /**
     * Only the first picture set is shown, at its medium size. Its height is scaled to the screen
     * width minus twice the left margin, keeping the aspect ratio: a 1080 px screen with a 30 px
     * margin gives 1020, so an 800×600 picture gets height 1020/800×600 = 765.
     */
    public void handleImageArea(PostInfo post) {

        // Clears any padding on the bottom area so a reused item starts from zero padding.
        bottomarea.setPadding(0, 0, 0, 0);

        boolean hasPicture = false;
        List<PictureSetInfo> pictureSetList = post.getPictures();

        if (pictureSetList != null && pictureSetList.size() > 0) {

            screenshot.setVisibility(View.VISIBLE);
            mediaArea.setVisibility(View.VISIBLE);

            final PictureSetInfo pictureSet=pictureSetList.get(0);
            if(pictureSet != null) {

                hasPicture = true;
                PictureSetInfo.Picture picture = pictureSet.getMedium();
                String thumbPic=picture.getUrl();
                float height=picture.getHeight();
                float width=picture.getWidth();

                screenshot.setTag(thumbPic);

                // Without a video, tapping opens the original-picture viewer, and a photo-click
                // event is logged only when source is non-empty; with a video, the play icon shows
                // and tapping opens the video page instead.
                if (!post.hasVideo()) {

                    playView.setVisibility(View.GONE);
                    screenshot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OriginalParamter originalParamter = OriginalParamter.createByUrl(v, pictureSet.getOriginal().getUrl(), thumbPic);
                            EventParameter eventParameter = EventParameter.create(source, post.getId(), post.getBoardId());
                            SdkActivityManager.openOriginalPictureActivity(mContext, originalParamter, eventParameter);

                            if (!TextUtils.isEmpty(source)) {
                                EventManager.getInstance().logPostPhotoClick(post.getId(), source, post.getBoardId());
                            }
                        }
                    });

                } else {

                    playView.setVisibility(View.VISIBLE);
                    screenshot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SdkActivityManager.openPlayWebActivityByUrl(mContext, post.getVideo());
                        }
                    });
                }

                int imagewidth = TelephoneUtil.getPhoneWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.ixriza_info_marginLeft) * 2;
                RelativeLayout.LayoutParams params_image =(RelativeLayout.LayoutParams)screenshot.getLayoutParams();
                params_image.height=(int)(imagewidth/width*height);
                screenshot.setLayoutParams(params_image);

                File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(thumbPic);
                if (screenshot.getTag() != null && screenshot.getTag().equals(thumbPic)) {
                    if (thumbPicsFile.exists()) {
                        screenshot.setImageURI(Uri.parse(thumbPicsFile.getPath()));
                    } else {
                        ImageLoader.getInstance().displayImage(thumbPic, screenshot, ImageLoaderUtil.getPostDisplayImageOptions());
                    }
                }
            }
        }

        // Reached with hasPicture false when the list is null or empty or its first entry is null;
        // the media area is then hidden.
        if (!hasPicture) {
            screenshot.setVisibility(View.GONE);
            mediaArea.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or negative gives an empty string, below 1000 the plain number, otherwise thousands
     * rounded half-up to one decimal with ".0" removed: 1250 gives 1.3k, 2000 gives "2.0k" then
     * "2k", 10040 gives "10.0k" then "10k".
     */
    private String parseCount(int count){

        if(count <= 0){
            return "";
        }else if(count < 1000){

            return count + "";
        }else {
            BigDecimal b = new BigDecimal(count / 1000.0d);
            return (b.setScale(1, BigDecimal.ROUND_HALF_UP) + "k").replace(".0", "");
        }
    }

    /**
     * Fills the comment and like counters and the creation time, and shows a red or gray heart
     * from the post's like state.
     */
    public void handleButtomArea(final PostInfo post) {

        commentCount.setText(parseCount(post.getCommentCount()));
        likeCount.setText(parseCount(post.getLikeCount()));
        createTime.setText(DateUtil.getOMTFormatTime(post.getCreateTime()));

        // The like listener below reads the post's like state at tap time to choose between liking
        // and cancelling. It sets the icon immediately, then re-reads the count from the post
        // after the PostManager call.
        if(post.getIsLike()){
            likeIv.setImageResource(R.drawable.ixriza_like_red);
        }else{
            likeIv.setImageResource(R.drawable.ixriza_like_gray);
        }

        // Opens details with the comment flag true, unlike the post area and text taps, which pass
        // false.
        commentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SdkActivityManager.openPostDetailsActivity(mContext, mPost.getId(), true, source);
            }
        });

        likeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!post.getIsLike()) {

                    PostManager.getInstance().like(post, source);

                    likeIv.setImageResource(R.drawable.ixriza_like_red);
                    PostManager.getInstance().performLikeAnim(likeView_anim, likeIv, mainView);

                }else {

                    PostManager.getInstance().cancelLike(post, source);
                    likeIv.setImageResource(R.drawable.ixriza_like_gray);
                }

                likeCount.setText(parseCount(post.getLikeCount()));
            }
        });

        // Opens the post's action dialog for mPost, the post last passed to initData.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostManager.getInstance().showHandleDialog(mContext,mPost);
            }
        });
    }



}
