/*
 * Tests FileUtil on text files under a named app directory, on asset reads, on zipping folders and
 * files under a size limit, and on its file-name helpers. MobileSDK is initialised with the
 * Robolectric application first, since paths are resolved through it.
 */
package com.snail.mobilesdk.core.util;

import static org.junit.Assert.*;

import com.snail.mobilesdk.core.MobileSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Before
    public void setUp() {
        MobileSDK.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void writeAppendAndReadBack() {
        // writeTo replaces the content, while appendTo adds to it.
        assertTrue(FileUtil.writeTo("logs", "a.txt", "first"));
        assertTrue(FileUtil.appendTo("logs", "a.txt", " second"));
        assertEquals("first second", FileUtil.readFrom("logs", "a.txt"));
        assertTrue(FileUtil.writeTo("logs", "a.txt", "over"));
        assertEquals("over", FileUtil.readFrom("logs", "a.txt"));
        // A missing file reads as empty text.
        assertEquals("", FileUtil.readFrom("logs", "new.txt"));
    }

    @Test
    public void readsFromAssets() {
        assertTrue(FileUtil.readFromAssets("version.ini").contains("version=1.0.0"));
        // A missing asset gives null, unlike readFrom's empty text.
        assertNull(FileUtil.readFromAssets("missing.ini"));
    }

    @Test
    public void zipsAFolderTreeBesideIt() throws Exception {
        File logs = new File(CommonUtil.getDirPath("crash"));
        assertTrue(new File(logs, "sub").mkdirs());
        write(new File(logs, "a.log"), "crash a".getBytes());
        write(new File(logs, "sub/b.log"), "crash b".getBytes());

        // Zips the folder into a file beside it and returns that file's path.
        String zipPath = FileUtil.zipFile(logs.getPath(), FileUtil.ZIP_SIZE_MAX);

        assertEquals(logs.getParent(), new File(zipPath).getParent());
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
            assertArrayEquals("crash b".getBytes(), zip.getInputStream(zip.getEntry("crash/sub/b.log")).readAllBytes());
        }
        Collections.sort(names);
        // Entries are rooted at the folder's own name and include directory entries; the names are
        // sorted because zip order is not asserted.
        assertEquals("[crash/, crash/a.log, crash/sub/, crash/sub/b.log]", names.toString());
    }

    @Test
    public void zipOverTheLimitIsDropped() throws Exception {
        File dir = new File(CommonUtil.getDirPath("big"));
        byte[] noise = new byte[4096];
        new Random(1).nextBytes(noise);
        write(new File(dir, "noise.bin"), noise);

        // Random bytes do not compress, so the zip passes the limit of 1 and an empty path is
        // returned.
        assertEquals("", FileUtil.zipFile(dir.getPath() + "/noise.bin", 1));
        // Only the source file remains, so the oversized zip was deleted.
        assertEquals(1, dir.list().length);
        // A missing file also gives an empty path.
        assertEquals("", FileUtil.zipFile(dir.getPath() + "/none.bin", 1));
    }

    @Test
    public void fileNameRules() {
        assertEquals("b.log", FileUtil.getFileName("/a/b.log"));
        // A path ending in a slash has an empty name, while an empty path gives null.
        assertEquals("", FileUtil.getFileName("/a/"));
        assertNull(FileUtil.getFileName(""));
        // A UUID-shaped random name with the suffix appended.
        assertTrue(FileUtil.getRandomFileName(".zip").matches("[0-9a-f-]{36}\\.zip"));
        assertNull(FileUtil.getRandomFileName(null));
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
