/*
 * Base for a marquee banner that plays queued notices one at a time inside a container's layout.
 * The constructor inflates the subclass layout, binds the marquee and close button, and hides the
 * view. attachTo moves the root view into a container, and show reveals it only while a notice is
 * playing. showNext pulls the next non-empty notice from a FIFO queue when a scroll finishes or
 * close is pressed. An empty queue hides the view and reports onHidden. Subclasses supply the
 * layout id and may override bindViews, applyStyle and formatMessage.
 */
package com.ixriza.sdk.im.base.notice.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.im.base.notice.NoticeContainer;
import com.ixriza.sdk.im.base.notice.entity.NoticeInfo;
import com.ixriza.sdk.im.base.notice.ui.MarqueeView;
import com.ixriza.sdk.im.base.sound.SoundPlayer;
import com.ixriza.sdk.util.ScreenUtils;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseBanner {

    /**
     * 半屏时候Y坐标的偏移量
     */
    public static final int HALF_SCREEN_OFFSET;
    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT; the default constructor passes it as
     * height so the banner fits its content.
     */
    public static final int WRAP_CONTENT = -2;
    /**
     * 默认的上边距
     */
    public static final int TOP_MARGIN;
    /**
     * 默认左边距
     */
    public static final int LEFT_MARGIN;
    /**
     * 默认右边距
     */
    public static final int RIGHT_MARGIN;
    /**
     * 默认显示宽度
     */
    public static final int WIDTH;
    /**
     * 按屏幕宽度缩放后的100
     */
    public static final int HEIGHT;
    /**
     * 等于HEIGHT
     */
    public static final int SMALL_HEIGHT;
    /**
     * 系统频道消息的宽度
     */
    public static final int SMALL_WIDTH;
    /**
     * 系统公告较短的上边距
     */
    public static final int SHORT_TOP_MARGIN;

    static {
        // Computed once when the class loads, by scaling a 640x960 design grid to the screen size
        // reported for GameConfig.context.
        int height = ScreenUtils.getScreenHeight(GameConfig.context);
        int width = ScreenUtils.getScreenWidth(GameConfig.context);
        // Example on 1080x1920: scales 1.6875 and 2.0 give LEFT_MARGIN 101, RIGHT_MARGIN 135,
        // TOP_MARGIN 470-100=370, WIDTH 844, HEIGHT 168, SHORT_TOP_MARGIN 310, HALF_SCREEN_OFFSET
        // 900, SMALL_WIDTH 744.
        float densityScaleX = ((float) width) / 640f;
        float densityScaleY = ((float) height) / 960f;
        LEFT_MARGIN = (int) (60 * densityScaleX);
        RIGHT_MARGIN = (int) (80 * densityScaleX);
        TOP_MARGIN = (int) (235 * densityScaleY) - 100;
        WIDTH = width - LEFT_MARGIN - RIGHT_MARGIN;
        HEIGHT = (int) (100 * densityScaleX);
        SMALL_HEIGHT = HEIGHT;
        SHORT_TOP_MARGIN = TOP_MARGIN - 60;
        HALF_SCREEN_OFFSET = (int) (0.5 * height) - 60;
        SMALL_WIDTH = width - SMALL_HEIGHT - SMALL_HEIGHT;
    }

    //实际的左外边距
    protected int leftMargin;
    //实际的右外边距
    protected int rightMargin;
    //实际的上外边距
    protected int topMargin;
    //实际的宽度
    protected int width;
    //实际的高度
    protected int height;
    //统一管理的View容器
    protected RelativeLayout container;
    //Banner最外层View
    protected View rootView;
    //Banner的View显示主体
    protected View mainView;
    //控制滚动的View
    protected MarqueeView marquee;
    //关闭按钮
    protected ImageView closeButton;

    //待显示的消息列表(队列)
    protected Queue<NoticeInfo> pendingNotices;

    //当前上下文环境
    protected Context context;

    //是否正在显示
    private boolean showing = false;
    //消息的显示状态监听
    private VisibilityListener listener;

    public BaseBanner() {
        this(WIDTH, WRAP_CONTENT, TOP_MARGIN, LEFT_MARGIN, RIGHT_MARGIN);
    }

    /**
     * 带指定布局参数的构造函数
     *
     * @param width       宽度
     * @param height      高度
     * @param topMargin   顶部外边距
     * @param leftMargin  左外边距
     * @param rightMargin 右外边距
     */
    public BaseBanner(int width, int height, int topMargin, int leftMargin, int rightMargin) {
        this.width = width;
        this.height = height;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        context = GameConfig.context;
        // Inflation runs inside the constructor, so subclass overrides of getLayoutId and
        // bindViews run before the subclass's field initializers. Fields they set must have no
        // initializer, or they would be reset.
        inflateView();
    }

    private void ensureQueue() {
        if (pendingNotices == null) {
            pendingNotices = new LinkedList<>();
        }
    }

    /**
     * 将Banner附加到指定的容器
     */
    public void attachTo(NoticeContainer container) {
        RelativeLayout p = container == null ? null : container.getContainer();
        try {
            // Attaching again to the same layout does nothing, so repeated NoticeEvents don't
            // re-add the view.
            if (rootView == null || this.container == p) {
                return;
            }
            if (this.container != null && rootView.getParent() == this.container) {
                this.container.removeView(rootView);
            }
            this.container = p;
            // A null container, or one that yields no layout, leaves the banner detached and skips
            // show.
            if (this.container == null) {
                return;
            }
            this.container.addView(rootView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached after an exception above; show itself checks for a container and a playing
        // notice.
        show();
    }

    /**
     * 将Bnner从容器中移除
     */
    public void detachFrom(NoticeContainer container) {
        if (rootView == null) {
            return;
        }
        RelativeLayout p = container == null ? null : container.getContainer();
        // A container with no layout can't be matched, so the view is pulled from whatever parent
        // holds it.
        if (p == null && rootView.getParent() != null) {
            removeFromParent();
        }
        // Only the container currently holding the banner can detach and hide it.
        if (this.container != p) {
            return;
        }
        removeFromParent();
        hide();
    }

    private void removeFromParent() {
        if (rootView == null || rootView.getParent() == null) {
            // The reference is cleared on every path so a later attachTo re-adds the view.
            container = null;
            return;
        }
        try {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        container = null;
    }

    protected void bindViews() {
        //marquee滚动时候的变化
        marquee = (MarqueeView) rootView.findViewById(R.id.mv_content);
        // When a scroll finishes, the next queued notice plays; if none is left the banner hides.
        marquee.setOnMarqueeListener(new MarqueeView.OnMarqueeListener() {
            @Override
            public void onScrollFinished() {
                showNext(false);
            }
        });

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance(v.getContext()).play();
                // Stopping and forcing skips the isRunning check, so the next notice replaces the
                // current one at once, or the banner hides if the queue is empty.
                marquee.stop();
                showNext(true);
            }
        });

        mainView = rootView.findViewById(R.id.main_view);

        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    protected RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = topMargin;
        // In right-to-left layouts the right margin value is placed as the left margin, mirroring
        // the banner; only leftMargin and topMargin are set.
        lp.leftMargin = GameConfig.isRtl() ? rightMargin : leftMargin;
        return lp;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams lp) {
        if (rootView == null) {
            return;
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * 获取加载的布局Id
     */
    protected abstract int getLayoutId();

    protected void inflateView() {
        if (rootView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews();
        // Starts hidden; it becomes visible only through show once a notice plays.
        hide();
    }

    public void updateLayout(int width, int leftMargin, int rightMargin) {
        this.width = width;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    public void setRightMargin(int rightMargin) {
        // Unchanged values return early so repeated calls don't reapply layout params.
        if (this.rightMargin == rightMargin) {
            return;
        }
        this.rightMargin = rightMargin;
        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    public void setLeftMargin(int leftMargin) {
        if (this.leftMargin == leftMargin) {
            return;
        }
        this.leftMargin = leftMargin;
        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    public void setTopMargin(int topMargin) {
        if (this.topMargin == topMargin) {
            return;
        }
        this.topMargin = topMargin;
        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    public void setWidth(int width) {
        if (this.width == width) {
            return;
        }
        this.width = width;
        RelativeLayout.LayoutParams lp = createLayoutParams();
        setLayoutParams(lp);
    }

    /**
     * The notice plays now only if the marquee is idle; otherwise it waits until the current
     * scroll finishes.
     */
    public synchronized void enqueue(NoticeInfo info) {
        ensureQueue();
        pendingNotices.offer(info);
        showNext(false);
    }

    /**
     * 显示下一条消息
     *
     * @param force 是否强制显示
     */
    protected void showNext(boolean force) {
        ensureQueue();
        if (!force && marquee.isRunning()) {
            return;
        }
        // An empty queue hides the view and reports onHidden, which lets the manager drop this
        // banner, then clears showing.
        if (pendingNotices.size() <= 0) {
            hide();
            notifyEmpty();
            showing = false;
            return;
        }
        NoticeInfo info = pendingNotices.poll();
        // Null or empty-message notices are skipped by recursing; each call removes one entry, so
        // the depth is at most the queue length.
        if (info == null || TextUtils.isEmpty(info.getMessage())) {
            showNext(false);
            return;
        }
        // Must be set before show, which returns early otherwise. Example: A is queued while idle
        // and plays. B, queued during A, waits and plays when A finishes. When B finishes, the
        // queue is empty and the banner hides.
        showing = true;
        applyStyle(info);
        String message = formatMessage(info);
        marquee.showText(message);
        show();
    }

    /**
     * 格式化字符串
     *
     * @param info 要格式化的原数据
     * @return 格式化后的字符串
     */
    protected String formatMessage(NoticeInfo info) {
        if (info == null) {
            return "";
        }
        return info.getMessage();
    }

    /**
     * 都不显示了
     */
    private void notifyEmpty() {
        if (listener != null) {
            listener.onHidden(this);
        }
    }

    public void hide() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        // Needs a root view, a container and a playing notice; the listener gets onShown on every
        // call, before the view appears.
        if (rootView == null || container == null || !showing) {
            return;
        }
        if (listener != null) {
            listener.onShown(this);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * No-op hook called with each notice just before its text is shown.
     */
    protected void applyStyle(NoticeInfo info) {
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Banner消息监听
     */
    public interface VisibilityListener {
        /**
         * 显示的回调
         */
        void onShown(BaseBanner banner);

        /**
         * 隐藏的回调
         */
        void onHidden(BaseBanner banner);
    }

}
