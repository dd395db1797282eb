/*
 * Sends customer-service feedback posts, text or image, through CsPostService, tagging each
 * request with the category inherited from SupportPostStrategy and the entry string given at
 * construction. Text posts go to the service at once. Image posts first upload the file and send
 * the post only after the upload returns an image name. The inner SendHandler takes the server
 * reply, shows a success toast, parses the post and dispatches it as an ADD action, then relays
 * success and finish to the optional mOnSendPostCallBack that the base class holds.
 */
package com.ixriza.sdk.gamco.support.cspost.strategy;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.common.utils.UploadUtils;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;
import com.ixriza.sdk.gamco.support.cspost.CsPostService;

public class CsPostStrategy extends SupportPostStrategy {
    
    /**
     * Picks the input hint and is sent as each request's entry field; it must not be null, because
     * doExtraViewProcessAfterInit calls equals on it.
     */
    protected String mEntry;
    
    public CsPostStrategy( String entry ) {
        mEntry = entry;
    }
    
    @Override
    public void doExtraViewProcessAfterInit( WritePostViewHolder viewHolder ){
        viewHolder.titietv.setText( R.string.sdk_feedback_view_title );
        // Only "Purchase" and "RateStar" get their own hint; any other entry falls back to the
        // generic feedback hint.
        if( mEntry.equals( "Purchase" )) {
            viewHolder.write_post_et.setHint( R.string.sdk_feedback_purchase_inputbox );
        }else if( mEntry.equals( "RateStar" )) {
            viewHolder.write_post_et.setHint( R.string.sdk_feedback_rate_star_inputbox );
        }else{
            viewHolder.write_post_et.setHint( R.string.sdk_feedback_inputbox );
        }
    }

    @Override
    protected void doTextPostSend( WritePostParamter paramter ) {
        // A new handler per request, so each reply reaches the callback through its own
        // SendHandler.
        SendHandler handler = new SendHandler( "发客服文字帖", new SdkResponseConfig( true ) );
        CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
        requestParamter.content = paramter.content;
        requestParamter.category = mCategory;
        requestParamter.entry = mEntry;
        requestParamter.handler = handler;
        CsPostService.sendFeedbackPost( mActivity , requestParamter );
        // For text posts the start callback fires just after the request is handed to the service;
        // for image posts it comes from the upload's onStart instead.
        if( mOnSendPostCallBack != null) {
            mOnSendPostCallBack.onStart();
        }
    }

    @Override
    protected void doImagePostSend( final WritePostParamter paramter ) {
        UploadUtils.getInstance().upload( paramter.file , HttpConstants.SUPPORT_UPLOAD_IMAGE, new UploadUtils.UploadFileHandler() {

            @Override
            public void onUploadSuccess(String imageName) {
                SendHandler handler = new SendHandler( "发客服图片帖", new SdkResponseConfig( true ) );
                CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
                requestParamter.content = paramter.content;
                requestParamter.category = mCategory;
                requestParamter.entry = mEntry;
                // The post carries the name returned by the upload, so it refers to an image
                // already stored on the server.
                requestParamter.picture = imageName;
                requestParamter.handler = handler;
                CsPostService.sendFeedbackPost( mActivity , requestParamter );
            }

            @Override
            public void onUploadFailed(Exception e) {
                // No post is sent on a failed upload, and no SendHandler exists, so finish must be
                // reported here to end the caller's pending state.
                ToastUtil.showToastShort( mActivity, R.string.sdk_server_error_tooltip );
                if( mOnSendPostCallBack != null ) {
                    mOnSendPostCallBack.onFinish();
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onStart() {
                if( mOnSendPostCallBack != null ) {
                    mOnSendPostCallBack.onStart();
                }
            }
        });
    }
    
    /**
     * Inner class so it can reach the outer strategy's activity and send callback.
     */
    public class SendHandler extends SdkResponseHandler{

        public SendHandler( String option, SdkResponseConfig config ) {
            super(option, config);
        }

        @Override
        protected void onRealSuccess( String jsonString ) {
            ToastUtil.showToastShort( mActivity, R.string.sdk_feedback_sucessfully_message );
            CSPostInfo post = CSPostInfo.parsePost( jsonString );
            // Dispatching ADD with a null extra tells CsPostActionDispatcher listeners that a new
            // post exists.
            CsPostActionDispatcher.getInstance().dispatchAction( post, CsPostAction.ADD, null );
            if( mOnSendPostCallBack != null ) {
                mOnSendPostCallBack.onSuccess( jsonString );
            }
        }
        
        @Override
        public void onFinish() {
            // Base finish handling runs before the caller is told the send is over.
            super.onFinish();
            if( mOnSendPostCallBack != null ) {
                mOnSendPostCallBack.onFinish();
            }
        }
        
    }

}
