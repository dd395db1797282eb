/*
 * Edits the content of an existing post through the shared write-post screen. The screen is
 * prefilled with the post's text and its screenshot view is hidden. On send, both the image and
 * text paths call editPost, which sends only the new text. Unchanged text closes the screen
 * without a request. Otherwise SocialManager.editPost runs, and EditPostHandler broadcasts the
 * updated post, closes the screen and reports to the inherited callback.
 */
package com.ixriza.sdk.gamco.social.board.strategy;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

public class EditPostStrategy extends WritePostStrategy {

	private PostInfo mPostInfo;

	public EditPostStrategy(PostInfo postInfo) {
		mPostInfo = postInfo;
	}

	@Override
	protected void doImagePostSend(WritePostParamter paramter) {
		editPost(paramter);
	}

	@Override
	protected void doTextPostSend(WritePostParamter paramter) {
		editPost(paramter);

	}

	/**
	 * onStart is always reported first, even when the text is unchanged and no request follows.
	 * The content check is exact, so a change of whitespace alone still triggers a request.
	 */
	private void editPost(final WritePostParamter paramter) {

		if (null != mOnSendPostCallBack) {
			mOnSendPostCallBack.onStart();
		}
		// unchanged content: close without sending a request
		if (paramter.content.equals(mPostInfo.getContent())) {
			if (null != mOnSendPostCallBack) {
				mOnSendPostCallBack.onFinish();
			}
	
			mActivity.finish(false);
		} else {
			SocialManager.editPost(mActivity, mPostInfo.getId(), paramter.content, new EditPostHandler("编辑帖子",
					new SdkResponseConfig(true)));
		}

	}

	@Override
	public void doExtraViewProcessAfterInit(WritePostViewHolder holder) {

		holder.titietv.setText(R.string.sdk_edit_view_title);
		holder.screenshotIv.setVisibility(View.GONE);
		holder.write_post_et.setText(mPostInfo.getContent());
		// Places the cursor after the last character, for example at 12 for a 12-character post.
		holder.write_post_et.setSelection(mPostInfo.getContent().length());
		holder.mSendButton.setText(mActivity.getString(R.string.sdk_save_button));
	}

	private class EditPostHandler extends SdkResponseHandler {

		public EditPostHandler(String option, SdkResponseConfig sdkResponseConfig) {
			super(option, sdkResponseConfig);
		}

		@Override
		protected void onRealSuccess(String response) {
			Gson gson = new Gson();

			PostInfo postInfo = gson.fromJson(response, PostInfo.class);

			// notify post listeners about the edited post
			PostManager.getInstance().dispatchOnPostAction(PostManager.ACTION_POST_CHANGE, postInfo);

			ToastUtil.showToastShort(mActivity, R.string.sdk_edited_successfully_message);
			// The screen is finished before onSuccess is delivered to the callback.
			mActivity.finish();
			if (null != mOnSendPostCallBack) {
				mOnSendPostCallBack.onSuccess(response);
			}
		}

		@Override
		protected void onServerError(String errorCode, String errorMsg) {
			super.onServerError(errorCode, errorMsg);
			// Shows the server's message only when it is non-empty; an empty or null message adds
			// no toast beyond what the base handler does.
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtil.showToastShort(mActivity, errorMsg);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (null != mOnSendPostCallBack) {
				mOnSendPostCallBack.onFinish();
			}
		}

	}

}
