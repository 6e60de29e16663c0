/*
 * Serves files from the app's external files directory to other apps by content URI. uriFor builds
 * the URI from the package name plus ".avatar" and the file's bare name. openFile maps the URI's
 * last segment back into that same directory. Only opening a file does anything; the other
 * provider calls return null or 0.
 */
package com.pelvero.camera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the camera and crop apps the avatar's files in the app's files, by content URI (file
 * URIs may not leave the app).
 */
public class AvatarFileProvider extends ContentProvider {

    static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".avatar")
                .path(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string from the caller, such as "r" or "w", is parsed as given, so the same URI
        // serves both reading and writing.
        File file = new File(getContext().getExternalFilesDir(null), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
