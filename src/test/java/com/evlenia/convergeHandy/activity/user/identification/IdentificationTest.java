/*
 * Tests real-name identification reached from the mine tab, using records seeded on the test
 * server. The main flow picks both ID card sides from the gallery, fills and validates the fields
 * by hand, passes the face check and ends with a bound identity. Other tests cover the face
 * result's JSON with its SHA-1 hash, the photo pager and history for a user with two earlier
 * identifications, and unbinding behind a password check. Helpers log in, answer the gallery
 * picker with a generated PNG, and read the upload screen's private loading dialog by reflection
 * to tell when recognition has finished. Activities the app starts are built by hand with
 * Robolectric, and their results are fed back to the screens that asked.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.dataBean.UserIdentifyDataBean;
import com.zalnemex.auth.sdk.AuthenFactory;
import com.zalnemex.auth.sdk.activity.FaceDetectActivity;
import com.zalnemex.auth.sdk.activity.SilentLivenessActivity;
import com.zalnemex.auth.sdk.beans.ResultData;
import com.zalnemex.auth.sdk.utils.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Real-name identification from the mine tab: ID photos, the fields to fill, the face check, the result. */
public class IdentificationTest extends AppTest {

    /** Logged in on the mine tab, then the identification screen from the header. */
    private static ActivityController<MainActivity> identificationOf(String mobile) {
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword(mobile, "abc12345");
        waitFor("the login", login::isFinishing);
        main.pause().resume();
        // Clicked only after the resume, once the login has been taken up; callers then take the
        // identification screen with next.
        click(R.id.rl_unlogined_go);
        return main;
    }

