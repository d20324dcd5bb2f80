package net.obtator.yytx.transmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obtator.yytx.AppHarness;

import org.robolectric.shadows.ShadowToast;

/** Small screen helpers of this package's tests. */
final class Ui {
    private Ui() {
    }

    /** Clicks the view and idles the main looper (ButterKnife's click debouncing is lifted by a posted task). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Clicks the TextView under root that shows exactly this text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + AppHarness.texts(root));
        tap(v);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Whether the translator home's order list answered both its loads (on creation and on resume): each toasts. */
    static boolean homeListLoaded() {
        return ShadowToast.shownToastCount() >= 2;
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }
}
