/*
 * Exercises the discount-code exchange reached from the user drawer, once with a code scanned
 * through the capture screen and once typed by hand. The scan test builds a QR code with ZXing,
 * turns it into a camera preview frame and feeds it to the capture screen's camera. It then hands
 * the capture result back to the discount screen as an activity result. Both tests end on the
 * server, checking the account balance and, for a repeated code, the refusal.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.titleAction;
import static net.obtator.yytx.AppHarness.type;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.qrcode.CaptureActivity;
import net.obtator.yytx.ui.user.DiscountConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Discount code from the drawer: scanned from a camera frame holding a QR code, or typed, then exchanged on the server. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest extends UserScreens {

    static DiscountConvertActivity discount() throws Exception {
        drawer(home(), "优惠码兑换");
        return AppHarness.follow(DiscountConvertActivity.class);
    }

    /** A grey preview frame (NV21) of size x size holding the QR code of the text. */
    static byte[] qrFrame(String text, int size) throws Exception {
        // The encoder returns a size by size matrix in which a set bit is a dark module.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full-size luminance plane followed by a half-size chroma plane, so 240 by 240
        // needs 57600 + 28800 = 86400 bytes; the chroma part stays zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luminance plane is filled, row by row, dark modules as 0 and light ones
                // as 255.
                frame[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeIsExchanged() throws Exception {
        DiscountConvertActivity discount = discount();
        // The title action starts the scan screen; its intent is kept so the capture screen is
        // built from it and the result passed back with it.
        titleAction(discount);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The camera sits in a private field, so reflection reaches it to drive its preview.
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Parameters p = camera.getParameters();
        // The preview size is set to match the 240 by 240 frame given next.
        p.setPreviewSize(240, 240);
        camera.setParameters(p);
        shadowOf(camera).invokePreviewCallback(qrFrame("YYTX2016", 240));
        // Decoding the code makes the capture screen finish, leaving its result code and intent
        // set.
        assertEquals(true, capture.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the test passes
        // the capture result to the discount screen.
        shadowOf(discount).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("YYTX2016", ((android.widget.TextView) discount.findViewById(R.id.et_input_pwd)).getText().toString());

        tap(discount, R.id.btn_sumbit);
        waitToast("兑换成功");
        // The account ends at 520 after the scanned code, and the exchange is stored as the first
        // recharge, with channel 5.
        assertEquals(520.0, BackendServer.user("13800000001").getDouble("account"), 0);
        assertEquals(5, BackendServer.db().recharges.get(0).getInt("channel"));
    }

    @Test
    public void typedCodeOnlyOnce() throws Exception {
        Activity discount = discount();
        tap(discount, R.id.btn_sumbit);
        // An empty code is refused with a toast before anything is sent.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        type(discount, R.id.et_input_pwd, "WELCOME10");
        tap(discount, R.id.btn_sumbit);
        waitToast("兑换成功");
        type(discount, R.id.et_input_pwd, "WELCOME10");
        tap(discount, R.id.btn_sumbit);
        // The same code a second time is refused by the server, so the balance of 510 reflects a
        // single exchange.
        waitToast("优惠码无效或已使用");
        assertEquals(510.0, BackendServer.user("13800000001").getDouble("account"), 0);
    }
}
