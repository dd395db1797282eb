// Stand-in for androidx.fragment.app's viewModels(): the support library's arch ViewModelProvider
// does the work (the view model comes from the owner's ViewModelStore, made on first use).
package androidx.fragment.app

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStoreOwner

inline fun <reified VM : ViewModel> android.support.v4.app.Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this }
): Lazy<VM> = lazy {
    ViewModelProvider(ownerProducer(), ViewModelProvider.NewInstanceFactory()).get(VM::class.java)
}
