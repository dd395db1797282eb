// Stand-in for androidx.fragment.app.FragmentTransaction (androidx is not served): hands every call
// on to the support library's FragmentTransaction it wraps (TRANSIT_* constants come from it too).
package androidx.fragment.app;

import android.view.View;

public class FragmentTransaction extends android.support.v4.app.FragmentTransaction {

    private final android.support.v4.app.FragmentTransaction transaction;

    public FragmentTransaction(android.support.v4.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public android.support.v4.app.FragmentTransaction add(android.support.v4.app.Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction add(int id, android.support.v4.app.Fragment fragment) {
        transaction.add(id, fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction add(int id, android.support.v4.app.Fragment fragment, String tag) {
        transaction.add(id, fragment, tag);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction replace(int id, android.support.v4.app.Fragment fragment) {
        transaction.replace(id, fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction replace(int id, android.support.v4.app.Fragment fragment, String tag) {
        transaction.replace(id, fragment, tag);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction remove(android.support.v4.app.Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction hide(android.support.v4.app.Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction show(android.support.v4.app.Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction detach(android.support.v4.app.Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction attach(android.support.v4.app.Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setPrimaryNavigationFragment(android.support.v4.app.Fragment fragment) {
        transaction.setPrimaryNavigationFragment(fragment);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setCustomAnimations(int anim0, int anim1) {
        transaction.setCustomAnimations(anim0, anim1);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setCustomAnimations(int anim0, int anim1, int anim2, int anim3) {
        transaction.setCustomAnimations(anim0, anim1, anim2, anim3);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction addSharedElement(View view, String name) {
        transaction.addSharedElement(view, name);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setTransition(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setTransitionStyle(int style) {
        transaction.setTransitionStyle(style);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction disallowAddToBackStack() {
        transaction.disallowAddToBackStack();
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setBreadCrumbTitle(int res) {
        transaction.setBreadCrumbTitle(res);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        transaction.setBreadCrumbTitle(text);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setBreadCrumbShortTitle(int res) {
        transaction.setBreadCrumbShortTitle(res);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        transaction.setBreadCrumbShortTitle(text);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setReorderingAllowed(boolean allowed) {
        transaction.setReorderingAllowed(allowed);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction setAllowOptimization(boolean allowed) {
        transaction.setAllowOptimization(allowed);
        return this;
    }

    @Override
    public android.support.v4.app.FragmentTransaction runOnCommit(Runnable runnable) {
        transaction.runOnCommit(runnable);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return transaction.isEmpty();
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return transaction.isAddToBackStackAllowed();
    }

    @Override
    public int commit() {
        return transaction.commit();
    }

    @Override
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void commitNow() {
        transaction.commitNow();
    }

    @Override
    public void commitNowAllowingStateLoss() {
        transaction.commitNowAllowingStateLoss();
    }
}
