/*
 * Shows the message thread of one support ticket and lets the user reply with text and an optional
 * gallery image. onCreate reads the ticket id, builds the views, attaches the listeners and then
 * loads data, in that order. Cached messages are shown first, then page 0 is fetched and replaces
 * both the list and the cache, and later pages are appended when the list asks for more. Ticket
 * info from each response decides the bottom view's state after a minimum loading time. An image
 * reply uploads the file named by `filename` first and then sends the reply with the returned
 * image id, and both reply paths end in ReplyHandler.
 */
package com.ixriza.sdk.gamco.support.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.permission.PermissionListener;
import com.ixriza.sdk.base.permission.PermissionService;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.common.utils.UploadUtils;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.util.keyboard.KeyboardResizeHelper;
import com.ixriza.sdk.gamco.common.util.ImageUtil;
import com.ixriza.sdk.gamco.common.view.ChatListView;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionActivity extends BaseActivity implements AbsListView.OnScrollListener, SessionBottomView.OnImageDeleteListener, SessionBottomView.OnReplyClickListener,
        ChatListView.OnLoadMoreListener {


    /**
     * Page index last reported by the server, not the last one requested; onLoadMore asks for one
     * past it.
     */
    private int mCurrentPageIndex =0;
    /**
     * Minimum time in ms between initData and the bottom view being configured on the initial
     * load.
     */
    private final static int MIN_LOADING_TIME = 1000;
    /**
     * Created with the activity on its thread's looper; it only delays controllBottomViews.
     */
    private Handler handler = new Handler();


    private ChatListView chatLv;
    private SessionAdapter adapter;
    private int supportId;
    /**
     * Set in initData and read once the first page arrives, to decide how long to delay.
     */
    private long loadStartTimeStamp;
    /**
     * Messages gathered across pages, kept in ascending created-time order; null until a page-0
     * response with messages arrives.
     */
    private List<CSSessionInfo> mCurrentDatas;
    /**
     * Request code that onActivityResult matches for a gallery pick; public so the picker can be
     * started with it from elsewhere.
     */
    public static final int REQUEST_GET_GALLERY_IMAGE = 888;
    private SessionBottomView mCustomServiceBottomView;
    /**
     * Ticket info from the latest page response; while null, controllBottomViews leaves the bottom
     * view's state untouched.
     */
    private CSPostInfo mCurrentSupportInfo;
    /**
     * Name of the picked image saved under getFilesDir(). Non-null means the next reply uploads it
     * first; it is cleared on delete and after a successful reply.
     */
    private String filename;
    private ProgressBar loadingPb;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_session;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardResizeHelper.assistActivity(this);
        initIntent();
        initView();
        initListener();
        initData();
    }


    protected void initIntent() {
        // Falls back to 0 when the extra is missing.
        supportId = getIntent().getIntExtra("SupportId", 0);
    }

    protected void initView() {
        setContentViewForLoading(findViewById(R.id.loading_content));
        mCustomServiceBottomView = (SessionBottomView) findViewById(R.id.cs_parent);
        loadingPb = (ProgressBar) findViewById(R.id.loading_pb);
        chatLv = (ChatListView) findViewById(R.id.chat_lv);
        // Kept disabled until controllBottomViews runs after the first load.
        chatLv.setEnabled(false);
        // Starts with no data; rows come from notifyDataSetChanged(list) and addData.
        adapter = new SessionAdapter(SessionActivity.this, null);
        chatLv.setAdapter(adapter);
    }

    protected void initListener() {
        chatLv.setOnCuntomScrollListener(this);
        mCustomServiceBottomView.setOnImageDeleteListener(this);
        mCustomServiceBottomView.setOnReplyClickListener(this);
        chatLv.setOnLoadMoreListener(this);
        // This listener unregisters itself when the first enter animation ends, so it only acts
        // once.
        mCustomServiceBottomView.setOneTimeEnterAnimationListener(new OneTimeAnimationListener());
    }

    protected void initData() {
        // The cache is shown before the request goes out, so the thread appears at once.
        this.initCache();
        loadStartTimeStamp = System.currentTimeMillis();
        loadDatas(mCurrentPageIndex, true);
    }

    private void initCache() {
        List<CSSessionInfo> csList = SessionCacheManger.getInstance().getCsSessionsCache(supportId);
        if (csList != null && !csList.isEmpty()) {
            adapter.notifyDataSetChanged(sortListByTime(csList));
            // count + header views - 1 is the last row. For example, 5 messages and 1 header
            // select position 5.
            chatLv.setSelection(adapter.getCount() + chatLv.getHeaderViewsCount() - 1);
        }
    }

    /**
     * isRefresh is true only for the initial load, which shows the progress bar and configures the
     * bottom view; load-more passes false.
     */
    private void loadDatas(int pageIndex, final boolean isRefresh) {
        SocialManager.getCSSessionList(SessionActivity.this, supportId, pageIndex, new SdkResponseHandler("获取客服回话列表") {
            @Override
            protected void onRealSuccess(String jsonString) {
                Gson gson = new Gson();
                CSSessionWrapper csSessionWrapper = gson.fromJson(jsonString, new TypeToken<CSSessionWrapper>() {
                }.getType());
                if (csSessionWrapper != null) {
                    // Adopting the server's page index means the next load-more continues from the
                    // page that actually came back.
                    mCurrentPageIndex = csSessionWrapper.getPageIndex();
                    boolean isEnd = csSessionWrapper.isEnd();
                    mCurrentSupportInfo = csSessionWrapper.getSupport();
                    List<CSSessionInfo> msgsList = csSessionWrapper.getMsgs();
                    // Ticket info is broadcast as an UPDATE and handed to the bottom view on every
                    // response, even one with no messages.
                    CsPostActionDispatcher.getInstance().dispatchAction( mCurrentSupportInfo,CsPostAction.UPDATE,null);
                    mCustomServiceBottomView.setCsPostInfo(mCurrentSupportInfo);
                    if (msgsList != null && !msgsList.isEmpty()) {
                        // Page 0 clears the list and overwrites the cache with this page only.
                        // Other pages are appended and never cached.
                        if (mCurrentPageIndex == 0) {
                            if (mCurrentDatas != null) {
                                mCurrentDatas.clear();
                            } else {
                                mCurrentDatas = new ArrayList<>();
                            }
                            SessionCacheManger.getInstance().setCsSessionsCache(supportId, msgsList);
                        }
                        mCurrentDatas.addAll(msgsList);
                        // Sorting ascending after appending puts older pages above the messages
                        // already shown.
                        mCurrentDatas = sortListByTime(mCurrentDatas);
                        adapter.notifyDataSetChanged(mCurrentDatas);
                        // 2: no more data, 1: more data available
                        if (isEnd) {
                            chatLv.setHeadState(2);
                        } else {
                            chatLv.setHeadState(1);
                        }
                    }
                    // Only the initial load changes the bottom view.
                    if (isRefresh) {
                        long between = System.currentTimeMillis() - loadStartTimeStamp;
                        // Example: at 1200 ms it runs at once; at 400 ms it is posted 600 ms
                        // later; at exactly 1000 ms it is posted with no delay.
                        if (between > 1000) {
                            controllBottomViews();
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controllBottomViews();
                                }
                            }, MIN_LOADING_TIME - between);
                        }
                    }
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                if (isRefresh) {
                    loadingPb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on failure too, so the bar never stays visible; on load-more it is already
                // gone.
                if (loadingPb.getVisibility() == View.VISIBLE) {
                    loadingPb.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * State 30 selects STATE_RESOLVE, state 70 selects STATE_EVALUATION_SUCCESS with an item built
     * from the evaluate result, and any other state allows replies. The progress bar is hidden and
     * the list enabled even when the ticket info is null.
     */
    private void controllBottomViews() {
        if (mCurrentSupportInfo != null) {
            if (mCurrentSupportInfo.getState() == 30) {
                mCustomServiceBottomView.setState(SessionBottomView.STATE_RESOLVE);
            } else if (mCurrentSupportInfo.getState() == 70) {
                EvaluationItemView.EvaluationItem evaluationItem = null;
                // A result other than 10, 20 or 30 leaves the item null, and that null is passed
                // to setState.
                switch (mCurrentSupportInfo.getEvaluateResult()) {
                    case 10:
                        evaluationItem = EvaluationItemView.EvaluationItem.create(R.drawable
                                        .ixriza_selector_evaluation_good,
                                R.string.sdk_good_button,
                                R.drawable.ixriza_evaluation_bg_right,
                                10);
                        break;
                    case 20:
                        evaluationItem = EvaluationItemView.EvaluationItem.create(R.drawable
                                        .ixriza_selector_evaluation_notbad,
                                R.string.sdk_notbad_button, R.drawable.ixriza_evaluation_bg_mid,
                                20);
                        break;
                    case 30:
                        evaluationItem = EvaluationItemView.EvaluationItem.create(R.drawable
                                        .ixriza_selector_evaluation_bad,
                                R.string.sdk_bad_button,
                                R.drawable.ixriza_evaluation_bg_left,
                                30);
                        break;
                    default:
                        break;
                }
                mCustomServiceBottomView.setState(SessionBottomView.STATE_EVALUATION_SUCCESS, evaluationItem);
            } else {
                mCustomServiceBottomView.setState(SessionBottomView.STATE_CAN_REPLY);
            }
        }
        if (loadingPb.getVisibility() == View.VISIBLE) {
            loadingPb.setVisibility(View.GONE);
        }
        chatLv.setEnabled(true);
    }

    public void uploadImage(final String replycontent) {
        // Reads the file that onActivityResult saved under the app files directory.
        File file = new File(getFilesDir().toString() + File.separator + filename);
        UploadUtils.getInstance().upload(file, HttpConstants.SUPPORT_UPLOAD_IMAGE, new UploadUtils.UploadFileHandler() {
            @Override
            public void onUploadSuccess(String imageId) {
                // The reply is sent only after the upload succeeds, carrying the returned image
                // id; ReplyHandler then clears `filename`.
                SocialManager.csreply(SessionActivity.this, supportId, replycontent, imageId, new ReplyHandler("回复客服会话", new SdkResponseConfig(true)));

            }

            @Override
            public void onUploadFailed(Exception e) {
                // `filename` is kept on failure, so the next reply tries the upload again.
                mCustomServiceBottomView.stop();
                ToastUtil.showToastShort(mContext,R.string.sdk_server_error_tooltip);
            }

            @Override
            public void onStart() {
                mCustomServiceBottomView.start();

            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_GALLERY_IMAGE && resultCode == RESULT_OK) {
            // Photo permission is asked for before the picked image is read; if it is denied
            // nothing is attached.
            PermissionService.requestPhotoPermission(Global.appContext, new PermissionListener() {
                @Override
                public void onGranted() {
                    try {
                        Uri imageUri = data.getData();
                        Bitmap uploadBitmap = ImageUtil.parseUploadBitmap(mContext, imageUri);
                        // A null bitmap is treated as a size rejection and no file name is stored.
                        if (uploadBitmap == null) {
                            ToastUtil.showToastShort(mContext, R.string.sdk_photos_size_invalidation);
                        } else {
                            // The saved name is what onReply checks to choose the upload path.
                            filename = ImageUtil.saveBitmap(mContext, uploadBitmap);
                            mCustomServiceBottomView.onActivityResult(uploadBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastShort(mContext, getString(R.string.sdk_photos_size_invalidation));
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    private List<CSSessionInfo> sortListByTime(List<CSSessionInfo> list) {
        Collections.sort(list, new TimeComparator());
        return list;
    }


    private class TimeComparator implements Comparator<CSSessionInfo> {

        @Override
        public int compare(CSSessionInfo lhs, CSSessionInfo rhs) {
            // Ascending by created time. Comparing instead of subtracting avoids overflow with
            // long timestamps.
            return lhs.getCreatedTime() > rhs.getCreatedTime() ? 1 : (lhs.getCreatedTime() < rhs.getCreatedTime() ? -1 : 0);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard.
        TelephoneUtil.closeInput(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDelete() {
        // The bottom view dropped the image, so the next reply is sent as text only.
        filename = null;
    }

    @Override
    public void onReply(String replycontent) {
        // Checked in order: empty text, then more than 500 characters (500 passes, 501 is
        // rejected), then image versus text-only.
        if (replycontent.equals("")) {
            ToastUtil.showToastShort(this, R.string.sdk_post_content_not_empty_message);
        } else if (replycontent.length() > 500) {
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_out_of_range_message);
        } else if(filename!=null) {
            uploadImage(replycontent);
        } else {
            SocialManager.csreply(this, supportId, replycontent, null, new ReplyHandler("回复客服会话", new SdkResponseConfig(true)));
        }
    }



    /**
     * Serves both reply paths. start and stop on the bottom view bracket the request.
     */
    private class ReplyHandler extends SdkResponseHandler {


        public ReplyHandler(String option, SdkResponseConfig responseConfig) {
            super(option, responseConfig);
        }

        @Override
        protected void onRealSuccess(String jsonString) {
            filename = null;
            mCustomServiceBottomView.reset();
            // The response is parsed as the new message and appended without sorting, then the
            // list jumps to the last row.
            CSSessionInfo csSession = CSSessionInfo.parseCSSession(jsonString);
            adapter.addData(csSession);
            mCustomServiceBottomView.setState(SessionBottomView.STATE_CAN_REPLY);
            chatLv.setSelection(adapter.getCount() + chatLv.getHeaderViewsCount() - 1);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mCustomServiceBottomView.stop();
        }

        @Override
        public void onStart() {
            mCustomServiceBottomView.start();
        }
    }

    @Override
    public void onLoadMore(AbsListView view) {
        // Asks for the page after the last reported one, with isRefresh false, so no progress bar
        // or bottom-view change follows.
        loadDatas(mCurrentPageIndex+1, false);
    }


    /**
     * When the bottom view's enter animation starts, the list scrolls to the last row; when it
     * ends, the listener removes itself so this happens once.
     */
    private class OneTimeAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            chatLv.smoothScrollToPosition(adapter.getCount()+chatLv.getHeaderViewsCount()-1);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCustomServiceBottomView.setOneTimeEnterAnimationListener(null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
