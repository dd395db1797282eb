/*
 * Base posting strategy: bind() stores the activity and runs a view hook, and doPostSend routes
 * each post to image or text sending. It is Serializable so it can travel in an Intent extra.
 */
package com.ixriza.sdk.gamco.common.post;

import java.io.File;
import java.io.Serializable;

public abstract class WritePostStrategy implements IWritePostStrategy, Serializable {

    protected WritePostActivity mActivity;
    protected OnSendPostCallBack mOnSendPostCallBack;

    @Override
    public void bind(WritePostActivity mWritePostActivity, WritePostViewHolder mWritePostViewHolder) {
        this.mActivity = mWritePostActivity;
        doExtraViewProcessAfterInit(mWritePostViewHolder);
    }

    @Override
    public final void doPostSend(final WritePostParamter writePostParamter) {
        File file = writePostParamter.file;
        if(file != null && file.exists()) {
            doImagePostSend(writePostParamter);
        } else {
            doTextPostSend(writePostParamter);
        }
    }

    public abstract void doExtraViewProcessAfterInit(WritePostViewHolder mWritePostViewHolder);

    protected abstract void doImagePostSend(final WritePostParamter writePostParamter);

    protected abstract void doTextPostSend(final WritePostParamter writePostParamter);

    public void doExtraAfterChoosePhoto(){

    }

    public void setOnSendPostCallBack(OnSendPostCallBack callBack) {
        this.mOnSendPostCallBack = callBack;
    }

    /**
     * Only onSuccess is required; onStart and onFinish default to doing nothing.
     */
    public static abstract class OnSendPostCallBack {

        public abstract void onSuccess(String response);

        public void onStart(){}

        public void onFinish() {}

    }
}
