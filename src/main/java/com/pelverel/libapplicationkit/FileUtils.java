package com.pelverel.libapplicationkit;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at path; true when it existed and is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False for a missing file as well as for a failed delete; a directory is removed only
        // when it is empty.
        return file.exists() && file.delete();
    }
}
