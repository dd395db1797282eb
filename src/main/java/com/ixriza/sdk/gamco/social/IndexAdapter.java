package com.ixriza.sdk.gamco.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabelSeeAllBoards;
import com.ixriza.sdk.gamco.social.board.adapter.AllBoardsAdapter;
import com.ixriza.sdk.gamco.social.board.model.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.post.PostItemView;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

/**
 * The rows of the community home: the followed boards (with their new posts), a "view all boards"
 * row, group labels and posts.
 */
public class IndexAdapter extends CommonAdapter {

    public IndexAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BoardViewHolder.class.hashCode()) {
            return new BoardViewHolder(View.inflate(mContext, AllBoardsAdapter.ALL_BOARDS_ITEM_LAYOUT_ID, null));
        } else if (viewType == PostItemViewHolder.class.hashCode()) {
            return new PostItemViewHolder(new PostItemView(mContext));
        }
        return new CommunityLabelViewHolder(View.inflate(mContext, COMMUNITY_LABEL_ITEM_LAYOUT_ID, null));
    }

    @Override
    protected void wrapOnBindViewHolder(BaseViewHolder holder, Object data) {
        if (data instanceof BoardBriefInfo) {
            BoardBriefInfo board = (BoardBriefInfo) data;
            BoardViewHolder viewHolder = (BoardViewHolder) holder;
            viewHolder.nameTv.setText(board.getName());
            if (board.getNewPostCount() > 0) {
                viewHolder.countTv.setVisibility(View.VISIBLE);
                viewHolder.countTv.setText(StringUtil.documentReplace(
                        mContext.getString(R.string.sdk_board_has_more_posts_tooltip), board.getNewPostCount()));
            } else {
                viewHolder.countTv.setVisibility(View.GONE);
            }
        } else if (data instanceof CommunityMainLabelSeeAllBoards) {
            ((CommunityLabelViewHolder) holder).labelTv.setText(R.string.sdk_view_all_boards_view_title);
        } else if (data instanceof CommunityMainLabel) {
            ((CommunityLabelViewHolder) holder).labelTv.setText(((CommunityMainLabel) data).getLabelName());
        } else if (data instanceof PostInfo) {
            PostItemView v = ((PostItemViewHolder) holder).postItemView;
            v.setSource("home");
            v.refresh((PostInfo) data);
        }
    }

    @Override
    protected int wrapGetItemViewType(int position) {
        Object data = mDatas.get(position);
        if (data instanceof BoardBriefInfo) {
            return BoardViewHolder.class.hashCode();
        } else if (data instanceof PostInfo) {
            return PostItemViewHolder.class.hashCode();
        }
        return CommunityLabelViewHolder.class.hashCode();
    }

    private class BoardViewHolder extends BaseViewHolder {
        TextView nameTv;
        TextView countTv;

        BoardViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.channel_name_tv);
            countTv = (TextView) view.findViewById(R.id.post_num_tv);
        }
    }
}
