/*
 * Contract for posting: bind to the compose screen first, then send a post.
 */
package com.ixriza.sdk.gamco.common.post;

public interface IWritePostStrategy {

    void bind(WritePostActivity mWritePostActivity, WritePostViewHolder mWritePostViewHolder);

    void doPostSend(WritePostParamter writePostParamter);

}
