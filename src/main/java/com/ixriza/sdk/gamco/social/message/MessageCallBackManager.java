/*
 * Process-wide holder for one MessageCallback and one BuoyMessageCallback, created the first time
 * getInstance loads the nested holder class. Each setter replaces the stored callback, and passing
 * null clears it. The getters return null until a callback is set.
 */
package com.ixriza.sdk.gamco.social.message;

public class MessageCallBackManager {

    private MessageCallback mMessageCallback;
    private BuoyMessageCallback buoyMessageCallback;

    public static MessageCallBackManager getInstance(){
        return SingleTonHolder.intance;
    }

    private MessageCallBackManager(){
    }

    public MessageCallback getMessageCallback() {
        return mMessageCallback;
    }

    public void setMessageCallback(MessageCallback mMessageCallback){
        this.mMessageCallback = mMessageCallback;
    }


    public BuoyMessageCallback getBuoyMessageCallback() {
        return buoyMessageCallback;
    }

    public void setBuoyMessageCallback(BuoyMessageCallback buoyMessageCallback) {
        this.buoyMessageCallback = buoyMessageCallback;
    }

    private static class SingleTonHolder {
        private static MessageCallBackManager intance  = new MessageCallBackManager() ;
    }
}
