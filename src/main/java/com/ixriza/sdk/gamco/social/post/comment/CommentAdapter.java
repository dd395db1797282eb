/*
 * Fills comment rows in a list adapter by overriding BaseAdapter's wrap hooks: one hook inflates a
 * row, and the other binds a CommentInfo into it. Each row shows an avatar, a nickname, an
 * optional @-reply prefix, the creation time and a role badge. Every one of these views is set or
 * cleared on each bind, so a recycled holder never keeps values from an earlier item.
 */
package com.ixriza.sdk.gamco.social.post.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.common.utils.ImageLoaderUtil;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.common.view.CircleAvatarView;

import java.io.File;

public class CommentAdapter extends BaseAdapter<CommentInfo,BaseAdapter.BaseViewHolder> {

    /**
     * Public and not final, so the row layout can be swapped before holders are created; any
     * replacement must contain the ids looked up in CommentItemViewHolder.
     */
    public static int COMMENT_ITEM_LAYOUT_ID = R.layout.ixriza_social_comment_item;

    public CommentAdapter(Context context) {
        super(context);
    }



    @Override
    protected  BaseAdapter<CommentInfo,BaseAdapter.BaseViewHolder>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so each holder gets its own copy of the layout, and its views
        // are cached by CommentItemViewHolder.
        return new CommentItemViewHolder(View.inflate(mContext, COMMENT_ITEM_LAYOUT_ID, null));
    }

    @Override
    protected void wrapOnBindViewHolder(BaseAdapter<CommentInfo,BaseAdapter.BaseViewHolder>.BaseViewHolder holder, CommentInfo data) {

        CommentItemViewHolder viewHolder = (CommentItemViewHolder) holder;

        // A cached file is looked up under getAvatar, but the network fallback loads
        // getUserAvatar. With an empty avatar the view is reset to the empty-uri image of the
        // default avatar options.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            File thumbPicsFile = ImageLoader.getInstance().getDiskCache().get(data.getAvatar());
            if (thumbPicsFile.exists()) {
                viewHolder.avatarview.setImageURI(Uri.parse(thumbPicsFile.getPath()));
            } else {
                ImageLoader.getInstance().displayImage(data.getUserAvatar(), viewHolder.avatarview, ImageLoaderUtil.getDefaultAvatarOptions());

            }
        } else {
            ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.avatarview, ImageLoaderUtil.getDefaultAvatarOptions());
        }
        if (!TextUtils.isEmpty(data.getNickname())) {
            // An empty nickname sets an empty string rather than skipping the call, so a reused
            // row drops the previous name.
            viewHolder.gameRole.setText(data.getNickname());
        } else {
            viewHolder.gameRole.setText("");
        }
        if (!TextUtils.isEmpty(data.getAtNickname())) {
            // A reply is prefixed with its target's name: an atNickname of "Ann" with content "hi"
            // gives "@Ann hi".
            viewHolder.content.setText("@" + data.getAtNickname() + " " + data.getContent());
        } else {
            viewHolder.content.setText(data.getContent());
        }
        // A non-positive time clears the text on a reused holder.
        if (data.getCreateTime() > 0) {
            viewHolder.createTimeTv.setText(DateUtil.getOMTFormatTime(data.getCreateTime()));
        } else {
            viewHolder.createTimeTv.setText("");
        }
        // Only the exact lowercase values admin, gm and mod show a badge; any other value, empty
        // or null, hides the view with GONE so it takes no space.
        String userIdentity=data.getIdentity();
        if (!TextUtils.isEmpty(userIdentity)){
            if (userIdentity.equals("admin")){
                viewHolder.userIdentityIv.setImageResource(R.drawable.ixriza_admin);
                viewHolder.userIdentityIv.setVisibility(View.VISIBLE);
            }else if (userIdentity.equals("gm")){
                viewHolder.userIdentityIv.setImageResource(R.drawable.ixriza_gm);
                viewHolder.userIdentityIv.setVisibility(View.VISIBLE);
            }else if (userIdentity.equals("mod")){
                viewHolder.userIdentityIv.setImageResource(R.drawable.ixriza_mod);
                viewHolder.userIdentityIv.setVisibility(View.VISIBLE);
            }else {
                viewHolder.userIdentityIv.setVisibility(View.GONE);
            }

        }else {
            viewHolder.userIdentityIv.setVisibility(View.GONE);
        }

    }

    @Override
    protected int wrapGetItemViewType(int position) {
        // There is a single view type, so every row is built by wrapOnCreateViewHolder as a
        // CommentItemViewHolder.
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding needs no findViewById calls.
     */
    public class CommentItemViewHolder extends BaseViewHolder {

        CircleAvatarView avatarview;
        TextView gameRole;
        TextView content;
        TextView createTimeTv;

        ImageView userIdentityIv;

        public CommentItemViewHolder(View view) {
            super(view);
            avatarview = (CircleAvatarView) view.findViewById(R.id.avatar);
            gameRole = (TextView) view.findViewById(R.id.gamerole);
            content = (TextView) view.findViewById(R.id.content);
            createTimeTv = (TextView) view.findViewById(R.id.createtime);
            userIdentityIv=(ImageView)view.findViewById(R.id.userIdentity_iv);
        }
    }

}
