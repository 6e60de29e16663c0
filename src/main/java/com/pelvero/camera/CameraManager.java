package com.pelvero.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvero.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * The avatar photo: the game opens the gallery (request 171) or the camera (172); the picked
 * image or the shot is cropped to a small square avatar (173), and Unity is told where it is.
 */
public class CameraManager {
    public static final int REQUEST_GALLERY = 171;
    public static final int REQUEST_CAMERA = 172;
    public static final int REQUEST_CROP = 173;
    private static final int AVATAR_SIZE = 128;

    private static Activity activity;
    private static File cameraFile;
    private static File avatarFile;

    public static void init(Activity act) {
        activity = act;
        File dir = act.getExternalFilesDir(null);
        cameraFile = new File(dir, "camera_shot.jpg");
        avatarFile = new File(dir, "avatar.jpg");
    }

    public static void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AvatarFileProvider.uriFor(activity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Crops the picked image, or the camera shot when uri is null, on the UI thread.
     */
    public static void resizeOrCrop(Uri uri) {
        final Uri source = uri != null ? uri : AvatarFileProvider.uriFor(activity, cameraFile);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("crop %s", source);
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(source, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", AVATAR_SIZE);
                intent.putExtra("outputY", AVATAR_SIZE);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AvatarFileProvider.uriFor(activity, avatarFile));
                activity.startActivityForResult(intent, REQUEST_CROP);
            }
        });
    }

    /**
     * Tells Unity that the crop step ended, with the avatar file's path.
     */
    public static void cropFinish() {
        UnityPlayer.UnitySendMessage("GameManager", "OnCropFinish", avatarFile.getPath());
    }
}
