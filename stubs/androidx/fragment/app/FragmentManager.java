// Stand-in for androidx.fragment.app.FragmentManager (androidx is not served): hands every call on
// to the support library's FragmentManager it wraps.
package androidx.fragment.app;

import android.os.Bundle;
import android.support.v4.app.Fragment.SavedState;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public class FragmentManager extends android.support.v4.app.FragmentManager {

    private final android.support.v4.app.FragmentManager manager;

    public FragmentManager(android.support.v4.app.FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    @Override
    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    @Override
    public android.support.v4.app.Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }

    /** The fragments this stand-in's users add are androidx Fragments. */
    @Override
    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    @Override
    public void popBackStack() {
        manager.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return manager.popBackStackImmediate();
    }

    @Override
    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    @Override
    public boolean popBackStackImmediate(String name, int flags) {
        return manager.popBackStackImmediate(name, flags);
    }

    @Override
    public void popBackStack(int id, int flags) {
        manager.popBackStack(id, flags);
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return manager.popBackStackImmediate(id, flags);
    }

    @Override
    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int index) {
        return manager.getBackStackEntryAt(index);
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        manager.addOnBackStackChangedListener(listener);
    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        manager.removeOnBackStackChangedListener(listener);
    }

    @Override
    public void putFragment(Bundle bundle, String key, android.support.v4.app.Fragment fragment) {
        manager.putFragment(bundle, key, fragment);
    }

    @Override
    public android.support.v4.app.Fragment getFragment(Bundle bundle, String key) {
        return manager.getFragment(bundle, key);
    }

    @Override
    public List<android.support.v4.app.Fragment> getFragments() {
        return manager.getFragments();
    }

    @Override
    public SavedState saveFragmentInstanceState(android.support.v4.app.Fragment fragment) {
        return manager.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return manager.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) {
        manager.registerFragmentLifecycleCallbacks(callbacks, recursive);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        manager.unregisterFragmentLifecycleCallbacks(callbacks);
    }

    @Override
    public android.support.v4.app.Fragment getPrimaryNavigationFragment() {
        return manager.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        manager.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean isStateSaved() {
        return manager.isStateSaved();
    }
}
