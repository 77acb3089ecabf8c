package android.support.v7.widget;

/**
 * Helper of the app for support-library widgets (used by ThemeManager).
 */
public class V7Compat {

    public static void setCardBackgroundColor(CardView view, int color) {
        view.setCardBackgroundColor(color);
    }
}
