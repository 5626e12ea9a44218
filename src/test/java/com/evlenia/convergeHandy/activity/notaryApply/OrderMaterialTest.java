/*
 * Covers the material screens of an order the notary has accepted. These are the list with its
 * 提交（n/m） counter, the requirement screens, uploads into each material's screen, the two-sided ID
 * card, a material whose type must be chosen, rejection and upload again, refused uploads, and
 * delivering originals. The gallery and camera never run. The helpers take the intent the screen
 * started for a result and answer it with what those apps return: a file Uri for
 * ACTION_GET_CONTENT, or a Bitmap under "data" for ACTION_IMAGE_CAPTURE. A finished upload is
 * detected when the screen's data.getFileCodes() grows by one.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The materials of an order the notary accepted: their list, requirements, uploads and submitting. */
@Config(qualifiers = "w360dp-h4000dp")
public class OrderMaterialTest extends AppTest {

    /** From the order's detail, its 待上传 button opens the material list. */
    static OrderMaterialListActivity openMaterials(OrderDetailActivity detail) {
        // Both counters give the number of materials that have pictures out of the number
        // required. Waiting for 提交（0/2） shows the list has loaded.
        waitFor("the materials", () -> OrderDetailTest.texts(detail).contains("待上传(0/2)"));
        click("待上传(0/2)");
        OrderMaterialListActivity list = next(OrderMaterialListActivity.class);
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（0/2）"));
        return list;
    }

