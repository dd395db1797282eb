package com.ixriza.sdk.gamco.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.load.ILoadStateHandler;

/** A fragment of the older generation with the load states of the view given to setContentViewForLoad. */
public class BaseFragment extends Fragment implements ILoadStateHandler {
    protected Context mContext;
    private final LoadStateViews mLoadStates = new LoadStateViews(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public void setContentViewForLoad(View view) {
        mLoadStates.setContentView(view);
    }

    @Override
    public View onCreateLoadingView() {
        return StateViewFactory.loading(mContext);
    }

    @Override
    public View onCreateLoadFailedView() {
        return onCreateLoadFailedView(R.string.sdk_failed_to_retrieve_data_tooltip);
    }

    public View onCreateLoadFailedView(int textResId) {
        return StateViewFactory.text(mContext, textResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFailedReLoad();
            }
        });
    }

    @Override
    public View onCreateLoadEmptyView() {
        return StateViewFactory.text(mContext, R.string.sdk_no_more_content_tooltip, null);
    }

    @Override
    public View onCreateNetWorkErrorView() {
        return onCreateLoadFailedView(R.string.sdk_internet_connection_error_tooltip);
    }

    protected void onFailedReLoad() {
    }

    @Override
    public void onLoadStart() {
        mLoadStates.show(0);
    }

    @Override
    public void onLoadSuccess() {
        mLoadStates.show(-1);
    }

    @Override
    public void onLoadFailed() {
        mLoadStates.show(1);
    }

    @Override
    public void onLoadEmpty() {
        mLoadStates.show(2);
    }

    @Override
    public void onLoadNetWorkUnvailable() {
        mLoadStates.show(3);
    }
}
