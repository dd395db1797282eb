/*
 * Binds a mixed list of section labels and messages for the message screen. wrapGetItemViewType
 * tags each item with the hash code of its holder class, and wrapOnCreateViewHolder inflates the
 * matching layout. wrapOnBindViewHolder fills labels with their name and messages with avatar,
 * text, optional object image, send time and a claim area for gifts. Every branch of the message
 * binding sets the visibility of each optional view, so a recycled row does not keep the
 * visibility of its previous item.
 */
package com.ixriza.sdk.gamco.social.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.common.view.CircleAvatarView;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

import java.io.File;
import java.util.List;

public class MessageAdapter extends CommonAdapter {
    public MessageAdapter(Context context) {
        super(context);
    }

    public static int MESSAGE_ITEM_LAYOUT_ID = R.layout.ixriza_social_message_item;

    @Override
    protected BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // The view type is the holder class hash code, as set in wrapGetItemViewType, so any type
        // other than the label type gets a message holder.
        if (viewType == CommunityLabelViewHolder.class.hashCode()) {
            // Label rows are inflated without a parent, so the layout params on their XML root are
            // dropped. Message rows are inflated against the parent with attach false, so their
            // params apply.
            viewHolder = new CommunityLabelViewHolder(View.inflate(mContext, COMMUNITY_LABEL_ITEM_LAYOUT_ID, null));
        }  else {
            viewHolder = new MessageAdapter.MessageItemViewHolder(LayoutInflater.from(mContext).inflate(MESSAGE_ITEM_LAYOUT_ID, parent, false));
        }
        return viewHolder;
    }

    @Override
    protected void wrapOnBindViewHolder(BaseViewHolder holder, Object data) {
        // Anything that is not a label is cast to MessageInfo, so the list must hold only labels
        // and MessageInfo items.
        if (data instanceof CommunityMainLabel) {
            CommunityMainLabel label = (CommunityMainLabel) data;
            CommunityLabelViewHolder communityLabelViewHolder = (CommunityLabelViewHolder) holder;
            communityLabelViewHolder.labelTv.setText(label.getLabelName());
        } else {
            MessageAdapter.MessageItemViewHolder viewHolder = (MessageAdapter.MessageItemViewHolder) holder;
            MessageInfo message = (MessageInfo) data;
            if(!TextUtils.isEmpty(message.getAvatar()) ){
                ImageView imageView;
                // Announcements use the plain ImageView and all other types use the circular
                // avatar view; getType must not return null here.
                if(message.getType().equals(MessageInfo.MSG_TYPE_ANNOUNCEMENT)){
                    imageView = viewHolder.mainIv;
                    viewHolder.mainIv.setVisibility(View.VISIBLE);
                    viewHolder.mainCav.setVisibility(View.GONE);
                }else{
                    imageView = viewHolder.mainCav;
                    viewHolder.mainIv.setVisibility(View.GONE);
                    viewHolder.mainCav.setVisibility(View.VISIBLE);
                }

                // If the disk cache already holds a file for the avatar URL, it is loaded straight
                // from its path. Otherwise ImageLoader fetches the avatar with the default avatar
                // options.
                File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(message.getAvatar());
                if (thumbPicsFile.exists()) {
                    imageView.setImageURI(Uri.parse(thumbPicsFile.getPath()));
                } else {
                    ImageLoader.getInstance().displayImage(message.getAvatar(), imageView, ImageLoaderUtil.getDefaultAvatarOptions());
                }
            }else{
                viewHolder.mainIv.setVisibility(View.GONE);
                viewHolder.mainCav.setVisibility(View.GONE);
            }

            MessageInfo.MessageContent messageContent = message.getContent();
            if(messageContent!=null){
                viewHolder.mainTv.setText(messageContent.getMessage());
                if(!TextUtils.isEmpty(messageContent.getObjectImage())){
                    // The object image area is shown here, but the gift check below can hide it
                    // again.
                    viewHolder.rightView.setVisibility(View.VISIBLE);
                    File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(messageContent.getObjectImage());
                    if (thumbPicsFile.exists()) {
                        viewHolder.otherIv.setImageURI(Uri.parse(thumbPicsFile.getPath()));
                    } else {
                        ImageLoader.getInstance().displayImage(messageContent.getObjectImage(), viewHolder.otherIv, ImageLoaderUtil.getDefaultImageOptions());
                    }
                }else{
                    viewHolder.rightView.setVisibility(View.GONE);
                }//end to judge objectImage
            }else{
                // The text is cleared so a recycled row does not show the previous item's message.
                viewHolder.mainTv.setText("");
                viewHolder.rightView.setVisibility(View.GONE);
            }//end to judge messageContent
            // Only regular messages show a send time, formatted by DateUtil.getOMTFormatTime;
            // other types hide it.
            if(message.getType().equals(MessageInfo.MSG_TYPE_MESSAGE)){
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(DateUtil.getOMTFormatTime(message.getSendTime()));
            }else{
                viewHolder.timeTv.setVisibility(View.GONE);
            }

            boolean isGift=false;
            List<MessageInfo.MessageActionInfo> actionInfoList = message.getActions();
            if(actionInfoList!=null&&!actionInfoList.isEmpty()){
                // Only the first action decides: actions [gift, other] show the claim area, while
                // [other, gift] do not.
                MessageInfo.MessageActionInfo actionInfo = actionInfoList.get(0);
                if (actionInfo.getAction().equals("gift")) {
                    isGift = true;
                }
            }
            // Gift rows hide the object image even when one is set, because this runs after the
            // content binding.
            if(isGift){
                viewHolder.rightView.setVisibility(View.GONE);
                viewHolder.claimView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.claimView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int wrapGetItemViewType(int position) {
        Object item = mDatas.get(position);
        // Uses the same hash-code tags that wrapOnCreateViewHolder checks.
        return item instanceof CommunityMainLabel ? CommunityLabelViewHolder.class.hashCode() : MessageAdapter.MessageItemViewHolder.class.hashCode();
    }

    public class MessageItemViewHolder extends BaseViewHolder {
        ImageView mainIv,otherIv;
        TextView mainTv;
        Button claimBtn;
        TextView timeTv;
        CircleAvatarView mainCav;
        View rightView,claimView;

        public MessageItemViewHolder(View convertView) {
            super(convertView);
            mainIv = (ImageView) convertView.findViewById(R.id.main_iv_mi);
            otherIv = (ImageView) convertView.findViewById(R.id.other_iv_mi);
            mainTv = (TextView) convertView.findViewById(R.id.main_tv_mi);
            claimBtn = (Button) convertView.findViewById(R.id.claim_btn_mi);
            timeTv = (TextView) convertView.findViewById(R.id.time_tv_mi);
            mainCav = (CircleAvatarView) convertView.findViewById(R.id.main_cav_mi);
            rightView = convertView.findViewById(R.id.right_view_mi);
            claimView = convertView.findViewById(R.id.claim_view);
            // The claim button opens the gift dialog as a tap on its row does.
            claimBtn.setOnClickListener(v -> itemView.performClick());
        }
    }
}
