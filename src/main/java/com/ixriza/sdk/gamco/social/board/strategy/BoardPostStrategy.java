/*
 * Sends a new post to one board through the shared write-post flow. An image post first uploads
 * the chosen file via UploadManager and sends only after the upload succeeds, while a text post
 * sends at once. Both paths end in sendPost, which posts the content, board id and any uploaded
 * file names to the post-add endpoint. On success the returned post is parsed, broadcast through
 * PostManager and logged. The inherited send callback is told of start, success and finish around
 * the request.
 */
package com.ixriza.sdk.gamco.social.board.strategy;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.common.UploadManager;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardPostStrategy extends WritePostStrategy {

	private BoardInfo mBoardInfo;

	/**
	 * Board type captured when the strategy is built, and used when logging a finished post.
	 */
	private String mCurrentPostType;

	/**
	 * boardInfo must be non-null, since its type is read here at once.
	 */
	public BoardPostStrategy(BoardInfo boardInfo) {

		this.mBoardInfo = boardInfo;

		mCurrentPostType = mBoardInfo.getType();

	}

	@Override
	protected void doImagePostSend(final WritePostParamter paramter) {
		UploadManager uploadManager = new UploadManager();
		uploadManager.uploadFile(paramter.file, new UploadManager.UploadListener() {

			@Override
			public void onUploadSuccess(List<String> fileNameList) {
				sendPost(paramter, fileNameList);
			}

			@Override
			public void onUploadStart() {
				// For image posts, start is reported from the upload listener once the upload
				// begins, not before it.
				if (null != mOnSendPostCallBack) {
					mOnSendPostCallBack.onStart();
				}
			}

			@Override
			public void onUploadFailure() {
				// On upload failure no post request is made, so this onFinish closes the flow
				// without any onSuccess.
				ToastUtil.showToastShort(mActivity, R.string.sdk_server_error_tooltip);
				if (null != mOnSendPostCallBack) {
					mOnSendPostCallBack.onFinish();
				}
			}
		});
	}

	@Override
	protected void doTextPostSend(WritePostParamter paramter) {
		if (null != mOnSendPostCallBack) {
			mOnSendPostCallBack.onStart();
		}
		sendPost(paramter, null);
	}

	@Override
	public void doExtraViewProcessAfterInit(WritePostViewHolder viewHolder) {
		viewHolder.titietv.setText(mActivity.getString(R.string.sdk_post_in_board_view_title) + "\n"
				+ mBoardInfo.getName());
	}

	private void sendPost(final WritePostParamter paramter, List<String> fileNameList) {
		Map<String, Object> requestMap = new HashMap<String, Object>();

		requestMap.put("content", paramter.content);
		requestMap.put("boardId", mBoardInfo.getId());
		// The pictures key is added only for a non-empty list, so text posts and empty uploads
		// send just content and boardId.
		if (null != fileNameList && !fileNameList.isEmpty()) {
			requestMap.put("pictures", fileNameList);
		}

		ApiHttpClient.getInstance().post(mActivity, HttpConstants.POST_ADD, requestMap,
				new BoardSendHandler("发帖", new SdkResponseConfig(true)));
	}

	private class BoardSendHandler extends SdkResponseHandler {

		public BoardSendHandler(String option, SdkResponseConfig sdkResponseConfig) {
			super(option, sdkResponseConfig);
		}

		@Override
		protected void onRealSuccess(String response) {
			ToastUtil.showToastShort(mActivity, R.string.sdk_post_sent_successfully_message);
			Gson gson = new Gson();

			PostInfo postInfo = gson.fromJson(response, PostInfo.class);
			// notify post listeners about the newly sent post
			PostManager.getInstance().dispatchOnPostAction(PostManager.ACTION_POST_SEND, postInfo);

			EventManager.getInstance().logPostFinish(mCurrentPostType, mBoardInfo.getId(), postInfo.getId());

			if (null != mOnSendPostCallBack) {
				mOnSendPostCallBack.onSuccess(response);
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

	@Override
	public void doExtraAfterChoosePhoto() {
		super.doExtraAfterChoosePhoto();
		// Reads the board's current type rather than the value captured in the constructor.
		EventManager.getInstance().logPostPhotoFinish(mBoardInfo.getType(), mBoardInfo.getId());
	}

}
