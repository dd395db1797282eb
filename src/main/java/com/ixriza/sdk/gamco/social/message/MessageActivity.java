/*
 * Shows the user's message list in a RecyclerView with pull-to-refresh and leaves loading and list
 * handling to MessageHelper. onCreate reads the ShowBuoy extra, builds the views and the helper,
 * then loads data. When ShowBuoy is set, it also opens a dialog for the buoy message held by
 * MessageManager. On destroy it detaches the helper's listener and starts message polling again.
 */
package com.ixriza.sdk.gamco.social.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.social.message.event.MessageEventDialog;
import com.ixriza.sdk.gamco.social.message.gift.MessageGiftDialog;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;
import com.ixriza.sdk.gamco.social.message.model.UnreadMsgCountWrapper;
import com.ixriza.sdk.gamco.social.message.view.MessageEmptyView;

public class MessageActivity extends BaseActivity {

    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageHelper messageHelper;

    private boolean showBuoy = false;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initIntent sets showBuoy before initData reads it, and initView
        // creates messageHelper before loadData uses it.
        initIntent();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(messageHelper!=null) {
            messageHelper.removeListener();
        }
        // Polling is started on every destroy, however the activity was opened.
        MessageManager.getInstance().startMessagePolling();
    }

    protected void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no extra, showBuoy stays false and no buoy dialog opens.
            showBuoy = intent.getBooleanExtra("ShowBuoy", false);
        }
    }

    protected void initView() {
        setTitle(R.string.sdk_messages_tab_title);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
        View loadingView = findViewById(R.id.loading_view);
        setContentViewForLoading(loadingView);
        messageHelper = new MessageHelper(this);
        messageHelper.setSwipeRefreshLayout(mSwipeRefreshLayout);
        messageHelper.setRecycleView(mRecycleView);
        messageHelper.init();
    }

    protected void initListener() {
    }

    @Override
    public View onCreateLoadEmptyView() {
        // The empty-state view retries the load when tapped.
        View view = new MessageEmptyView(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        return view;
    }

    private void loadData() {
        // The null check covers calls made before initView has created the helper.
        if (messageHelper != null) {
            messageHelper.loadData();
        }
    }

    protected void initData() {
        loadData();
        // A dialog opens only when the ShowBuoy extra was true and MessageManager currently holds
        // a buoy message.
        if(showBuoy&&MessageManager.getInstance().getBuoyMsg()!=null){
            UnreadMsgCountWrapper unreadMsgCountWrapper = MessageManager.getInstance().getBuoyMsg();
            String buoType = unreadMsgCountWrapper.getBuoyType();
            // An event type opens the event dialog, and a gift type opens the gift dialog with
            // source "buoy". An empty or any other type opens nothing.
            if(!TextUtils.isEmpty(buoType)){
                if(buoType.equals(UnreadMsgCountWrapper.BUOY_TYPE_EVENT)){
                    showMessageEventDialog(unreadMsgCountWrapper.getBuoyMsg());
                }else if(buoType.equals(UnreadMsgCountWrapper.BUOY_TYPE_GIFT)){
                    showMessageGiftDialog(unreadMsgCountWrapper.getBuoyMsg(), "buoy");
                }
            }
        }
    }

    /**
     * showMessageGiftDialog
     * get gift from the notice
     */
    public void showMessageGiftDialog(MessageInfo messageInfo, String source) {
        // A null message opens no dialog.
        if (messageInfo == null) {
            return;
        }
        MessageGiftDialog giftDialog = new MessageGiftDialog(this);
        giftDialog.setMessage(messageInfo);
        giftDialog.setSource(source);
        giftDialog.show();
    }

    /**
     * showMessageEventDialog
     * pop up the dialog for the event notice
     */
    public void showMessageEventDialog(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }

        MessageEventDialog eventDialog = new MessageEventDialog(this);
        eventDialog.setMessage(messageInfo);
        eventDialog.show();
    }
}
