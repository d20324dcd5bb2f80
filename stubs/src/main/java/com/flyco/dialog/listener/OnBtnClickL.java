// Stand-in for the FlycoDialog library (not served): a dialog button's click.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
