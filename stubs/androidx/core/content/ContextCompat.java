// Stand-in for androidx.core.content.ContextCompat: hands on to the support library's ContextCompat,
// whose static helpers (checkSelfPermission, getColor, ...) it inherits.
package androidx.core.content;

public class ContextCompat extends android.support.v4.content.ContextCompat {
    protected ContextCompat() {
    }
}
