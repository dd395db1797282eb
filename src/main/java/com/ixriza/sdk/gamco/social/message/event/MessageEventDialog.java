/*
 * Shows an event message in the shared message dialog and turns the two button taps into
 * dispatched message actions.
 */
package com.ixriza.sdk.gamco.social.message.event;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.social.message.MessageDispatcher;
import com.ixriza.sdk.gamco.social.message.dialog.MessageInfoDialog;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

public class MessageEventDialog extends MessageInfoDialog implements MessageInfoDialog.OnMessageListener{
    /**
     * These setters run before onCreate, so their values are cached and applied by initView; the
     * two button texts also decide the button layout there.
     */
    public MessageEventDialog(Activity context) {
        super(context);
        Context appContext = getContext();
        setTagImageResource(R.drawable.ixriza_message_event_tag);
        setTitleText(appContext.getString(R.string.sdk_message_event_title));
        setSureButtonText(appContext.getString(R.string.sdk_mesage_goto_event_button));
        setCancelButtonText(appContext.getString(R.string.sdk_message_set_readed_button));
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers itself after super has attached the click handlers, so taps reach onSure and
        // onCancel.
        setOnMessageListener(this);
    }

    @Override
    public void setMessage(MessageInfo eventMessage) {
        // A null message is ignored and any earlier message stays.
        if(null != eventMessage) {
            super.setMessage(eventMessage);
            setInfoText(eventMessage.getContent().getMessage());
        }
    }

    @Override
    public void onSure() {
        // Sends action code 66 with the message given to setMessage; onCancel sends 77.
        MessageDispatcher.getInstance().dispatchOnMessageAction(66, getMessage());
    }

    @Override
    public void onCancel() {
        MessageDispatcher.getInstance().dispatchOnMessageAction(77, getMessage());
    }
}
