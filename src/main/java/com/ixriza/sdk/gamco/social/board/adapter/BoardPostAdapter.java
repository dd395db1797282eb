/*
 * Shows a board's post feed of section labels and posts, each post drawn by a PostItemView. While
 * binding, the adapter records where the featured and latest labels sit. It then tags each post
 * with a source string, depending on whether the post comes after the latest label. A one-shot
 * partrefresh flag is handed to the next post bound and then cleared.
 */
package com.ixriza.sdk.gamco.social.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.post.PostItemView;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

public class BoardPostAdapter extends CommonAdapter {

	/**
	 * Applies to a single post bind, after which it resets to false.
	 */
	private boolean partrefresh = false;

	public BoardPostAdapter(Context context) {
		super(context);
	}

	private int popularLabelIndex = -1;
	private int latestPostLabelIndex = -1;

	@Override
	protected BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {

		BaseViewHolder viewHolder = null;

		if (viewType == CommunityLabelViewHolder.class.hashCode()) {
			viewHolder = new CommunityLabelViewHolder(View.inflate(mContext, COMMUNITY_LABEL_ITEM_LAYOUT_ID, null));
		} else {
			viewHolder = new PostItemViewHolder(new PostItemView(mContext));
		}

		return viewHolder;
	}

	@Override
	protected void wrapOnBindViewHolder(BaseViewHolder holder, Object data) {
		// indexOf matches by equals and returns the first hit, so a duplicate item resolves to its
		// first position.
		int index = mDatas.indexOf(data);

		if (data instanceof CommunityMainLabel) {

			CommunityMainLabel label = (CommunityMainLabel) data;
			if (label.getLabelCatetory() != null) {
				if (label.getLabelCatetory() == CommunityMainLabel.LabelCatetory.FEATURED) {
					popularLabelIndex = index;

				} else if (label.getLabelCatetory() == CommunityMainLabel.LabelCatetory.LATEST) {
					latestPostLabelIndex = index;
				}
			}

			CommunityLabelViewHolder communityLabelViewHolder = (CommunityLabelViewHolder) holder;
			communityLabelViewHolder.labelTv.setText(label.getLabelName());

		} else if (data instanceof PostInfo) {

			PostInfo post = (PostInfo) data;

			PostItemViewHolder postItemViewHolder = (PostItemViewHolder) holder;
			PostItemView v = postItemViewHolder.postItemView;
			String source = "boardPopular";
			// The latest label's index is known only after that label has been bound, and until
			// then every post is tagged boardPopular. For example, with the latest label at 5, a
			// post at 7 becomes boardLatest and one at 3 stays boardPopular.
			if (latestPostLabelIndex > -1 && index > latestPostLabelIndex) {
				source = "boardLatest";
			}
			v.setSource(source);
			v.setPartrefresh(partrefresh);
			v.refresh(post);
			if (partrefresh) {
				partrefresh = false;
				v.setPartrefresh(partrefresh);
			}
		}

	}

	@Override
	protected int wrapGetItemViewType(int position) {
		Object data = mDatas.get(position);
		return data instanceof CommunityMainLabel ? CommunityLabelViewHolder.class.hashCode() : PostItemViewHolder.class
				.hashCode();

	}

}
