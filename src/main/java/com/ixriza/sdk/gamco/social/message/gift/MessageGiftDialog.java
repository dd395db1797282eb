/*
 * Shows a gift message with the title hidden and the gift's rewards listed in the shared dialog's
 * content frame. The rewards come from the first action of the message, in Arabic or English
 * according to the global language. Claiming opens the installed app named by
 * PackageUtil.HAYYA_PACKAGE_NAME, or the download link if that app is missing, and logs which one
 * happened with the source given to setSource. Giving up asks for confirmation before dispatching
 * action 77.
 */
package com.ixriza.sdk.gamco.social.message.gift;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.utils.PackageUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.util.ListViewUtil;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.model.params.SkipParameter;
import com.ixriza.sdk.gamco.social.message.MessageDispatcher;
import com.ixriza.sdk.gamco.social.message.dialog.MessageInfoDialog;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

public class MessageGiftDialog extends MessageInfoDialog implements MessageInfoDialog.OnMessageListener{
    private ListView listView;
    private MessageGiftAdapter giftAdapter;
    private MessageInfo.MessageActionParamsGiftInfo giftInfo;
    private String source;

    public MessageGiftDialog(Activity context) {
        super(context);

        Context appContext = getContext();
        setTagImageResource(R.drawable.ixriza_message_gift_tag);
        setInfoText(appContext.getString(R.string.sdk_message_gift_info));
        setSureButtonText(appContext.getString(R.string.sdk_message_claim_now_button));
        setCancelButtonText(appContext.getString(R.string.sdk_message_giveup_reward_button));
    }

    @Override
    protected void initView() {
        super.initView();
        Context context = getContext();
        // Hides the title whatever title text was set earlier.
        setTitleVisible(false);
        listView = new ListView(context);
        // A transparent selector and cache colour hint, with no dividers, let the list blend into
        // the dialog.
        int color = context.getResources().getColor(R.color.ixriza_transparent);
        listView.setSelector(R.color.ixriza_transparent);
        listView.setCacheColorHint(color);
        listView.setDividerHeight(0);
        setContentSubView(listView);
        // Fills the list if setMessage already ran; if setMessage runs later, it fills the list
        // instead.
        setListView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnMessageListener(this);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setMessage(MessageInfo message) {
        if(null != message) {
            super.setMessage(message);
            // Any failure, such as an empty action list or an action of another type, is printed
            // and leaves giftInfo as it was, so the list is not filled from this message.
            try {
                if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC) {
                    giftInfo = ((MessageInfo.MessageActionInfo) message.getActions().get(0)).getParams().getAr();
                } else {
                    giftInfo = ((MessageInfo.MessageActionInfo) message.getActions().get(0)).getParams().getEn();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setListView();
        }
    }

    private void setListView() {
        // Needs both the gift info and the list view, because setMessage and initView can run in
        // either order.
        if(null != giftInfo && null != listView) {
            // The adapter is created once with no data; each call then passes it the current
            // reward list and resizes the list through ListViewUtil.
            if(null == giftAdapter) {
                giftAdapter = new MessageGiftAdapter(getContext(), null);
                listView.setAdapter(giftAdapter);
            }
            giftAdapter.notifyDataSetChanged(giftInfo.getRewards());
            ListViewUtil.setListViewHeightBasedOnChildren(listView, 3);
        }
    }

    @Override
    public void onSure() {
        // The launched app gets a SkipParameter with the current user id and action 1.
        if(PackageUtil.isPackageInstalled(getContext(), PackageUtil.HAYYA_PACKAGE_NAME)) {
            SkipParameter skipParam = new SkipParameter();
            skipParam.setUserId(AccountManager.getInstance().getCurrentAccountUserId());
            skipParam.setAction(1);
            PackageUtil.startAPK(getContext(), PackageUtil.HAYYA_PACKAGE_NAME, skipParam);
            EventManager.getInstance().logAppOpenClick(source);
        } else {
            PackageUtil.goToGooglePlayByLink(getContext(), GlobalManager.getInstance().getGamcoDownloadUrl());
            EventManager.getInstance().logAppDownloadClick(source);
        }
    }

    @Override
    public void onCancel() {
        // The message dialog is already dismissed when this runs, so the warning opens on the
        // activity. Only its discard button dispatches action 77; its cancel button has no
        // handler.
        new TipDialog.Builder(getActivity())
                .setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                .setMessage(R.string.sdk_discard_gift_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                .setPositiveButton(R.string.sdk_discard_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageDispatcher.getInstance().dispatchOnMessageAction(77, MessageGiftDialog.this.getMessage());
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .setCancelRequestIfDismiss(false)
                .show();

    }
}
