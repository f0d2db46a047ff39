/*
 * Opens the personal settings menu and each page it leads to, then checks the owner's records in
 * the backend. user01 holds the profile, phone and password, store01 the food business number and
 * ingredient origins, and wallet01 the bank account. user, store and toast read the current value
 * on every call, so each assertion sees what the last step wrote. In the portrait test the upload
 * service is created before the tap and run by hand with the intent the page started, before the
 * looper settles.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.file.UploadFileService;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.user.listeners.PhotoPickerFragment;
import backend.Backend;
import launcher.Gallery;
import launcher.Host;
import launcher.Session;

/** The settings menu and its pages, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class UserSettingsTest {

    /**
     * Package prefix joined to a page's simple name for host.start.
     */
    static final String PAGES = "com.norladex.toBuyStore.activity.UserSetting.";
    final Host host = new Host();
    Backend backend;

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        // Kept in a field so the helpers below read the backend that the screens write to.
        backend = Host.backend();
    }

    @After
    public void close() {
        host.closeAll();
    }

    JSONObject user() {
        return backend.get("users", "user01");
    }

    JSONObject store() {
        return backend.get("toBuyStores", "store01");
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theMenuOpensEachPage() throws Exception {
        // Each row pairs a menu label with the simple name of the page it must open.
        String[][] rows = {{"修改個人資料", "UserModifyActivity"}, {"修改密碼", "UserPasswordActivity"},
                {"銀行帳戶", "UserBankAccountActivity"}, {"食品業者登錄字號", "FoodBusinessesRegisteredSeqActivity"},
                {"食材產地設定", "IngredientOriginActivity"}};
        host.start(PAGES + "PersonalSettingActivity");
        for (String[] row : rows) {
            host.step("tap " + row[0]);
            assertEquals(row[1], host.activity().getClass().getSimpleName());
            // Goes back to the menu after every page except the last, which closeAll ends.
            if (row != rows[rows.length - 1]) {
                host.back();
                host.settle();
            }
        }
    }

    @Test
    public void theMainScreensPromptOpensTheFoodBusinessNumber() throws Exception {
        // The prompt shown from the main screen; its 前往 button leads to the number page.
        host.start("com.norladex.toBuyStore.activity.FoodBusinessesRegisteredSeqDialogActivity");
        host.step("tap 前往");
        assertEquals("FoodBusinessesRegisteredSeqActivity", host.activity().getClass().getSimpleName());
    }

    @Test
    public void editTheNicknameAndThePortrait() throws Exception {
        host.start(PAGES + "UserModifyActivity");
        host.type("nameEditText", "大明");
        // the portrait: a gallery photo, drawn in the preview before saving, then the upload service
        Gallery.install();
        // Storage and camera permissions are granted before the tap that opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host.step("tap profileImageView");
        // The picker is taken as the first fragment. Grid position 1 is clicked while photoPaths
        // index 0 is the expected photo, which the filename check after the upload confirms.
        PhotoPickerFragment picker = (PhotoPickerFragment) ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments().get(0);
        String photo = picker.photoPaths.get(0);
        picker.photoAdapter.getView(1, null, picker.gridView).performClick();
        host.step("tap confirm");
        ImageView preview = (ImageView) host.find("profileImageView");
        // Waits up to 50 rounds of 100 ms (five seconds) for the preview to leave the placeholder
        // drawable.
        for (int i = 0; i < 50 && shadowOf(preview.getDrawable()).getCreatedFromResId() == R.drawable.placeholder_profile; i++) host.step("wait 100");
        assertNotEquals(R.drawable.placeholder_profile, shadowOf(preview.getDrawable()).getCreatedFromResId());
        // the loading indicator turns until the upload's result, so the upload runs before the looper does
        Intent started = new Intent();
        // The service is created before the tap so that handleIntent can run it once the page has
        // sent its request.
        IntentServiceController<UploadFileService> upload = Robolectric.buildIntentService(UploadFileService.class, started).create();
        host.tap("confirmBtn");
        // Copies the extras of the service intent that the tap started into the intent the
        // controller was built with, so handleIntent sees the page's request.
        started.putExtras(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        upload.handleIntent();
        host.settle();
        // One confirm saves both the nickname and the portrait, and the new file record keeps the
        // gallery photo's filename.
        assertEquals("大明", user().getString("fullname"));
        String fileId = user().getJSONObject("portraitImage").getString("objectId");
        assertEquals(new File(photo).getName(), backend.get("files", fileId).getString("filename"));
        assertEquals("更新成功", toast());
        // the portrait the page shows loads from its thumbnail's url
        try (InputStream in = new URL(LoginUser.instance.me.portraitImage.thumbFile).openStream()) {
            // The thumbnail is byte for byte the gallery file.
            assertArrayEquals(Files.readAllBytes(Paths.get(photo)), in.readAllBytes());
        }
    }

    @Test
    public void clearThePhoneAfterFiveTaps() throws Exception {
        host.start(PAGES + "UserModifyActivity");
        View phoneTitle = host.find("phoneInfoRow").findViewById(R.id.titleTextView);
        // After four taps the toast says one more is needed, and the phone is still unchanged.
        for (int i = 0; i < 4; i++) {
            phoneTitle.performClick();
        }
        assertEquals("再點 1 次即清除手機號碼", toast());
        assertEquals("0912345678", user().getString("phone"));
        // The fifth tap clears user01's phone once the page settles.
        phoneTitle.performClick();
        host.settle();
        assertEquals("", user().getString("phone"));
        assertEquals("已清除手機號碼", toast());
    }

    @Test
    public void changeThePasswordOnlyWithTheRightOldOne() throws Exception {
        host.start(PAGES + "UserPasswordActivity");
        host.type("old_password_edittext", "wrong1");
        host.type("new_password_edittext", "newpass99");
        host.type("check_password_edittext", "newpass99");
        host.step("tap confirmBtn");
        // A wrong old password is refused and the stored one stays pass1234. Only the old field is
        // retyped for the retry, since the new and check fields keep their text.
        assertEquals("舊密碼錯誤", toast());
        assertEquals("pass1234", user().getString("password"));

        host.type("old_password_edittext", "pass1234");
        host.step("tap confirmBtn");
        assertEquals("密碼已修改", toast());
        assertEquals("newpass99", user().getString("password"));
    }

    @Test
    public void setTheBankAccount() throws Exception {
        // An empty account object makes the page open with nothing set.
        backend.get("toBuyStoreWallets", "wallet01").put("account", new JSONObject());
        host.start(PAGES + "UserBankAccountActivity");
        host.type("bankCodeEditText", "700");
        host.type("bankBranchNameEditText", "信義分行");
        host.type("bankAccountNoEditText", "0001234567");
        host.step("tap confirmBtn");
        // The account name is required. After a successful save the bank code field is disabled.
        assertEquals("請填寫戶名", toast());
        host.type("bankAccountNameEditText", "王小明");
        host.step("tap confirmBtn");
        JSONObject account = backend.get("toBuyStoreWallets", "wallet01").getJSONObject("account");
        assertEquals("700", account.getString("bankCode"));
        assertEquals("0001234567", account.getString("bankAccountNo"));
        assertFalse(host.find("bankCodeEditText").isEnabled());
    }

    @Test
    public void setTheFoodBusinessNumber() throws Exception {
        host.start(PAGES + "FoodBusinessesRegisteredSeqActivity");
        host.type("registeredSeqEditText", "A-123456789-00000-1");
        host.step("tap confirmBtn");
        assertEquals("A-123456789-00000-1", store().getString("foodBusinessesRegisteredSeq"));
        assertEquals("登錄字號已設定", toast());

        // Switching to "no registration number" by answering 否 and confirming empties the number
        // and sets isNoFoodBusinessesRegisteredSeq.
        host.step("tap hasRegisteredSeqTextView");
        host.step("tap 否");
        host.step("tap confirmBtn");
        assertEquals("", store().getString("foodBusinessesRegisteredSeq"));
        assertTrue(store().getBoolean("isNoFoodBusinessesRegisteredSeq"));
    }

    @Test
    public void theRegistrationNumberTakesLettersDigitsAndDashes() throws Exception {
        host.start(PAGES + "FoodBusinessesRegisteredSeqActivity");
        EditText field = (EditText) host.find("registeredSeqEditText");
        // Setting the text normalizes it: the underscore, fullwidth hyphen, em dash and katakana
        // long mark each become '-', so "A_12－3—4ー5" reads "A-12-3-4-5".
        field.setText("A_12－3—4ー5");
        assertEquals("A-12-3-4-5", field.getText().toString());
        // The key listener also acts as an InputFilter. On the eight characters of "b@9 中_.－" it
        // keeps letters, digits, '_' and '－' as typed, and drops '@', the space, '中' and '.'.
        CharSequence typed = ((InputFilter) field.getKeyListener()).filter("b@9 中_.－", 0, 8, new SpannedString(""), 0, 0);
        assertEquals("b9_－", typed.toString());
    }

    @Test
    public void chooseTheOriginOfEachIngredientAndSave() throws Exception {
        host.start(PAGES + "IngredientOriginActivity");
        // The seeded store starts with one row, 豬肉, and the add button appends an empty row 1.
        assertEquals("豬肉", ((EditText) host.find("ingredientEditText")).getText().toString());
        host.step("tap addIngredientOriginBtn");
        // an incomplete row blocks the save
        host.step("tap saveButton");
        // An empty row stops the save with a 資料未填完 dialog.
        assertEquals("資料未填完", ((TextView) host.find("titleTextView")).getText().toString());
        host.step("tap 我知道了");
        View row = ((ViewGroup) host.find("ingredientOriginContainer")).getChildAt(1);
        TextView origins = row.findViewById(R.id.originEditText);
        row.findViewById(R.id.ingredientEditText).performClick();
        host.settle();
        host.step("tap 牛肉");
        host.step("tap confirmButton");
        origins.performClick();
        host.settle();
        host.step("tap 澳洲");
        host.step("tap 美國");
        host.step("tap confirmButton");
        // Several origins can be chosen; they are shown joined with '、' and saved as a JSON array.
        assertEquals("澳洲、美國", origins.getText().toString());
        host.step("tap saveButton");
        JSONArray saved = store().getJSONArray("foodsOfIngredientOrigin");
        // Two rows are saved: the seeded one and the new 牛肉 row at index 1. The page closes after
        // the save.
        assertEquals(2, saved.length());
        assertEquals("牛肉", saved.getJSONObject(1).getString("ingredient"));
        assertEquals("[\"澳洲\",\"美國\"]", saved.getJSONObject(1).getJSONArray("origin").toString());
        assertTrue(host.activity().isFinishing());
    }
}
