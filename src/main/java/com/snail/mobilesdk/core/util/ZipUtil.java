/*
 * Zips a file or a folder tree by walking it recursively with add, which writes each file's bytes
 * under its relative entry name.
 */
package com.snail.mobilesdk.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Writes a file, or a folder with everything under it, into one zip at zipPath. Entry names
     * start with the source's own name.
     */
    public static void zipFolder(String source, String zipPath) throws IOException {
        File src = new File(source);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, src, src.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Folders get their own entry ending in /, so empty folders survive; e.g. zipping logs
            // holding a.txt yields logs/ and logs/a.txt.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles returns null for an unreadable folder, and its contents are then skipped.
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        // Entry names are joined with /, whatever the platform's separator.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
