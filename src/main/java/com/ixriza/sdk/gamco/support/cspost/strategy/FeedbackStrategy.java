/*
 * Sends feedback posts tied to one FAQ question, with entry fixed to "SingleFAQ" and faqId taken
 * from the question given at construction, or 0 when there is none. Text posts are sent at once;
 * image posts upload the file first and send once an image name comes back. View setup shows the
 * linked question's title with a delete button that hides it and drops the link, so later sends
 * carry faqId 0. FeedbackHandler toasts, reports success to the callback, then parses the reply
 * with Gson into CSPostInfo and dispatches it as ADD.
 */
package com.ixriza.sdk.gamco.support.cspost.strategy;

import android.view.View;

import com.google.gson.Gson;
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
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;

public class FeedbackStrategy extends SupportPostStrategy {

    /**
     * May be null from the start or after the delete button is pressed; each use checks for null.
     */
    private FaqQuestionInfo mFaqQuestionInfo;

    public FeedbackStrategy( FaqQuestionInfo faqQuestionInfo ) {
        mFaqQuestionInfo = faqQuestionInfo;
    }

    /**
     * Inside the try, the success callback runs before parsing, so a reply that fails to parse
     * still counts as a success to the caller; only the ADD dispatch is skipped, and the exception
     * is printed.
     */
    private class FeedbackHandler extends SdkResponseHandler {

        public FeedbackHandler( String option, SdkResponseConfig config ) {
            super( option, config );
        }

        @Override
        protected void onRealSuccess( String jsonString ) {
            try {
                ToastUtil.showToastShort( mActivity, R.string.sdk_feedback_sucessfully_message );
                if( mOnSendPostCallBack != null ) {
                    mOnSendPostCallBack.onSuccess( jsonString );
                }
                CSPostInfo csPostInfo = new Gson().fromJson( jsonString, CSPostInfo.class );
                CsPostActionDispatcher.getInstance().dispatchAction( csPostInfo, CsPostAction.ADD, null );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        /**
         * Base finish handling runs first, then the caller's finish callback.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if( mOnSendPostCallBack != null ) {
                mOnSendPostCallBack.onFinish();
            }
        }
    }

    @Override
    protected void doImagePostSend( final WritePostParamter paramter ) {
        UploadUtils.getInstance().upload( paramter.file, HttpConstants.SUPPORT_UPLOAD_IMAGE, new UploadUtils.UploadFileHandler() {

            @Override
            public void onUploadSuccess( String imageName ) {
                FeedbackHandler handler = new FeedbackHandler( "Feedback", new SdkResponseConfig( true ) );
                CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
                requestParamter.content = paramter.content;
                requestParamter.category = mCategory;
                // With no linked question the request still sends faqId 0 rather than leaving the
                // field unset.
                requestParamter.faqId = mFaqQuestionInfo != null ?
                        Integer.valueOf( mFaqQuestionInfo.getQuestionId() ) : 0;
                requestParamter.entry = "SingleFAQ";
                requestParamter.picture = imageName;
                requestParamter.handler = handler;
                CsPostService.sendFeedbackPost( mActivity, requestParamter );
            }

            @Override
            public void onUploadFailed( Exception e ) {
                // The upload failed, so no post and no FeedbackHandler exist; finish is raised
                // here to close the caller's pending state.
                ToastUtil.showToastShort( mActivity, R.string.sdk_server_error_tooltip );
                if( mOnSendPostCallBack != null ) {
                    mOnSendPostCallBack.onFinish();
                }

            }

            // Empty because finish comes from FeedbackHandler after the post, or from
            // onUploadFailed.
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                if( mOnSendPostCallBack != null ) {
                    mOnSendPostCallBack.onStart();
                }
            }
        } );

    }

    @Override
    protected void doTextPostSend( WritePostParamter paramter ) {
        // Unlike the image path, the start callback fires before the request is built.
        if( mOnSendPostCallBack != null ) {
            mOnSendPostCallBack.onStart();
        }
        FeedbackHandler handler = new FeedbackHandler( "Feedback", new SdkResponseConfig( true ) );
        CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
        requestParamter.content = paramter.content;
        requestParamter.category = mCategory;
        requestParamter.faqId = mFaqQuestionInfo != null ? Integer.valueOf( mFaqQuestionInfo.getQuestionId() ) : 0;
        requestParamter.entry = "SingleFAQ";
        requestParamter.handler = handler;
        CsPostService.sendFeedbackPost( mActivity, requestParamter );
    }

    @Override
    public void doExtraViewProcessAfterInit( final WritePostViewHolder viewHolder ) {
        // Shows the linked question's title, or an empty string when none is linked.
        viewHolder.faqinsertView.setVisibility( View.VISIBLE );
        viewHolder.faqTitleTv.setText( mFaqQuestionInfo != null ? mFaqQuestionInfo.getTitle() : "" );
        viewHolder.faqDeleteIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Hides the FAQ block, swaps to the generic post title and clears the question, so
                // later sends use faqId 0.
                viewHolder.faqinsertView.setVisibility( View.GONE );
                viewHolder.titietv.setText( R.string.sdk_post_view_title );
                mFaqQuestionInfo = null;
            }
        } );
    }

}
