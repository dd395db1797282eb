package com.ixriza.sdk.gamco.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.index.IndexFragment;
import com.ixriza.sdk.gamco.social.index.guid.GuideHelper;
import com.ixriza.sdk.gamco.support.SupportFragment;

/**
 * The community home: a discuss tab (IndexFragment) and a FAQ tab (SupportFragment), the FAQ tab
 * first when opened with ShowFaq. The first visit shows the guide over both tabs.
 */
public class SocialActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG_DISCUSS = "discuss";
    private static final String TAG_FAQ = "faq";

    private TextView discussTab;
    private TextView faqTab;
    private IndexFragment indexFragment;
    private SupportFragment supportFragment;
    private GuideHelper guideHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_social_main);
        GlobalManager.getInstance().addActivity(this);
        discussTab = (TextView) findViewById(R.id.discuss_tab);
        faqTab = (TextView) findViewById(R.id.faq_tab);
        discussTab.setOnClickListener(this);
        faqTab.setOnClickListener(this);
        findViewById(R.id.back_bt).setOnClickListener(this);

        indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag(TAG_DISCUSS);
        supportFragment = (SupportFragment) getSupportFragmentManager().findFragmentByTag(TAG_FAQ);
        FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
            addTransaction.add(R.id.discuss_container, indexFragment, TAG_DISCUSS);
        }
        if (supportFragment == null) {
            supportFragment = new SupportFragment();
            addTransaction.add(R.id.faq_container, supportFragment, TAG_FAQ);
        }
        addTransaction.commitNow();
        showTab(getIntent().getBooleanExtra(SdkActivityManager.KEY_SHOW_FAQ, false));

        guideHelper = new GuideHelper(this);
        guideHelper.setDiscussBtn(discussTab);
        guideHelper.setFaqBtn(faqTab);
        discussTab.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    guideHelper.show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        indexFragment.initByIntentData(intent);
        showTab(intent.getBooleanExtra(SdkActivityManager.KEY_SHOW_FAQ, false));
    }

    private void showTab(boolean showFaq) {
        Fragment shown = showFaq ? supportFragment : indexFragment;
        Fragment hidden = showFaq ? indexFragment : supportFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(shown).hide(hidden).commitNowAllowingStateLoss();
        // Each tab has its own container: a fragment's load-state views sit beside its view, in that container.
        findViewById(R.id.discuss_container).setVisibility(showFaq ? View.GONE : View.VISIBLE);
        findViewById(R.id.faq_container).setVisibility(showFaq ? View.VISIBLE : View.GONE);
        discussTab.setSelected(!showFaq);
        faqTab.setSelected(showFaq);
        discussTab.setTextColor(getResources().getColor(showFaq ? R.color.ixriza_common_dialog_content : R.color.ixriza_orange));
        faqTab.setTextColor(getResources().getColor(showFaq ? R.color.ixriza_orange : R.color.ixriza_common_dialog_content));
    }

    @Override
    public void onClick(View v) {
        if (v == discussTab) {
            showTab(false);
            EventManager.getInstance().logDiscussTabClick();
        } else if (v == faqTab) {
            showTab(true);
            EventManager.getInstance().logSupportTabClick();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.notifyActivityAction(this, "activity_action_resume");
    }

    @Override
    protected void onPause() {
        Global.notifyActivityAction(this, "activity_action_pause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (guideHelper != null) {
            guideHelper.remove();
        }
        GlobalManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