    @Before
    public void mayUseTheCameraAndPictures() {
        // Granted before every test, so tapping 拍照 or 相册 goes straight to the picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The grid's tile at this place is tapped. */
    static void tapTile(Activity screen, int index) {
        // The child index matches the adapter position only while every tile is laid out. The tall
        // w360dp-h4000dp qualifier keeps them all on screen.
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        grid.getChildAt(index).performClick();
        // Runs the click's queued work, such as showing the 拍照/相册 choice.
        ShadowLooper.idleMainLooper();
    }

    /** The gallery's answer: a picture on the device, handed back to the picker that asked. */
    static void pickFromGallery(Activity screen, int colour) throws IOException {
        // A 120×90 picture filled with one colour, so different colours give different bytes. The
        // quality 100 does not affect PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        pickFromGallery(screen, png.toByteArray());
    }

    /** The gallery hands back a file with these bytes. */
    static void pickFromGallery(Activity screen, byte[] bytes) throws IOException {
        // This is the latest intent started for a result, so the tap and the 相册 choice must come
        // just before. The assertion checks it really is the gallery request.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The file goes to the app's cache dir with a .png name whatever its bytes are. A later
        // test relies on this to send text bytes under a picture's name.
        File picture = File.createTempFile("material", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        // receiveResult matches pick.intent to the request it was started with, so the screen gets
        // its own request code back.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The camera's answer: a photo's thumbnail in the result, handed back to the picker that asked. */
    static void takePhoto(Activity screen, int colour) {
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The camera's answer carries only the thumbnail Bitmap in the "data" extra. No file Uri
        // is involved.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** On a material's screen (showing the texts expected), one more picture from the gallery, uploaded; then back. */
    static void uploadOne(String material, int colour, String... expected) throws IOException {
        click(material);
        MaterialUniversalActivity screen = next(MaterialUniversalActivity.class);
        assertTrue(OrderDetailTest.texts(screen).containsAll(List.of(expected)));
        // The new tile's index equals the number of pictures already there, so this only holds for
        // materials without a sample tile in front.
        int before = screen.data.getFileCodes().size();
        tapTile(screen, before);
        click("相册");
        pickFromGallery(screen, colour);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == before + 1);
        click(R.id.button);
        // R.id.button closes the material's screen.
        assertTrue(screen.isFinishing());
    }

    /** On the ID card's screen, the side this button picks, from the gallery, uploaded. */
    static void uploadSide(MaterialIDCardActivity screen, int button, int colour) throws IOException {
        // Tapping a side's select button stands in for the grid. The same count of file codes
        // shows when the upload for that side has finished.
        int before = screen.data.getFileCodes().size();
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        click("相册");
        pickFromGallery(screen, colour);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == before + 1);
    }

    /** The ID card's screen, both sides uploaded from the gallery; then back. */
    static void uploadIdCard(int front, int back) throws IOException {
        click("身份证");
        MaterialIDCardActivity screen = next(MaterialIDCardActivity.class);
        assertTrue(OrderDetailTest.texts(screen).containsAll(List.of("身份证", "申请人有效居民身份证正反面。", "待上传")));
        uploadSide(screen, R.id.front_image_select_button, front);
        uploadSide(screen, R.id.back_image_select_button, back);
        assertNotNull(screen.data.getFront());
        // Each side is stored separately as well as being counted among the file codes.
        assertNotNull(screen.data.getBack());
        click(R.id.button);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListShowsMyMaterialsWithTheirStateAndTheRequirements() {
        String me = "13900000401";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        OrderMaterialListActivity list = openMaterials(OrderDetailTest.openDetail(me, id));
        // "0/1" is the count for a single material, next to its state 待上传.
        assertTrue(OrderDetailTest.texts(list).containsAll(List.of("资料信息", "身份证", "毕业证书", "待上传", "0/1")));

        click(R.id.top_view);
        OrderMaterialRequirementActivity requirement = next(OrderMaterialRequirementActivity.class);
        assertTrue(OrderDetailTest.texts(requirement).containsAll(List.of("全部资料及要求", "身份证",
                "申请人有效居民身份证正反面。", "毕业证书")));
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedShownAndCountsOnTheList() throws IOException {
        String me = "13900000411";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        OrderMaterialListActivity list = openMaterials(OrderDetailTest.openDetail(me, id));
        click("毕业证书");
        MaterialUniversalActivity screen = next(MaterialUniversalActivity.class);
        assertTrue(OrderDetailTest.texts(screen).containsAll(List.of("毕业证书", "待上传")));
        tapTile(screen, 0);
        click("相册");
        pickFromGallery(screen, 0xFF4A90D9);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == 1);
        // The list's counter updates while the material screen is still on top, before the user
        // goes back.
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（1/2）"));
        click(R.id.button);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void submittingNeedsEveryPictureAndARejectedMaterialIsUploadedAgain() throws IOException {
        String me = "13900000421";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        OrderMaterialListActivity list = openMaterials(detail);
        uploadOne("毕业证书", 0xFF4A90D9);
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（1/2）"));
        click("提交（1/2）");
        // With one material still missing, submitting does nothing. The list stays open and the
        // order stays in WAIT_MATERIAL_UPLOAD.
        assertFalse(list.isFinishing());
        assertEquals("WAIT_MATERIAL_UPLOAD", server.orderState(id));

        uploadIdCard(0xFFD94A4A, 0xFF4AD9D9);
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（2/2）"));
        click("提交（2/2）");
        // A complete submit closes the list, and the order moves on to WAIT_MATERIAL_AUDIT.
        waitFor("the submit", list::isFinishing);
        assertEquals("WAIT_MATERIAL_AUDIT", server.orderState(id));

        server.auditMaterials(id, false, "照片不清晰");
        OrderDetailTest.pullDownFor(detail, "待调整材料", "调整资料");
        click("调整资料");
        OrderMaterialListActivity again = next(OrderMaterialListActivity.class);
        // A rejection resets the counter to 0 of 2 and marks the materials 待调整. Pictures uploaded
        // earlier no longer count.
        waitFor("the rejected", () -> OrderDetailTest.texts(again).containsAll(List.of("待调整", "提交（0/2）")));
        // The rejection reason is shown on the material's own screen.
        uploadOne("毕业证书", 0xFF4AD94A, "照片不清晰", "待调整");
        click("身份证");
        MaterialIDCardActivity idCard = next(MaterialIDCardActivity.class);
        assertTrue(OrderDetailTest.texts(idCard).containsAll(List.of("照片不清晰", "待调整")));
        idCard.findViewById(R.id.front_image).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the front picture opens the picture browser, which shows its "2/2" position.
        assertTrue(Screen.texts().contains("2/2"));
        click("删除");
        // The first 删除 is in the browser and the second confirms it. The front is then cleared and
        // only the back's code is left.
        click("删除");
        assertNull(idCard.data.getFront());
        assertEquals(1, idCard.data.getFileCodes().size());
        uploadSide(idCard, R.id.front_image_select_button, 0xFFD9D94A);
        click(R.id.button);
        assertTrue(idCard.isFinishing());
        waitFor("the list", () -> OrderDetailTest.texts(again).contains("提交（2/2）"));
        click("提交（2/2）");
        waitFor("the submit", again::isFinishing);
        assertEquals("WAIT_MATERIAL_AUDIT", server.orderState(id));
    }

    @Test
    public void anUploadTheServerRefusesShowsItsMessageAndLeavesNoTile() throws IOException {
        String me = "13900000431";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        openMaterials(OrderDetailTest.openDetail(me, id));
        click("毕业证书");
        MaterialUniversalActivity screen = next(MaterialUniversalActivity.class);
        tapTile(screen, 0);
        click("相册");
        // Text bytes in a .png-named file. The server refuses them and shows its message.
        pickFromGallery(screen, "毕业证书.txt".getBytes(StandardCharsets.UTF_8));
        waitForText("文件格式不支持，请上传jpg或png图片");
        assertEquals(0, screen.data.getFileCodes().size());
        // No code was added, and the grid keeps only its add tile.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedUploadLeavesTheSavedPictureWithoutAnUploadMark() throws IOException {
        String me = "13900000721";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        openMaterials(OrderDetailTest.openDetail(me, id));
        click("毕业证书");
        MaterialUniversalActivity screen = next(MaterialUniversalActivity.class);
        tapTile(screen, 0);
        click("相册");
        pickFromGallery(screen, 0xFF4A90D9);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == 1);
        // Tile 1 is the add tile after the first picture. The refused upload must leave that
        // picture without an "上传中" mark.
        tapTile(screen, 1);
        click("相册");
        pickFromGallery(screen, "毕业证书.txt".getBytes(StandardCharsets.UTF_8));
        waitForText("文件格式不支持，请上传jpg或png图片");
        assertFalse(OrderDetailTest.texts(screen).stream().anyMatch(t -> t.startsWith("上传中")));
    }

    @Test
    public void theOriginalsToDeliverShowTheirWayTheMaterialsAndTheChecks() {
        String me = "13900000441";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        // Requires the originals to be delivered. The "|" in the last argument separates checks,
        // which are later shown as separate texts.
        server.requireOriginals(id, 3, "毕业证书原件", "核验毕业证书原件", "原件须与上传照片一致|核验后随公证书寄回");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the delivery way", () -> OrderDetailTest.texts(detail).contains("快递邮寄"));
        click("快递邮寄");
        DeliveryWayActivity way = next(DeliveryWayActivity.class);
        assertTrue(OrderDetailTest.texts(way).containsAll(List.of("递送材料方式", "快递邮寄",
                "申请主体当事人通过快递邮寄递送资料原件至机构", "李明 13700000000", "递送资料原件有哪几种方式？")));

        click("不清楚如何递送资料？");
        DeliveryQuestionsActivity questions = next(DeliveryQuestionsActivity.class);
        assertTrue(OrderDetailTest.texts(questions).contains("递送材料方式"));
        questions.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        // iv_back closes the questions screen by itself.
        assertTrue(questions.isFinishing());

        click("查看全部材料及要求");
        DeliveryRequirementActivity requirement = next(DeliveryRequirementActivity.class);
        waitFor("the materials", () -> OrderDetailTest.texts(requirement).containsAll(List.of("全部材料及要求", "身份证",
                "申请人有效居民身份证正反面。", "毕业证书")));
        // btn_right switches from the uploaded materials to the originals' checks, so the ID
        // card's requirement text disappears.
        requirement.findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();
        waitFor("the checks", () -> OrderDetailTest.texts(requirement).containsAll(List.of("毕业证书原件", "核验毕业证书原件",
                "原件须与上传照片一致", "核验后随公证书寄回")));
        assertFalse(OrderDetailTest.texts(requirement).contains("申请人有效居民身份证正反面。"));
    }

    @Test
    public void anIdCardTakesBothSidesAndAChoiceMaterialIsRefusedUntilItsTypeIsChosen() throws IOException {
        String me = "13900000451";
        server.addUser(me, "abc12345");
        String id = server.applyFor(me, "办理学历公证", "张三", me, OrderListTest.idNum(me));
        server.assignOffice(id);
        // 户籍证明 replaces 毕业证书 here. It is a material whose type has to be chosen.
        server.acceptOrder(id, "学历公证", "毕业证书公证", 2, "身份证", "户籍证明");
        OrderMaterialListActivity list = openMaterials(OrderDetailTest.openDetail(me, id));
        uploadIdCard(0xFF4A90D9, 0xFFD94A4A);
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（1/2）"));

        click("户籍证明");
        MaterialTypeChooseActivity choose = next(MaterialTypeChooseActivity.class);
        assertTrue(OrderDetailTest.texts(choose).containsAll(List.of("户籍证明", "户口簿", "户主页及本人页", "须为最新登记信息")));
        tapTile(choose, 0);
        click("相册");
        pickFromGallery(choose, 0xFF4AD94A);
        waitFor("the upload", () -> choose.data.getFileCodes().size() == 1);
        click(R.id.button);
        assertTrue(choose.isFinishing());
        waitFor("the list", () -> OrderDetailTest.texts(list).contains("提交（2/2）"));
        click("提交（2/2）");
        // All pictures are there, yet submitting is refused until a type is chosen, and the order
        // stays in WAIT_MATERIAL_UPLOAD.
        waitForText("请选择户籍证明的类型");
        click("确定");
        assertEquals("WAIT_MATERIAL_UPLOAD", server.orderState(id));

        // The tap is scoped to the list screen.
        NotaryApplyTest.clickIn(list, "户籍证明");
        MaterialTypeChooseActivity again = next(MaterialTypeChooseActivity.class);
        click(R.id.choose_container);
        // The type picker is the newest window on screen, and its first wheel holds the types.
        NumberPicker wheel = firstWheel(Screen.windows().get(Screen.windows().size() - 1));
        // Value 1 picks the second entry. Its requirement text replaces the first type's.
        wheel.setValue(1);
        click("确定");
        assertTrue(OrderDetailTest.texts(again).containsAll(List.of("户籍证明", "派出所出具并加盖公章")));
        click(R.id.button);
        assertTrue(again.isFinishing());
        click("提交（2/2）");
        waitFor("the submit", list::isFinishing);
        assertEquals("WAIT_MATERIAL_AUDIT", server.orderState(id));
    }

    @Test
    public void aPhotoFromTheCameraIsDeletedInTheBrowserAndTheTemplateIsSharedToWeChat() {
        String me = "13900000461";
        server.addUser(me, "abc12345");
        String id = server.applyFor(me, "办理学历公证", "张三", me, OrderListTest.idNum(me));
        server.assignOffice(id);
        server.acceptOrder(id, "学历公证", "毕业证书公证", 2, "公证申请表", "毕业证书");
        openMaterials(OrderDetailTest.openDetail(me, id));
        click("公证申请表");
        MaterialUniversalActivity screen = next(MaterialUniversalActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // This material's grid starts with two tiles: one before the add tile, and the add tile at
        // position 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        tapTile(screen, 1);
        click("拍照");
        takePhoto(screen, 0xFF4A90D9);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == 1);
        // After the first photo, the add tile has moved to position 2.
        tapTile(screen, 2);
        click("拍照");
        takePhoto(screen, 0xFFD94A4A);
        waitFor("the upload", () -> screen.data.getFileCodes().size() == 2);
        // The second code is kept so the test can check which photo survives the deletion.
        String second = screen.data.getFileCodes().get(1);
        // The first photo's tile, after the sample's: the browser shows that photo, the first of two.
        tapTile(screen, 1);
        assertTrue(Screen.texts().contains("1/2"));
        click("删除");
        click("删除");
        assertEquals(List.of(second), screen.data.getFileCodes());
        // Three tiles are left: the first tile, the remaining photo and the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        click("下载");
        click("微信好友");
        // Sharing the template to WeChat ends in a toast when the WeChat app is not installed.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** The picker's first wheel in this window. */
    static NumberPicker firstWheel(View view) {
        // A depth-first search in child order. It returns the first NumberPicker found without
        // looking inside it, and null when the window has none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
