// Stand-in for androidx.viewbinding.ViewBinding (no version is served here): only the member that
// the classes in databinding/ implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
