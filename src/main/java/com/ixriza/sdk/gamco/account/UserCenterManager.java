/*
 * Process-wide singleton that keeps a list of account-info listeners and notifies them of account
 * changes. dispathAccountInfoChanged calls each registered non-null listener in the order it was
 * added, on the caller's thread. Listeners are expected to add themselves and remove themselves in
 * pairs, as UserCenterActivity does in onCreate and onDestroy.
 */
package com.ixriza.sdk.gamco.account;

import com.ixriza.sdk.gamco.account.base.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCenterManager {

    /**
     * volatile makes the double-checked locking in getInstance safe, so other threads see a fully
     * built instance.
     */
    private static volatile UserCenterManager manager;

    /**
     * A plain ArrayList with no duplicate check: a listener added twice is notified twice, and
     * each remove call takes out one copy.
     */
    private List<OnAccountInfoChangeListener> accountInfoChangeListeners = new ArrayList<OnAccountInfoChangeListener>();

    public static UserCenterManager getInstance() {
        if (manager == null) {
            synchronized (UserCenterManager.class) {
                if (manager == null) {
                    manager = new UserCenterManager();
                }
            }
        }
        return manager;
    }

    private UserCenterManager() {

    }

    public interface OnAccountInfoChangeListener {
        public void onAccountInfoChanged(AccountInfo account);
    }

    /**
     * Listeners must not add or remove listeners while being notified, because the for-each
     * iterator would then throw ConcurrentModificationException.
     */
    public void dispathAccountInfoChanged(AccountInfo account) {
        for (OnAccountInfoChangeListener listener : accountInfoChangeListeners) {
            if (listener != null) {
                listener.onAccountInfoChanged(account);
            }
        }
    }

    public void addOnAccountChangeListener(OnAccountInfoChangeListener listener) {
        if (listener != null) {
            accountInfoChangeListeners.add(listener);
        }
    }

    public void removeOnAccountChangeListener(OnAccountInfoChangeListener listener) {
        if (listener != null && accountInfoChangeListeners.contains(listener)) {
            accountInfoChangeListeners.remove(listener);
        }
    }

}
