package com.ixriza.sdk.gamco.social.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.base.recyclerview.IPageDataParser;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataLoader;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.SDKLinkUtil;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;
import com.ixriza.sdk.gamco.social.message.model.MessageWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the message centre page by page (message/getMsgList): announcements, then messages, each
 * under a label on the first page. A tapped gift or event message opens its dialog; their
 * dialogs' answers (66 go to the event, 77 read or discard) mark the message read
 * (message/markAsRead) and take it off the list.
 */
public class MessageHelper implements MessageDispatcher.OnMessageActionListener {
    public static final int ACTION_GOTO_EVENT = 66;
    public static final int ACTION_READ = 77;

    private final MessageActivity messageActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private MessageAdapter mAdapter;
    private PageDataLoader mPageDataLoader;

    public MessageHelper(MessageActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setRecycleView(RecyclerView recycleView) {
        mRecycleView = recycleView;
    }

    public void init() {
        mAdapter = new MessageAdapter(messageActivity);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof MessageInfo) {
                    onMessageClick((MessageInfo) data);
                }
            }
        });
        mPageDataLoader = new PageDataLoader.Builder(messageActivity)
                .bindLoadStateHandler(messageActivity)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .setRequestMsg("获取消息列表")
                .setRequestUrl(HttpConstants.MESSAGE_GET_LIST)
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        MessageWrapper wrapper = new Gson().fromJson(requestResult, MessageWrapper.class);
                        onLoadData(wrapper);
                        return wrapper;
                    }
                }).build();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageDataLoader.refresh();
            }
        });
        MessageDispatcher.getInstance().addOnMessageActionListener(this);
    }

    public void loadData() {
        mPageDataLoader.firstLoad();
    }

    public void removeListener() {
        MessageDispatcher.getInstance().removeOnMessageActionListener(this);
    }

    private void onLoadData(MessageWrapper wrapper) {
        List<Object> list = new ArrayList<>();
        MessageWrapper.MessageListInfo msgList = wrapper.getMsgList();
        if (msgList != null) {
            boolean firstPage = wrapper.getPageIndex() == 0;
            List<MessageInfo> announcements = msgList.getAnnouncementList();
            if (announcements != null && !announcements.isEmpty()) {
                if (firstPage) {
                    list.add(new CommunityMainLabel(R.string.sdk_message_event_title));
                }
                list.addAll(announcements);
            }
            List<MessageInfo> messages = msgList.getMessageList();
            if (messages != null && !messages.isEmpty()) {
                if (firstPage) {
                    list.add(new CommunityMainLabel(R.string.sdk_messages_tab_title));
                }
                list.addAll(messages);
            }
        }
        wrapper.setList(list);
    }

    private void onMessageClick(MessageInfo message) {
        List<MessageInfo.MessageActionInfo> actions = message.getActions();
        if (actions != null && !actions.isEmpty() && "gift".equals(actions.get(0).getAction())) {
            messageActivity.showMessageGiftDialog(message, "message");
        } else if (MessageInfo.MSG_TYPE_ANNOUNCEMENT.equals(message.getType())) {
            messageActivity.showMessageEventDialog(message);
        }
    }

    @Override
    public void onMessageAction(int action, MessageInfo message) {
        if (message == null) {
            return;
        }
        if (action == ACTION_GOTO_EVENT && message.getContent() != null) {
            List<String> links = StringUtil.getUrlLink(message.getContent().getMessage());
            if (!links.isEmpty()) {
                SDKLinkUtil.openSDKLink(StringUtil.getStandedUrl(links.get(0)));
            }
        }
        if (action == ACTION_GOTO_EVENT || action == ACTION_READ) {
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("msgId", message.getId());
            ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.MESSAGE_MARK_AS_READ, requestMap,
                    new SimpleResponseHandler("消息设为已读"));
            removeMessage(message);
        }
    }

    /**
     * Takes the message off the list by its id (a buoy's dialog holds its own copy of it), and its
     * section's label with its section's last row.
     */
    private void removeMessage(MessageInfo message) {
        List<Object> items = mAdapter.getDatas();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MessageInfo && ((MessageInfo) items.get(i)).getId() == message.getId()) {
                mAdapter.removeData(i);
                if (i > 0 && items.get(i - 1) instanceof CommunityMainLabel
                        && (i == items.size() || items.get(i) instanceof CommunityMainLabel)) {
                    mAdapter.removeData(i - 1);
                }
                return;
            }
        }
    }
}
