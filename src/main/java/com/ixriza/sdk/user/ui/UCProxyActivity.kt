/*
 * Hosts routed screens and forwards activity results to the account entry class through
 * reflection. onCreateActivity opens the route named by the "tag" extra, using an empty string if
 * it is absent, and passes the "extra" bundle. onActivityResult looks up a static
 * onActivityResult(int, int, Intent) on that class. Any failure to find or call it is caught and
 * only printed.
 */
package com.ixriza.sdk.user.ui

import android.content.Intent
import android.os.Bundle

import com.ixriza.sdk.core.widget.activity.BaseActivity
import com.ixriza.sdk.user.base.util.RouteUtil

import java.lang.reflect.Method

class UCProxyActivity: BaseActivity() {

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        RouteUtil.open(this, intent.getStringExtra("tag") ?: "", intent.getBundleExtra("extra"))
    }

    // The back key goes to the top user-centre screen, which may close itself or keep the key.
    override fun onBackPressed() {
        val screen = supportFragmentManager.fragments.lastOrNull { it is BaseUCFragment && it.isVisible } as BaseUCFragment?
        if (screen != null) screen.handleBackPressed() else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            val clazz = Class.forName("com.ixriza.sdk.entry.IxriZaAccount")
            val method: Method = clazz.getMethod(
                "onActivityResult",
                Int::class.java,
                Int::class.java,
                Intent::class.java);
            method.invoke(clazz, requestCode, resultCode, data);
        } catch (throwable: Throwable) {
            throwable.printStackTrace();
        }
    }
}
