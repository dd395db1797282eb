/*
 * Renders the header of a board page from a BoardInfo in one of two layouts: an event layout with
 * a topic, a date range, an intro and a full-width notice image, or a regular layout with the
 * board intro and the moderator's avatar and name. The constructor inflates the layout into this
 * frame and keeps references to its child views. setData stores the model and, when it is
 * non-null, picks the layout by the event flag. Both branches set the visibility of the same five
 * sections, so a later call with the other kind of board switches the layout. Each image is read
 * from the image loader's disk cache when the file exists there, and is otherwise loaded by URL.
 */
package com.ixriza.sdk.gamco.social.board.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.view.CircleAvatarView;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.post.model.PictureSetInfo;

import java.io.File;

public class BoardInfoView extends FrameLayout {
    /**
     * Taken from getContext() after the superclass is built. It is used to inflate the layout,
     * look up strings, read the screen width and launch the picture page.
     */
    private Context mContext;
    
    private TextView topicTv;
    private ImageView noticeIv;
    private CircleAvatarView avartarCav;
    private TextView modNameTv;
    private View modView;
    private TextView tipTv;
    private View timeView;
    private TextView timeTv;
    private View infoView;
    private TextView infoTv;
    
    /**
     * The last model given to setData. setView and both layout methods read it without a null
     * check, so they must only run after a non-null value is stored.
     */
    private BoardInfo boardInfo;
    
    public BoardInfoView(Context context) {
        this(context, null);
    }
    
    public BoardInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Both shorter constructors chain to this one, so the layout is inflated once per instance
     * whether the view is built in code or from XML.
     */
    public BoardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();
        initView();
    }
    
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot set to true, the layout becomes a child of this frame and the returned
        // view is this frame itself. That is why view.findViewById and plain findViewById below
        // search the same tree.
        View view = inflater.inflate(R.layout.ixriza_social_board_info_header, this, true);
        // Asks for full parent width and content height. A parent that adds this view with its own
        // params replaces these.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        topicTv = (TextView) view.findViewById(R.id.topic_tv);
        noticeIv = (ImageView) view.findViewById(R.id.notice_iv);
        
        avartarCav = (CircleAvatarView) findViewById(R.id.avatar_cav);
        modNameTv = (TextView) view.findViewById(R.id.mod_name_tv);
        modView = view.findViewById(R.id.mod_view);
        tipTv = (TextView) view.findViewById(R.id.tip_view);
        
        timeView = view.findViewById(R.id.time_view);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        
        infoView = view.findViewById(R.id.info_view);
        infoTv = (TextView) view.findViewById(R.id.info_tv);
    }
    
    /**
     * A null model is stored, but the views keep whatever they showed before.
     */
    public void setData(BoardInfo _boardInfo) {
        this.boardInfo = _boardInfo;
        if (this.boardInfo != null) {
            setView();
        }
    }
    
    private void setView() {
        if (boardInfo.getIsEventBoard()) {
           setEventBoardView();
        } else {
            setOtherBoardView();
        }
    }
    
    /**
     * 设置活动版块View
     */
    private void setEventBoardView() {
        tipTv.setVisibility(View.GONE);
        modView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        noticeIv.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
        topicTv.setText(boardInfo.getEventTopic());
        // For Arabic the range is built end first, as "end - start". Every other language gets
        // "start - end". Both ends use the same event date format.
        if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC){
            timeTv.setText(DateUtil.getEventPostFormatTime(boardInfo.getEventEndTime())
                    + " - " + DateUtil.getEventPostFormatTime(boardInfo.getEventStartTime()));
        }else{
            timeTv.setText(DateUtil.getEventPostFormatTime(boardInfo.getEventStartTime())
                    + " - " + DateUtil.getEventPostFormatTime(boardInfo.getEventEndTime()));
        }
        infoTv.setText(boardInfo.getEventIntro());
        
        // 活动图片使用原图
        if (boardInfo.getEventImageUrl() != null) {
            PictureSetInfo.Picture picture = boardInfo.getEventImageUrl().getOriginal();
            if (picture != null) {
                noticeIv.setVisibility(View.VISIBLE);
                final String url = picture.getUrl();
                float width = picture.getWidth();
                float height = picture.getHeight();
                int phoneWidth = TelephoneUtil.getPhoneWidth(mContext);
                // The cast requires the notice image's parent in the inflated layout to be a
                // LinearLayout. The params are read, changed in place and set back.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noticeIv
                        .getLayoutParams();
                layoutParams.width = phoneWidth;
                // Scales the height to keep the image's aspect ratio at full screen width. For
                // example, a 1080 px screen and a 720x360 image give 1080 / 720 * 360 = 540 px.
                // Width and height are floats, so the division does not truncate before the
                // multiply.
                layoutParams.height = (int) (phoneWidth / width * height);
                noticeIv.setLayoutParams(layoutParams);
                // 直接从缓存中读取
                File noticeImageFile = ImageLoader.getInstance().getDiskCache()
                        .get(url);
                // Whether the cached file exists decides between setting the image straight from
                // the disk path and letting the loader fetch and display the URL.
                if (noticeImageFile.exists()) {
                    noticeIv.setImageURI(Uri.parse(noticeImageFile.getPath()));
                } else {
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    url,
                                    noticeIv,
                                    ImageLoaderUtil
                                            .getPostDisplayImageOptions());
                }
                // url is final so this listener can capture it. The same URL is passed as both
                // picture arguments when the full-size viewer opens.
                noticeIv.setOnClickListener(new OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        OriginalParamter originalParamter = OriginalParamter
                                .createByUrl(v, url, url);
                        // 跳转到查看原图页面
                        SdkActivityManager.openOriginalPictureActivity(mContext, originalParamter,
                                null);
                    }
                });
            }
        }
    }
    
    /**
     * 设置非活动版块View
     */
    private void setOtherBoardView() {
        // Hides the event sections that setEventBoardView shows and brings back the tip and
        // moderator rows, so a view reused for a regular board shows no event leftovers.
        timeView.setVisibility(View.GONE);
        noticeIv.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        
        tipTv.setVisibility(View.VISIBLE);
        modView.setVisibility(View.VISIBLE);
        // In this layout the topic line shows the board's intro, not an event topic.
        topicTv.setText(boardInfo.getIntro());
        // With an empty avatar URL nothing is loaded, and the avatar view keeps its current image.
        if (!TextUtils.isEmpty(boardInfo.getModAvatar())) {
            File file = ImageLoader.getInstance().getDiskCache()
                    .get(boardInfo.getModAvatar());
            if (file.exists()) {
                avartarCav.setImageURI(Uri.parse(file.getPath()));
            } else {
                ImageLoader.getInstance().displayImage(boardInfo.getModAvatar(),
                        avartarCav, ImageLoaderUtil.getPostDisplayImageOptions());
            }
        }
        if (!TextUtils.isEmpty(boardInfo.getModNickname())) {
            // Shows the nickname followed by the localized moderator label in parentheses, such as
            // "nick (label)". An empty nickname leaves the name text unchanged.
            modNameTv.setText(boardInfo.getModNickname()
                    + " (" + mContext.getString(R.string.sdk_board_moderator_info) + ")");
        }
    }
}
