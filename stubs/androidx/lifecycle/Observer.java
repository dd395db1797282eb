// Stand-in for androidx.lifecycle.Observer (androidx is not served): the support library's
// android.arch.lifecycle.Observer does the work, so an androidx observer goes to any LiveData.
// As in androidx, the value it gets is non-null.
package androidx.lifecycle;

import androidx.annotation.NonNull;

public interface Observer<T> extends android.arch.lifecycle.Observer<T> {
    @Override
    void onChanged(@NonNull T t);
}
