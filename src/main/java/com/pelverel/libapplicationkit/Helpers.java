package com.pelverel.libapplicationkit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * APK expansion (OBB) files, by Android's documented naming: [main|patch].versionCode.package.obb
 * in the app's OBB folder, shared storage/Android/obb/package.
 */
public class Helpers {

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        // e.g. the main file, versionCode 12 and package com.a.b give "main.12.com.a.b.obb".
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * True when the file is in the OBB folder with the given size; a file of another size is
     * deleted when deleteFileOnMismatch is set.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(getSaveFilePath(c), fileName);
        if (file.exists()) {
            // Only the length is compared; the contents are not checked.
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                // The result of the delete is ignored; false is returned either way.
                file.delete();
            }
        }
        return false;
    }

    static File getSaveFilePath(Context c) {
        // The root of shared storage, then Android/obb/ and the package name.
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
    }
}
