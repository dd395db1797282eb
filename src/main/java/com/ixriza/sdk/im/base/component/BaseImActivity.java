package com.ixriza.sdk.im.base.component;

import android.view.View;

import com.ixriza.sdk.component.PresenterActivity;
import com.ixriza.sdk.component.placeholder.ViewFactory;
import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.im.base.component.loadstate.LoadStateViewFactory;

public abstract class BaseImActivity extends PresenterActivity{

    private TitleHeaderView headerView2;

    @Override
    protected ViewFactory createProvider() {
        return new LoadStateViewFactory();
    }

    @Override
    protected int getCloseButtonLayoutId() {
        // Same back-button layout as BaseFragment.createBackButton.
        return R.layout.ixriza_im_base_back;
    }

    @Override
    protected View createHeaderView() {
        // headerView2 is set only here. Until this runs, both title setters below do nothing.
        headerView2 = new TitleHeaderView(BaseImActivity.this);
        return headerView2;
    }

    @Override
    public void setTitle(int titleId) {
        if (headerView2!=null) {
            headerView2.setTitle(titleId);
        }

    }

    public void setHeaderTitle(String title){
        if(headerView2!=null){
            headerView2.setTitle(title);
        }
    }
}
