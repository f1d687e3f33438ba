/*
 * Drives the profile screens end to end against the test server. The birthday picker and the
 * avatar change must both reach the user's server record, and feedback must send its text together
 * with the chosen photos. Each test signs up a fresh user and clicks through real activities. It
 * then hands back the results that the album, the cropper and the image picker would return, and
 * checks both the screen and what the server stored. The helpers chain screens through the intent
 * the previous activity started, find views inside popup windows, and write small JPEG files that
 * serve as photos.
 */
package com.frame.project.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.mine.v.ChangeImageActivity;
import com.frame.project.modules.mine.v.SettingActivity;
import com.frame.project.modules.mine.v.UserDetailActivity;
import com.frame.project.modules.setting.view.FeedBackActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Birthday and avatar (album, crop, upload) and feedback with photos. */
public class ProfilePhotosTest extends AccountTestBase {

    /**
     * Asserts that the last started activity is of the expected class, then builds it from that
     * same intent so the extras the app put on it reach the new screen. setup() creates, starts
     * and resumes it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view with this id in the newest window (a popup) that has one. */
    private static View inWindows(Activity a, int id) {
        View found = null;
        // Walks every root view the window manager holds. A later root overwrites an earlier
        // match, so when both the activity and a popup hold the id, the later root's view wins;
        // the result is null when no root has the id.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            found = root.findViewById(id) == null ? found : root.findViewById(id);
        }
        return found;
    }

    private static File photo() throws IOException {
        // createTempFile picks a new name on each call, so two calls give two distinct files in
        // the app's cache directory.
        File photo = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90; the avatar test reads this width
            // back from the server.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void birthdayAndAvatarAreSaved() throws IOException {
        String phone = newUser();
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        detail.findViewById(R.id.rl_bir).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_time)).updateDate(1990, 4, 17);
        // DatePicker months start at zero, so updateDate(1990, 4, 17) means May 17 and the label
        // reads 1990-05-17.
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("1990-05-17", ((TextView) detail.findViewById(R.id.tv_bir)).getText().toString());
        // The server keeps the field as JSON, so the stored value carries its quotes; idleUntil
        // lets the save request finish first.
        assertTrue(idleUntil(() -> "\"1990-05-17\"".equals(server.userRecord(phone, "birthday"))));

        // a picture from the album, cropped by the system's cropper into the file the app names
        detail.findViewById(R.id.img_head).performClick();
        // Tapping the head image opens the change screen. Its title icon then shows a popup whose
        // select_photo item starts the album pick.
        ChangeImageActivity change = next(detail, ChangeImageActivity.class);
        change.findViewById(R.id.title_right_iv).performClick();
        inWindows(change, R.id.select_photo).performClick();
        Intent album = shadowOf(change).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returns a file Uri of a fresh photo as the album's choice, which makes the app start the
        // cropper next.
        shadowOf(change).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Intent crop = shadowOf(change).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // This is the Uri the app told the cropper to write to. Content registered for it is what
        // the app reads back as the cropped image.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // what the cropper wrote there (Robolectric's file descriptors can't be closed on this JVM)
        shadowOf(change.getContentResolver()).registerInputStream(output, new FileInputStream(photo()));
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The screen closes only after the upload and the profile save, so waiting for it orders
        // the checks below.
        assertTrue(idleUntil(change::isFinishing));
        String avatar = UserInfoManager.getInstance().getUserInfo().headimg;
        assertTrue(avatar, avatar.contains("/img/upload/"));
        // The URL kept in the local user info must match the server record exactly, again inside
        // JSON quotes.
        assertEquals("\"" + avatar + "\"", server.userRecord(phone, "headimg"));
        // the uploaded picture (8x8) is served back at its URL
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(served(avatar))).getWidth());
    }

    @Test
    public void feedbackWithPhotos() throws IOException {
        String phone = newUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_feebback).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        // Submitting with empty content stops at this toast and sends nothing.
        feedback.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请输入要反馈的内容", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.tv_select_file).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> chosen = new ArrayList<>();
        // Two photos, each in its own temp file, so each is uploaded separately.
        for (int i = 0; i < 2; i++) {
            chosen.add(new ImageItem());
            chosen.get(i).path = photo().getPath();
        }
        // RESULT_CODE_ITEMS together with the item list is how the picker hands back its choice.
        shadowOf(feedback).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("电梯经常停运");
        feedback.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(feedback::isFinishing));
        String sent = server.userRecord(phone, "feedbacks");
        // Splitting on the upload path gives one more piece than there are matches. A length of 3
        // therefore means exactly two uploaded photo URLs in the stored feedback; for example,
        // "a/img/upload/x,/img/upload/y" splits into "a", "x," and "y".
        assertTrue(sent, sent.contains("电梯经常停运") && sent.split("/img/upload/").length == 3);
    }
}
