package com.android.dazhihui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Shares the app's files with other apps through the FileProvider registered in the manifest
 * (authority {@link #AUTHORITY}, paths in res/xml/file_paths.xml).
 */
public class FileProviderUtil {

    public static final String AUTHORITY = "com.android.dazhihui.fileprovider";

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static String getAuthority() {
        return AUTHORITY;
    }

    /** A content Uri for the file from Android 7 on, a file Uri before. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(), file);
        }
        return Uri.fromFile(file);
    }

    /** The MIME type of the file from its extension; any type when unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            if ("apk".equals(ext)) {
                return APK_MIME_TYPE;
            }
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /** Opens the file in the app the system picks for its type. False when the file is missing
     *  or no app can open it. */
    public static boolean openFile(File file, Context context) {
        return view(file, getMimeType(file), context);
    }

    /** Starts the system installer for the apk file. */
    public static boolean installApk(File apk, Context context) {
        return view(apk, APK_MIME_TYPE, context);
    }

    public static boolean install(File apk, Context context) {
        return installApk(apk, context);
    }

    private static boolean view(File file, String type, Context context) {
        if (file == null || context == null || !file.exists()) {
            Functions.log("FileProviderUtil", "no file to open: " + file);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUriForFile(context, file), type);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Functions.logException(e);
            return false;
        }
    }
}
