package com.ixriza.sdk.gamco.base;

/**
 * Base of the account screens that sign in with Facebook or Google: a BaseActivity whose results
 * arrive through onActivityResult.
 */
public abstract class BaseThirdPartyActivity extends BaseActivity {
}
