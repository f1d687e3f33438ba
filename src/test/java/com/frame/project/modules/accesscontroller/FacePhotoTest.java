/*
 * Drives the face-photo screen for property 501 as a signed-in user. A JPEG written to the cache
 * directory is fed back as the image picker's result. Saving with calls switched on must first ask
 * for a phone number. The property is then read back from the server's state through property,
 * which checks that the stored face URL serves the same 8x8 image and that the phone and the call
 * flag were saved.
 */
package com.frame.project.modules.accesscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.accesscontroller.view.AddFaceUrlActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.ServerState;

/** Register a face photo and the intercom phone of an authenticated property. */
public class FacePhotoTest extends AppTestBase {

    @Test
    public void chosenPhotoIsUploadedAndThePhoneSaved() throws IOException {
        signIn("13800000001", "123456");
        Intent start = new Intent().putExtra("id", "501").putExtra("face_url", "").putExtra("is_call", 2);
        // The screen starts with an empty face URL and an is_call of 2. The final assertion
        // expects 1 after the switch is turned on.
        AddFaceUrlActivity face = Robolectric.buildActivity(AddFaceUrlActivity.class, start).setup().get();
        // The condition never holds, so this only idles for the bound of 5. That lets the screen's
        // first requests settle before any click.
        idleUntil(() -> false, 5);
        face.findViewById(R.id.tv_select_file).performClick();
        // The select-file click must start an activity for result. Its intent is kept so the
        // result given below is matched to that request.
        Intent picker = shadowOf(face).getNextStartedActivityForResult().intent;
        File photo = new File(face.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real, decodable JPEG is what lets the later width check prove that the same image
            // came back from the server.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(item);
        // The picker's own result code and extra key carry a one-item list whose path points at
        // the file just written.
        shadowOf(face).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
        // The longer bound gives the upload and the grid refresh time to finish.
        idleUntil(() -> false, 10);
        // the photo and the add cell sit side by side in their grid, even on a narrow phone
        RecyclerView grid = face.findViewById(R.id.recycler_view_leave_file);
        // Two children: the chosen photo plus the add cell.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());

        // calls on: a phone is needed
        SwitchButton calls = face.findViewById(R.id.switch_button);
        calls.setChecked(true);
        face.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) face.findViewById(R.id.et_phone)).setText("13900000002");
        face.findViewById(R.id.btn_sure).performClick();
        // The screen finishing is the sign that the save call succeeded.
        assertTrue("saved on the stand-in", idleUntil(face::isFinishing));
        JsonObject saved = property("501");
        assertTrue(saved.toString(), saved.get("face_url").getAsString().contains("/upload/"));
        // the uploaded photo (8x8) is served back at its URL
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(served(saved.get("face_url").getAsString()))).getWidth());
        assertEquals("13900000002", saved.get("mobile").getAsString());
        assertEquals(1, saved.get("is_call").getAsInt());
    }

    /**
     * Returns the property with this id from the account's list in server state. Throwing instead
     * of returning null makes a missing property fail here, with its id in the message.
     */
    static JsonObject property(String id) {
        for (JsonElement p : ServerState.list(server, "13800000001", "properties")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError("no property " + id);
    }
}
