/*
 * Binds one post to the views of the post detail screen and handles the screen's own taps. The
 * constructor finds the input bar, list and refresh layout in the screen view and inflates a
 * separate, detached header holding the post itself, which callers get from getPostInfoView. Every
 * handler reads mPost, so refreshView must run before any listener fires. refreshView fills in
 * avatar, counts, image, text, like state and hint. initListener sends the remaining taps to the
 * activity, and the public helpers expose the comment text, the send button's loading state and
 * the keyboard.
 */
package com.ixriza.sdk.gamco.social.post.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.common.util.UrlContentUtil;
import com.ixriza.sdk.gamco.common.view.CircleAvatarView;
import com.ixriza.sdk.gamco.common.vieworiginal.EventParameter;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PictureSetInfo;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class PostDetailModel {

    private View mainVew;
    private View postDetailMainView;
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View postDetailHeaderView;
    private CircleAvatarView avatarView;
    private TextView posterNameTv;
    private View headLine;
    private ImageView userIdentityIv;
    private View mainArea;
    private TextView contentTv;
    private View mediaArea;
    private ImageView moreIv;
    ImageView likeanimIv;
    TextView createTime;
    View likeArea;
    TextView likeCountTv;
    ImageView likeIv;
    TextView commentCountTv;
    private ImageView screenshot;
    private ImageView playView;

    public View commentarea;
    private SendButton commentSb;
    private EditText commentEt;
    private Context mContext;
    private PostInfo mPost;
    private LinearLayoutManager layoutManager;
    private String source;

    public void setSource(String source){
        this.source=source;
    }
    @SuppressLint("all")
    public PostDetailModel(Context context, View contentView, String source) {
        this.mContext = context;
        this.source = source;
        moreIv = contentView.findViewById(R.id.more_iv);
        commentSb = contentView.findViewById(R.id.sendreply);
        commentEt = contentView.findViewById(R.id.replycontent);

        // Inflated with no parent, so the header is not on screen until the caller places it, for
        // example in the list.
        postDetailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.ixriza_social_post_detail_header, null);
        mainVew = contentView.findViewById(R.id.main_view);
        postDetailMainView = contentView.findViewById(R.id.content_view);
        mRecycleView = contentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);

        // Kept in a field because scrollToCommentListTop scrolls through it.
        layoutManager = new LinearLayoutManager(context);
        mRecycleView.setLayoutManager(layoutManager);

        avatarView = postDetailHeaderView.findViewById(R.id.avatar);
        posterNameTv = postDetailHeaderView.findViewById(R.id.gamerole);
        headLine = postDetailHeaderView.findViewById(R.id.headline);
        userIdentityIv = postDetailHeaderView.findViewById(R.id.userIdentity_iv);
        mainArea = postDetailHeaderView.findViewById(R.id.mainarea);
        contentTv = postDetailHeaderView.findViewById(R.id.content);
        mediaArea = postDetailHeaderView.findViewById(R.id.media);
        screenshot = postDetailHeaderView.findViewById(R.id.screenshot);
        playView = postDetailHeaderView.findViewById(R.id.play);
        likeArea = postDetailHeaderView.findViewById(R.id.likearea);
        likeCountTv = postDetailHeaderView.findViewById(R.id.like_tv);
        likeIv = postDetailHeaderView.findViewById(R.id.like_iv);
        // Found in the screen view, not the header, unlike the other like views.
        likeanimIv = contentView.findViewById(R.id.likeview_anim);
        commentCountTv = postDetailHeaderView.findViewById(R.id.comment_tv);
        createTime = postDetailHeaderView.findViewById(R.id.createtime);
        commentarea = postDetailHeaderView.findViewById(R.id.commentarea);
        commentSb.setLoadDrawableCenter(true);
        commentSb.setLoadingImageResource(R.drawable.ixriza_loading_yellow);

        // Any touch on the list hides the keyboard; returning false leaves the touch for the list
        // to scroll as usual.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    public View getPostInfoView() {
        return postDetailHeaderView;
    }

    public View getPostDetailMainView() {
        return postDetailMainView;
    }

    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * Stores the post first because each handle method and each click listener reads mPost rather
     * than taking the post as an argument.
     */
    public void refreshView(final PostInfo post) {
        this.mPost = post;

        handleAvatarArea();

        handleButtomArea();

        handleImageArea();

        handleContentText();

        handleLike();

        handlehint();
    }

    private void handlehint() {
        commentEt.setHint(mContext.getResources().getString(R.string.sdk_comment_inputbox));
    }

    /**
     * The icon shows the current like state. A tap toggles it through PostManager, sets the other
     * icon, plays the animation only on a like, and then redraws the count text from mPost.
     */
    private void handleLike() {


        if (mPost.getIsLike()) {
            likeIv.setImageResource(R.drawable.ixriza_like_red);
        } else {
            likeIv.setImageResource(R.drawable.ixriza_like_gray);
        }

        likeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPost.getIsLike()) {
                    PostManager.getInstance().cancelLike(mPost, source);
                    likeIv.setImageResource(R.drawable.ixriza_like_gray);
                } else {
                    PostManager.getInstance().like(mPost, source);
                    likeIv.setImageResource(R.drawable.ixriza_like_red);
                    PostManager.getInstance().performLikeAnim(likeanimIv,likeIv,mainVew);
                }
                handleButtomArea();
            }
        });

    }

    /**
     * Picks text by count: 0 shows the plain button label, 1 a single-form string, and larger
     * counts put parseCount's text into a template, so 2500 likes shows the template filled with
     * "2.5k".
     */
    private void handleButtomArea() {
        if (mPost.getLikeCount() == 0) {
            likeCountTv.setText(mContext.getString(R.string.sdk_like_button));
        } else if (mPost.getLikeCount() == 1) {
            likeCountTv.setText(mContext.getString(R.string.sdk_post_like_count_only_one_info));
        } else {
            likeCountTv.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_post_like_count_more_info),parseCount(mPost.getLikeCount())));
        }

        if (mPost.getCommentCount() == 0) {
            commentCountTv.setText(mContext.getString(R.string.sdk_comment_button));
        } else if (mPost.getCommentCount() == 1) {
            commentCountTv.setText(mContext.getString(R.string.sdk_post_comment_count_one_info));
        } else {
            commentCountTv.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_post_comment_count_more_info),parseCount(mPost.getCommentCount())));
        }
    }

    // counts of 1000 and more are shown in thousands, e.g. "1.5k"
    private String parseCount(int count) {
        if (count < 1000) {
            // Below 1000 the number is shown unchanged, so 999 stays "999".
            return "" + count;
        } else {
            // Divides by 1000 and rounds half-up to one decimal, then removes ".0". So 1500 gives
            // "1.5k", 2000 gives "2.0k" and then "2k", and 1049 gives 1.0, so "1k".
            return (new BigDecimal(count / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP) + "k").replace(".0","");
        }
    }

    private void handleAvatarArea() {
        // An empty avatar URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(mPost.getAvatar())) {
            // Tries the image loader's disk cache first and shows the cached file's path directly;
            // only on a miss does the loader fetch the URL.
            final File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(mPost.getAvatar());
            if (thumbPicsFile.exists()) {
                avatarView.setImageURI(Uri.parse(thumbPicsFile.getPath()));
            } else {
                ImageLoader.getInstance().displayImage(mPost.getAvatar(),avatarView, ImageLoaderUtil.getDefaultAvatarOptions());
            }
        }

        if (!TextUtils.isEmpty(mPost.getNickname())) {
            posterNameTv.setText(mPost.getNickname());
        } else {
            posterNameTv.setText("");
        }

        createTime.setText(DateUtil.getOMTFormatTime(mPost.getCreateTime()));

        String userIdentity = mPost.getIdentity();
        if (!TextUtils.isEmpty(userIdentity)) {
            // Only "mod", "gm" and "admin" get a badge icon; any other or empty identity hides the
            // badge.
            switch (userIdentity) {
                case "mod":
                    userIdentityIv.setImageResource(R.drawable.ixriza_mod);
                    userIdentityIv.setVisibility(View.VISIBLE);
                    break;
                case "gm":
                    userIdentityIv.setImageResource(R.drawable.ixriza_gm);
                    userIdentityIv.setVisibility(View.VISIBLE);
                    break;
                case "admin":
                    userIdentityIv.setImageResource(R.drawable.ixriza_admin);
                    userIdentityIv.setVisibility(View.VISIBLE);
                    break;
                default:
                    userIdentityIv.setVisibility(View.GONE);
                    break;
            }
        } else {
            userIdentityIv.setVisibility(View.GONE);
        }
    }

    private void handleImageArea() {
        boolean hasPicture = false;
        List<PictureSetInfo> pictureSetList = mPost.getPictures();
        // Only the first picture set is shown: its medium size goes in the header and its original
        // size opens on tap.
        if (pictureSetList != null && pictureSetList.size() > 0) {
            screenshot.setVisibility(View.VISIBLE);
            mediaArea.setVisibility(View.VISIBLE);

            final PictureSetInfo pictureSet = pictureSetList.get(0);
            if (pictureSet != null) {
                hasPicture = true;
                PictureSetInfo.Picture picture = pictureSet.getMedium();

                final String thumbPic = picture.getUrl();
                float height = picture.getHeight();
                float width = picture.getWidth();


                screenshot.setTag(thumbPic);

                // Without a video, a tap hides the keyboard, opens the full-size picture viewer
                // and logs the click only when source is non-empty. With a video, the play icon
                // shows and a tap opens the video URL instead.
                if(!mPost.hasVideo()){
                    playView.setVisibility(View.GONE);
                    screenshot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            OriginalParamter originalParamter = OriginalParamter.createByUrl(v,pictureSet.getOriginal().getUrl(),thumbPic);
                            EventParameter eventParameter = EventParameter.create(source, mPost.getId(), mPost.getBoardId());
                            SdkActivityManager.openOriginalPictureActivity(mContext, originalParamter,eventParameter);
                            if (!TextUtils.isEmpty(source)){
                                EventManager.getInstance().logPostPhotoClick(mPost.getId(),source, mPost.getBoardId());
                            }
                        }
                    });
                }else{
                    playView.setVisibility(View.VISIBLE);
                    screenshot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SdkActivityManager.openPlayWebActivityByUrl(mContext,mPost.getVideo());
                        }
                    });
                }

                // Width is the screen width less the left margin on both sides, and height keeps
                // the picture's aspect ratio. For example, a 1080 px screen with 30 px margins
                // gives 1020, and a 600x400 picture then gets 1020/600*400 = 680 px.
                int imagewidth = TelephoneUtil.getPhoneWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.ixriza_info_marginLeft)*2;
                RelativeLayout.LayoutParams params_image = (RelativeLayout.LayoutParams) screenshot.getLayoutParams();
                params_image.width = imagewidth;
                params_image.height = (int) (imagewidth/width*height);
                screenshot.setLayoutParams(params_image);
                // A loading placeholder stays in place until the cached file or the download
                // replaces it.
                screenshot.setImageResource(R.drawable.ixriza_image_loading_withbg);

                final File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(thumbPic);

                if(screenshot.getTag()!=null && screenshot.getTag().equals(thumbPic)){
                    if (thumbPicsFile.exists()) {
                        screenshot.setImageURI(Uri.parse(thumbPicsFile.getPath()));
                    } else {
                        ImageLoader.getInstance().displayImage(thumbPic,screenshot, ImageLoaderUtil.getPostDisplayImageOptions());
                    }
                }

            }
        }

        // Covers both an empty picture list and a null first entry, hiding the media area along
        // with the screenshot.
        if (!hasPicture) {
            screenshot.setVisibility(View.GONE);
            mediaArea.setVisibility(View.GONE);
        }
    }

    private void handleContentText() {
        // Long-press copies mPost's paste content, read at press time, so it picks up the value
        // set at the end of this method.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PostManager.getInstance().paste(mContext, mPost.getPasteContent());
                return true;
            }
        });

        String content = mPost.getContent();
        if(mPost.hasVideo()){
            // The video URL goes on its own line below the text, and with a video a tap anywhere
            // on the text opens it.
            content = content + "\n" + mPost.getVideo();
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            if(mPost.hasVideo()) {
                contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SdkActivityManager.openPlayWebActivityByUrl(mContext,mPost.getVideo());
                    }
                });
            } else {
                // Clears any video handler left by a post shown earlier in this same view.
                contentTv.setOnClickListener(null);
            }
            UrlContentUtil.parseContent(mContext, contentTv, content, "Discuss");
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // Paste content becomes the trimmed text the view actually shows after UrlContentUtil has
        // set it, not the raw content string.
        mPost.setPasteContent(contentTv.getText().toString().trim());
    }

    public void scrollToCommentListTop() {
        // Puts adapter position 1 at 30 px below the top of the list.
        layoutManager.scrollToPositionWithOffset(1,30);
    }

    public String getTextContent() {
        return contentTv.getText().toString().trim();
    }

    public String getCommentContent() {
        return commentEt.getText().toString().trim();
    }

    public void clearCommentContent() {
        commentEt.setText("");
    }

    public void startCommentButton() {
        commentSb.start();
    }

    public void stopCommentButton() {
        commentSb.stop();
    }

    public void showMoreIcon(){
        moreIv.setVisibility(View.VISIBLE);
    }

    public void setCommentHint(String hint) {
        commentEt.setHint(hint);
        // Forces a redraw so the new hint shows at once.
        commentEt.invalidate();
    }

    /**
     * The activity must implement both the click and long-click listener interfaces; call this
     * once after construction so its taps go to the activity.
     */
    public void initListener(PostDetailActivity activity) {
        moreIv.setOnClickListener(activity);
        commentarea.setOnClickListener(activity);
        commentSb.setOnClickListener(activity);
        mainArea.setOnLongClickListener(activity);
    }

    public void hideKeyboard() {
        // Moves focus off the comment box onto the list before hiding, so the keyboard is not
        // brought back by a focused input field.
        mRecycleView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mRecycleView.getApplicationWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Focuses the comment box first because the keyboard is shown for that view, and
        // SHOW_FORCED asks the input method to open it even without a touch from the user.
        commentEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
    }

}
