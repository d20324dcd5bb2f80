/*
 * Walks through the user centre reached by tapping the home's profile picture: reading the
 * profile, saving basic data, changing the avatar, and sending real-name data with a photo.
 * Pictures come from a file written into the DCIM folder, which the GalleryFinal photo screen
 * lists and pickAll ticks and confirms. Checks are made mostly on the stub server's stored user,
 * waiting wherever the app answers after a network call. The last test reaches the same photo
 * strip from the translator side, through an order the user posted over HTTP.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.titleAction;
import static net.obtator.yytx.AppHarness.type;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.translator.TranslatorImageAcceptSnatchActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.UserCenterActivity;
import net.obtator.yytx.ui.user.UserDetailActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** User centre from the home's header picture: profile, rank, basic data, avatar and real-name data with an identity photo. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UserScreens {

    /** A picture in the device gallery (the GalleryFinal stand-in's folder). */
    static void galleryPhoto(String name) throws Exception {
        // The picture goes under DCIM in external storage; mkdirs creates the folder on fresh
        // storage and leaves an existing one alone.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The bytes are copied from the server's stored avatar_user.png; the file name given
            // is what later checks look for, such as "me.png".
            out.write(BackendServer.db().files.get("avatar_user.png"));
        }
    }

    /** Ticks every picture in the gallery screen the app opened and confirms. */
    static void pickAll() {
        PhotoSelectActivity gallery = AppHarness.follow(PhotoSelectActivity.class);
        ViewGroup root = (ViewGroup) gallery.getWindow().getDecorView();
        // Every text ending in .png is taken as a picture entry and clicked; with one picture
        // written, one is ticked.
        for (String t : AppHarness.texts(root)) {
            if (t.endsWith(".png")) {
                click(root, t);
            }
        }
        // Confirming closes the gallery and hands the ticked pictures back to the screen that
        // opened it.
        click(root, "确定");
    }

    static UserCenterActivity centre() throws Exception {
        UserMenuActivity home = home();
        tap(home, R.id.profile_image);
        final UserCenterActivity centre = AppHarness.follow(UserCenterActivity.class);
        // The centre fills in after its load; the rank and the phone number appearing show the
        // profile has answered.
        AppHarness.waitUntil(() -> texts(centre).contains("铁牌用户") && texts(centre).contains("13800000001"));
        return centre;
    }

    @Test
    public void profileBasicDataAvatarAndRealName() throws Exception {
        galleryPhoto("me.png");
        UserCenterActivity centre = centre();
        assertTrue(texts(centre).containsAll(java.util.Arrays.asList("小明", "男", "user@example.com", "王明")));

        titleAction(centre);
        type(centre, R.id.activity_user_center_email_edt, "ming@example.com");
        type(centre, R.id.activity_user_center_introduce_edt, "爱读书");
        tap(centre, R.id.activity_user_center_sex_txt);
        clickDialog("女");
        tap(centre, R.id.activity_user_center_birthday_txt);
        // settle(0) runs posted work so that the date dialog exists before its positive button is
        // looked up.
        AppHarness.settle(0);
        // Accepting the picker's preset date is enough, since the test checks only that a birthday
        // above zero was stored.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(centre, R.id.btn_user_modify);
        waitToast("修改成功");
        JSONObject user = BackendServer.user("13800000001");
        assertEquals("ming@example.com", user.getString("email"));
        assertEquals("爱读书", user.getString("intro"));
        assertEquals("女", user.getString("sex"));
        assertTrue(user.getLong("birthday") > 0);

        tap(centre, R.id.profile_image);
        // The picked picture becomes the avatar; the server's avatar path ends with the file name,
        // which the wait checks.
        pickAll();
        AppHarness.waitUntil(() -> BackendServer.user("13800000001").getString("avatar").endsWith("me.png"));

        tap(centre, R.id.iv_add_photo);
        clickDialog("相册");
        pickAll();
        // The strip holds the identity photo picked from the gallery; one ticked picture gives a
        // count of 1.
        ListAdapter strip = ((HorizontalListView) centre.findViewById(R.id.lv_photo)).getAdapter();
        assertEquals(1, strip.getCount());
        type(centre, R.id.activity_user_center_real_name_edt, "王小明");
        type(centre, R.id.activity_user_center_id_edt, "11010519491231002X");
        tap(centre, R.id.btn_v_modify);
        // The real-name request answers asynchronously, so the test waits for the stored name
        // before reading the other fields.
        AppHarness.waitUntil(() -> "王小明".equals(BackendServer.user("13800000001").getString("realName")));
        user = BackendServer.user("13800000001");
        assertEquals("11010519491231002X", user.getString("identity"));
        assertTrue(user.getString("photo").endsWith("me.png"));
        AppHarness.waitUntil(() -> "1".equals(((android.widget.TextView) centre.findViewById(R.id.tv_question_detail_wait_num)).getText().toString()));
    }

    @Test
    public void checksBeforeSaving() throws Exception {
        galleryPhoto("id.png");
        UserCenterActivity centre = centre();
        titleAction(centre);
        // A malformed address is caught on the phone, so its toast is already the latest one right
        // after the tap.
        type(centre, R.id.activity_user_center_email_edt, "not-an-email");
        tap(centre, R.id.btn_user_modify);
        assertEquals("邮箱不正确", ShadowToast.getTextOfLatestToast());
        // The order of checks matters: with no photo picked, the photo error comes first, and the
        // number's own check answers only after a picture is picked.
        type(centre, R.id.activity_user_center_id_edt, "110105194912310021");
        tap(centre, R.id.btn_v_modify);
        assertEquals("请选择持证照片", ShadowToast.getTextOfLatestToast());
        tap(centre, R.id.iv_add_photo);
        clickDialog("相册");
        pickAll();
        tap(centre, R.id.btn_v_modify);
        // The app's identity check refuses "110105194912310021".
        assertEquals("身份证不正确", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to arrive; the unchanged email and empty identity then show
        // that nothing was saved.
        AppHarness.settle(300);
        JSONObject user = BackendServer.user("13800000001");
        assertEquals("user@example.com", user.getString("email"));
        assertEquals("", user.getString("identity"));
    }

    /** The translator opens the asking user's details from an order; its photo strip takes gallery pictures. */
    @Test
    public void userDetailsPhotoStrip() throws Exception {
        galleryPhoto("a.png");
        // The user posts a text order over HTTP with the user's token before the translator logs
        // in on this phone, so the order is already on the server when the translator home loads.
        AppHarness.post("yytx/user/postorder.json", "token", userToken(), "orderJson", "{\"category\":1,\"level\":1,\"languageId\":\"1\",\"title\":\"菜单\"}");
        AppHarness.storeTranslator();
        final Activity home = AppHarness.launch(TranslatorMenuActivity.class);
        // The translator home lists the order by its title "菜单".
        AppHarness.waitUntil(() -> texts(home).contains("菜单"));
        ListView list = (ListView) home.findViewById(R.id.list_view);
        // Clicking the first row opens that order's snatch screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity order = AppHarness.follow(TranslatorImageAcceptSnatchActivity.class);
        // Tapping this layout on the order screen leads to the asking user's details, which are
        // followed next.
        tap(order, R.id.activity_question_detail_order_success_teacher_layout);
        UserDetailActivity details = AppHarness.follow(UserDetailActivity.class);
        titleAction(details);
        tap(details, R.id.iv_add_photo);
        clickDialog("相册");
        pickAll();
        HorizontalListView strip = (HorizontalListView) details.findViewById(R.id.lv_photo);
        assertEquals(1, strip.getAdapter().getCount());
    }
}
