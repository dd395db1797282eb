/*
 * Fills list rows with a gift's rewards, each row showing the reward image, name and count.
 */
package com.ixriza.sdk.gamco.social.message.gift;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.base.BaseListAdapter;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

import java.io.File;
import java.util.List;

public class MessageGiftAdapter extends BaseListAdapter<MessageInfo.MessageActionParamsGiftRewardInfo> {

    public MessageGiftAdapter(Context context, List<MessageInfo.MessageActionParamsGiftRewardInfo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo.MessageActionParamsGiftRewardInfo rewardInfo = (MessageInfo.MessageActionParamsGiftRewardInfo) getItem(position);
        ViewHolder viewHolder;
        // Reuses a recycled row only when its tag holds a ViewHolder. Otherwise it inflates a new
        // row and attaches a holder, so the row's three views are looked up only once.
        if(null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_social_message_gift_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // An image already in ImageLoader's disk cache is set straight from its file path.
        // Otherwise ImageLoader loads it into the view asynchronously with the default reward
        // options.
        File file = imageLoader.getDiskCache().get(rewardInfo.getImageUrl());
        if(file.exists()) {
            viewHolder.iconIv.setImageURI(Uri.parse(file.getPath()));
        } else {
            imageLoader.displayImage(rewardInfo.getImageUrl(), viewHolder.iconIv, ImageLoaderUtil.getDefaultRewardsOptions());
        }
        viewHolder.nameTv.setText(rewardInfo.getName());
        String language = TelephoneUtil.getLanguage();
        // For a language starting with "ar" the multiplier goes after the number: a count of 5
        // shows as "5x" there and as "x5" otherwise.
        if(language.startsWith("ar")) {
            viewHolder.countTv.setText(rewardInfo.getCount()+"x");
        } else {
            viewHolder.countTv.setText("x"+rewardInfo.getCount());
        }
        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row's tag.
     */
    private class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView countTv;

        public ViewHolder(View convertView) {
            iconIv = (ImageView) convertView.findViewById(R.id.icon_iv_gi);
            nameTv = (TextView) convertView.findViewById(R.id.name_tv_gi);
            countTv = (TextView) convertView.findViewById(R.id.count_tv_gi);
        }
    }
}
