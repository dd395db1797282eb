// Stand-in for androidx.core.content.FileProvider: the support library's FileProvider (getUriForFile
// is inherited), so a manifest <provider> may name either class.
package androidx.core.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
