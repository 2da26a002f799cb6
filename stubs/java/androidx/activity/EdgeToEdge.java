// Stand-in for androidx.activity.EdgeToEdge, which only activity versions whose resources Debian's
// aapt can't link have: the one member Scan calls. It lays the window out behind transparent
// system bars with dark icons (the app's themes are light); the layout keeps its content clear
// of the bars with fitsSystemWindows.
package androidx.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        Window ventana = activity.getWindow();
        ventana.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ventana.setStatusBarColor(Color.TRANSPARENT);
        ventana.setNavigationBarColor(Color.TRANSPARENT);
    }
}
