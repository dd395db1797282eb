// Stand-in for android.test.AndroidTestCase (Android's android.test.base library, not in android-all):
// common.utils.DateUtil extends it; no member of it is called.
package android.test;

public class AndroidTestCase {
}
