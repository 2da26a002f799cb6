// Stand-in for androidx.viewbinding.ViewBindings (no version is served here): only the lookup that
// the classes in databinding/ call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /** The view with that id below rootView (rootView itself is not a match), or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup grupo = (ViewGroup) rootView;
        for (int i = 0; i < grupo.getChildCount(); i++) {
            T vista = grupo.getChildAt(i).findViewById(id);
            if (vista != null) {
                return vista;
            }
        }
        return null;
    }
}
