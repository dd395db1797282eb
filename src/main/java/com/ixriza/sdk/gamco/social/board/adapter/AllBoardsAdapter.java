/*
 * Renders a list that mixes section labels and board rows on top of CommonAdapter.
 * wrapGetItemViewType tags each position with the hash code of a holder class.
 * wrapOnCreateViewHolder inflates the layout that matches that tag. wrapOnBindViewHolder then
 * fills the holder by checking the runtime type of the data item. Board rows show the board name
 * and a post-count line chosen by the count.
 */
package com.ixriza.sdk.gamco.social.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;

public class AllBoardsAdapter extends CommonAdapter {

	/**
	 * Layout inflated for each board row. It is a mutable static and is read each time a board
	 * holder is created.
	 */
	public static int ALL_BOARDS_ITEM_LAYOUT_ID = R.layout.ixriza_social_all_board_item;

	public AllBoardsAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {

		BaseViewHolder viewHolder = null;

		// Any view type other than the board tag gets a label holder. This matches
		// wrapGetItemViewType, which gives every non-BoardInfo item the label tag.
		if (viewType == AllBoardsItemViewHolder.class.hashCode()) {
			viewHolder = new AllBoardsItemViewHolder(View.inflate(mContext, ALL_BOARDS_ITEM_LAYOUT_ID, null));
		} else {
			viewHolder = new CommunityLabelViewHolder(View.inflate(mContext, COMMUNITY_LABEL_ITEM_LAYOUT_ID, null));
		}

		return viewHolder;
	}

	@Override
	protected void wrapOnBindViewHolder(BaseViewHolder holder, Object data) {

		if (data instanceof CommunityMainLabel) {

			CommunityMainLabel label = (CommunityMainLabel) data;
			CommunityLabelViewHolder communityLabelViewHolder = (CommunityLabelViewHolder) holder;

			communityLabelViewHolder.labelTv.setText(label.getLabelName());

		} else if (data instanceof BoardInfo) {

			AllBoardsItemViewHolder viewHolder = (AllBoardsItemViewHolder) holder;

			final BoardInfo channel = (BoardInfo) data;

			viewHolder.channelNameTv.setText(channel.getName());
			// The count line is made visible on every bind, so a reused holder always shows it.
			viewHolder.postNumTv.setVisibility(View.VISIBLE);

			// Zero and one get fixed strings. Any other count, for example 42, goes through
			// StringUtil.documentReplace, which fills the count into the plural template.
			if (channel.getPostCount() == 0) {

				viewHolder.postNumTv.setText(mContext.getString(R.string.sdk_board_has_no_posts_tooltip));

			} else if (channel.getPostCount() == 1) {

				viewHolder.postNumTv.setText(mContext.getString(R.string.sdk_board_has_one_post_tooltip));

			} else {

				viewHolder.postNumTv.setText(StringUtil.documentReplace(
						mContext.getString(R.string.sdk_board_has_more_posts_tooltip), channel.getPostCount()));
			}

		}

	}

	@Override
	protected int wrapGetItemViewType(int position) {

		Object data = mDatas.get(position);

		if (data instanceof BoardInfo) {

			return AllBoardsItemViewHolder.class.hashCode();
		}

		return CommunityLabelViewHolder.class.hashCode();
	}

	private class AllBoardsItemViewHolder extends BaseViewHolder {

		TextView channelNameTv;
		TextView postNumTv;

		public AllBoardsItemViewHolder(View view) {
			super(view);
			channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
			postNumTv = (TextView) view.findViewById(R.id.post_num_tv);
		}
	}

}