    /** The gallery's answer: a picture on the device, handed back to the picker that asked. */
    private static void pickFromGallery(Activity screen, int page, int colour) throws IOException {
        click(page);
        click("从相册选取");
        // The picker must have started a GET_CONTENT request for a result; its intent is reused
        // below so the answer matches that request.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // An 86 by 54 PNG filled with one colour is written to the app's cache dir; each side is
        // given its own colour.
        File picture = File.createTempFile("card", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file URI as data reaches the screen's onActivityResult as though the
        // gallery had answered.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The recognition of a picked photo has run: its loading dialog was shown, then hidden. */
    private static void waitForTheRecognition(UserIdentificationUpPicActivity upPic) throws ReflectiveOperationException {
        // The field is private, hence reflection; renaming it in the activity makes this helper
        // fail with NoSuchFieldException.
        Field loading = UserIdentificationUpPicActivity.class.getDeclaredField("mProgressDialog");
        loading.setAccessible(true);
        waitFor("the recognition", () -> {
            try {
                Dialog dialog = (Dialog) loading.get(upPic);
                // The dialog is null until recognition starts, so finished means it exists and is
                // hidden; testing only isShowing would pass before it ever appears.
                return dialog != null && !dialog.isShowing();
            } catch (IllegalAccessException e) {
                // After setAccessible this should not happen; it is rethrown as a test failure,
                // since the lambda cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bothSidesFromTheGalleryTheFieldsByHandAndTheFaceCheckBindTheIdentity() throws IOException, ReflectiveOperationException {
        // Granted up front so the camera and gallery steps meet no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.addUser("13600000011", "abc12345");
        ActivityController<MainActivity> main = identificationOf("13600000011");
        UserIdentificationActivity identification = next(UserIdentificationActivity.class);
        waitFor("the state", () -> Screen.texts(identification).contains("未认证"));
        click(R.id.bt_mine_identify_go_identifi);
        UserIdentificationUpPicActivity upPic = next(UserIdentificationUpPicActivity.class);
        pickFromGallery(upPic, R.id.ll_mine_identify_card_back, 0xFF4A90D9);
        // Only the back's recognition is awaited before the front is picked; the go-identify click
        // follows the front pick directly.
        waitForTheRecognition(upPic);
        pickFromGallery(upPic, R.id.ll_mine_identify_card_front, 0xFFD94A4A);
        click(R.id.bt_user_identification_result_go_identify);

        // The OCR engine recognises nothing: the user fills the fields.
        UserIdentificationSureInfoActivity sure = next(UserIdentificationSureInfoActivity.class);
        // Submitting with nothing filled shows the name error first, and 确定 closes that alert
        // before typing.
        click(R.id.bt_sure_info_sub);
        assertNotNull(Screen.withText("请填写姓名"));
        click("确定");
        type(R.id.et_sure_info_name, "李四");
        // Seventeen digits, one short of the 18 an ID number has, so the submit below gives
        // 请填写正确的公民身份号码.
        type(R.id.et_sure_info_num, "11010119900307123");
        click(R.id.bt_sure_info_sub);
        assertNotNull(Screen.withText("请填写正确的公民身份号码"));
        click("确定");
        type(R.id.et_sure_info_num, "110101199003071235");
        type(R.id.et_sure_info_period, "2020.01.01-2040.01.01");
        click(R.id.bt_sure_info_sub);

        // The face check: the liveness licence check refuses, as no licence ships.
        Intent faceCheck = started(FaceDetectActivity.class);
        // The auth SDK must be set to the front camera by the time the face screen starts; that
        // screen is then built by hand from the captured intent.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, AuthenFactory.getInstance().getAuthConf().getCameraPosition());
        FaceDetectActivity face = Robolectric.buildActivity(FaceDetectActivity.class, faceCheck).setup().get();
        click(R.id.btn_face_start);
        Intent liveness = started(SilentLivenessActivity.class);
        SilentLivenessActivity live = Robolectric.buildActivity(SilentLivenessActivity.class, liveness).setup().get();
        // With no licence file, the liveness screen finishes during setup; its result code, with
        // no data, makes the face screen show 授权文件不存在.
        assertTrue(live.isFinishing());
        shadowOf(face).receiveResult(liveness, shadowOf(live).getResultCode(), null);
        assertNotNull(Screen.withText("授权文件不存在"));

        // Behind it, the face check's answer as it hands it back: a passed face, then 下一步.
        shadowOf(face).receiveResult(liveness, Activity.RESULT_OK, new Intent().putExtra("faceData", "ZmFjZQ=="));
        click(R.id.btn_face_start);
        assertTrue(face.isFinishing());
        // The face screen's result code goes to the confirm screen, which must then start the
        // authing screen carrying the identify bean.
        shadowOf(sure).receiveResult(faceCheck, shadowOf(face).getResultCode(), null);
        Intent authing = started(UserIdentificationAuthingActivity.class);

        // An answer spoilt on its way (its hash no longer matches the data): the server refuses it.
        UserIdentifyDataBean answer = (UserIdentifyDataBean) authing.getSerializableExtra("userIdentify");
        // A Gson round trip deep-copies the bean, so the original intent's bean stays intact for
        // the real attempt below.
        UserIdentifyDataBean spoilt = new Gson().fromJson(new Gson().toJson(answer), UserIdentifyDataBean.class);
        // Flips the first character between 0 and 1, so the hash always differs and keeps its
        // length; for example, a hash starting with a3 becomes 03 plus the rest.
        spoilt.reqHash = (answer.reqHash.startsWith("0") ? "1" : "0") + answer.reqHash.substring(1);
        // A copy of the authing intent carries the spoilt bean under the same extra, leaving
        // authing itself unchanged.
        Robolectric.buildActivity(UserIdentificationAuthingActivity.class, new Intent(authing).putExtra("userIdentify", spoilt)).setup();
        next(UserIdentificationResultActivity.class);
        assertNotNull(Screen.withText("认证失败"));
        assertNotNull(Screen.withText("认证数据校验失败，请重新认证"));

        // The unmodified intent is then accepted by the server.
        Robolectric.buildActivity(UserIdentificationAuthingActivity.class, authing).setup();
        next(UserIdentificationResultActivity.class);
        assertNotNull(Screen.withText("认证成功"));
        click(R.id.tv_identify_result_sub);

        // The result screen's button returns to the identification screen, which reloads with the
        // bound identity.
        waitFor("the bound identity", () -> Screen.texts(identification).contains("110101199003071235"));
        List<String> shown = Screen.texts(identification);
        // 1990/3/7 comes from the number's digits 7 to 14 and 男 from its odd 17th digit;
        // 136****0011 is the mobile 13600000011 with its middle four digits hidden.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "男", "1990/3/7", "2020.01.01-2040.01.01", "136****0011")));
        // After a resume the mine tab, too, must show the identified state.
        main.pause().resume();
        waitForText("已实名认证");
    }

    @Test
    public void theFaceResultSendsItsFieldsWithTheirHash() throws JSONException {
        ResultData.ResultBean bean = new ResultData.ResultBean();
        bean.setUserName("李四");
        bean.setUserCard("110101199003071235");
        bean.setStreamData("stream-1");
        // The auth_data value is itself a JSON string holding the three fields.
        JSONObject result = new JSONObject(new ResultData().toJson(bean));
        JSONObject data = new JSONObject(result.getString("auth_data"));
        assertEquals("李四", data.getString("userName"));
        assertEquals("110101199003071235", data.getString("userCard"));
        assertEquals("stream-1", data.getString("streamData"));
        // The hash is the SHA-1 of exactly that serialised string, as toJson produced it.
        assertEquals(CryptoUtil.getSHA1(result.getString("auth_data")), result.getString("auth_hash"));
    }

    @Test
    public void theIdPhotosAndTheEarlierIdentifications() {
        server.addUser("13600000021", "abc12345");
        // Two records for one user: state 2 comes out failed in the history, and state 1, added
        // last, is the current successful identity.
        server.setIdentification("13600000021", 2, "王五", "110101198805061234");
        server.setIdentification("13600000021", 1, "王五", "110101198805061234");
        identificationOf("13600000021");
        UserIdentificationActivity identification = next(UserIdentificationActivity.class);
        waitFor("the identity", () -> Screen.texts(identification).contains("证件照片"));

        click("证件照片");
        UserIdentificationUserInfoImagActivity photos = next(UserIdentificationUserInfoImagActivity.class);
        ViewPager pager = photos.findViewById(R.id.vp_user_identify_userinfo_imgs);
        // The photo pager must hold exactly two pictures.
        assertEquals(2, pager.getAdapter().getCount());
        click(R.id.iv_left);

        click(R.id.iv_mine_identify_history);
        UserIdentificationHistoryActivity history = next(UserIdentificationHistoryActivity.class);
        waitFor("the history", () -> Screen.texts(history).contains("认证失败"));
        List<String> shown = Screen.texts(history);
        // The ID number is masked to its first six and last four digits: 110101198805061234
        // becomes 110101********1234.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("认证成功", "原因：人脸比对不通过", "证件号码：110101********1234")));
    }

    @Test
    public void unbindingAsksForThePasswordAndLeavesTheUserUnidentified() {
        server.addUser("13600000031", "abc12345");
        server.setIdentification("13600000031", 1, "赵六", "110101197702031234");
        ActivityController<MainActivity> main = identificationOf("13600000031");
        UserIdentificationActivity identification = next(UserIdentificationActivity.class);
        waitFor("the identity", () -> Screen.texts(identification).contains("赵六"));

        click(R.id.bt_mine_identify_unregist_identify);
        click("确认解除");
        type(R.id.ss_input_pwd, "wrong123");
        click("确定");
        waitForText("密码错误");
        click("确定"); // the error's alert
        // The wrong password was checked once by IS_PWD_RIGHT, and REMOVE_BINDING was never
        // called, so unbinding waits on the check.
        assertEquals(1, server.callCount("IS_PWD_RIGHT"));
        assertEquals(0, server.callCount("REMOVE_BINDING"));
        // The password field is still on screen after the error alert, so the right password goes
        // into the same field.
        type(R.id.ss_input_pwd, "abc12345");
        click("确定");
        // The identification screen itself drops the name and shows 未认证.
        waitFor("the unbinding", () -> Screen.texts(identification).contains("未认证"));
        assertFalse(Screen.texts(identification).contains("赵六"));
        // After a resume, the mine tab must show the unidentified state as well.
        main.pause().resume();
        waitFor("the mine tab", () -> Screen.texts(main.get()).contains("未认证"));
    }
}
