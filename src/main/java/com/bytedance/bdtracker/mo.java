/*
 * Installs, detects and launches apps. d hands one apk to the system installer through a view
 * intent. e streams every apk inside a zip into one PackageInstaller session and commits it,
 * falling back to d for a plain apk. g, h and c query the package manager by package name. All
 * methods are static and keep no state.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 安装包: install, split install, installed check, launch, own version.
 */
public class mo {

    /** 安装 apk (system installer) */
    public static void d(Context context, File file) {
        // From Android 7, a file uri passed to another app throws, so a content uri from the app's
        // FileProvider is used instead. Its authority must be the package name plus
        // ".fileprovider".
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** 分包安装: a zip of apks goes in one installer session; a plain apk is installed by d */
    public static void e(Context context, File file) {
        // Only the end of the file name decides the path: "game.apk" goes to d, and anything else
        // is read as a zip.
        if (file.getName().endsWith(".apk")) {
            d(context, file);
            return;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try {
            // In full-install mode, the apks written to this session together make up the complete
            // app.
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                 ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Entries that do not end in .apk are skipped, so a zip with no apk still
                    // commits an empty session.
                    if (!entry.getName().endsWith(".apk")) continue;
                    // The entry is named after the last part of its path, so "splits/config.apk"
                    // is written as "config.apk". An offset of 0 and a length of -1 mean the size
                    // is not known ahead of time.
                    try (OutputStream out = session.openWrite(new File(entry.getName()).getName(), 0, -1)) {
                        // copy stops at the end of the current entry, because ZipInputStream
                        // reports end of stream at each entry boundary.
                        copy(zip, out);
                        // fsync makes sure the written bytes are on disk before the stream closes
                        // and the session is committed.
                        session.fsync(out);
                    }
                }
                // The install status comes back as an intent to the calling context's own class.
                // The session id is used as the request code, which keeps each session's
                // PendingIntent distinct.
                Intent intent = new Intent(context, context.getClass());
                PendingIntent pending = PendingIntent.getActivity(context, sessionId, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                // Commit runs inside the try block, before the session and the zip stream are
                // closed.
                session.commit(pending.getIntentSender());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB at a time until read returns -1 at the end of the entry.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public static void f(Activity activity, File file) {
        // Same as d, for a caller holding an Activity.
        d(activity, file);
    }

    /** 是否已安装 */
    public static boolean g(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开应用 */
    public static void h(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a missing package or one without a launcher
        // activity, and then nothing happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 当前版本名 */
    public static String c(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, this returns "" instead of null.
            return "";
        }
    }
}
