/*
 * Drives image capture for an upload. The camera path writes straight to a new file. The album
 * path hands the picked image to the system crop activity, which writes a 300x300 JPEG to another
 * new file. Each step starts an activity for result with its own request code, so the calling
 * activity must send REQUEST_ALBUM results to getAlbumCallbackData, then read mAvatarFile or
 * mAvatarUri after REQUEST_CAMERA or REQUEST_CROP. Both fields are overwritten by each new capture
 * or crop, so they always name the latest target. bitmaptofile is a separate helper that saves a
 * bitmap into the app cache.
 */
package com.frame.project.modules.mine.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.frame.project.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：拍照(1111)、相册(1112)、裁剪(1113)
 */
public class UserAvatarManager {
    /**
     * Request codes the caller matches in onActivityResult. They must not clash with other codes
     * that activity uses.
     */
    public static final int REQUEST_CAMERA = 1111;
    public static final int REQUEST_ALBUM = 1112;
    public static final int REQUEST_CROP = 1113;
    /**
     * The camera writes to this uri, and after startPhotoZoom it names the cropped image.
     */
    public Uri mAvatarUri;
    /**
     * The file that mAvatarUri points to; read it for upload once the camera or crop result
     * arrives.
     */
    public File mAvatarFile;

    public UserAvatarManager(Activity activity) {
    }

    //拍照
    public void changeAvatarFromCameraRequest(Activity activity) {
        // A fresh, timestamped name for each capture keeps one capture from overwriting the file
        // of an earlier one.
        mAvatarFile = newImageFile(activity, "camera");
        mAvatarUri = FileProviderUtils.uriFromFile(activity, mAvatarFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarUri);
        // These grant flags let the camera app write through the FileProvider content Uri on API
        // 24 and up.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    //相册
    public void changeAvatarFromAlbumRequest(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The picked image goes on to the cropper.
     */
    public void getAlbumCallbackData(Activity activity, Intent data) {
        // A cancelled pick arrives with null data or null getData() and is ignored, so no crop
        // starts.
        if (data != null && data.getData() != null) {
            startPhotoZoom(activity, data.getData());
        }
    }

    //裁剪，结果写入 mAvatarFile
    public void startPhotoZoom(Activity activity, Uri uri) {
        // The crop output gets its own new file, so the source image is never overwritten. After
        // this, the fields no longer refer to any earlier camera file.
        mAvatarFile = newImageFile(activity, "crop");
        mAvatarUri = FileProviderUtils.uriFromFile(activity, mAvatarFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with 300x300 output gives a square image of that size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarUri);
        // The output Uri is also set as ClipData so the grant flags below cover it; Android
        // applies an intent's grant flags to the Uris in its ClipData.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, mAvatarUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Writes the bitmap as a jpeg in the cache; null when there is no bitmap or it cannot be
     * written.
     */
    public static File bitmaptofile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // createTempFile picks a unique name in the app cache, so two calls never share a
            // file. JPEG quality 80 trades some detail for a smaller file.
            File file = File.createTempFile("upload", ".jpg", BaseApplication.getInstance().getCacheDir());
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after an IOException. A failure while
            // closing is swallowed, so the method still returns the file or null.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static File newImageFile(Activity activity, String name) {
        // Uses the external cache when it is available and the internal cache otherwise, so there
        // is always a directory.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // Example: name "crop" gives "crop", then the current milliseconds, then ".jpg". Only the
        // path is built here; whoever writes to it creates the file.
        return new File(dir, name + System.currentTimeMillis() + ".jpg");
    }
}
