package net.obtator.yytx.transmoney;

import org.robolectric.shadows.ShadowToast;

/** Small screen helpers of this package's tests. */
final class Ui {
    private Ui() {
    }

    /** Whether the translator home's order list answered both its loads (on creation and on resume): each toasts. */
    static boolean homeListLoaded() {
        return ShadowToast.shownToastCount() >= 2;
    }
}
