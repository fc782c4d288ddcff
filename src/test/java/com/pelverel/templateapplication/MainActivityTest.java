package com.pelverel.templateapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.pelverel.libapplicationkit.ApplicationActivity;
import com.snail.mobilesdk.core.MobileSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File files;
    private File kept;
    private File downloaded;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        files = app.getFilesDir();
        kept = new File(app.getDir("libs", Context.MODE_PRIVATE), "libfmod.so");
        downloaded = new File(files, "dll/libapp.so");
        downloaded.getParentFile().mkdirs();
        write(kept, "fmod");
        write(downloaded, "app");
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static List<String> libraryLog() {
        return ShadowLog.getLogsForTag("LibraryManager").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startsFullScreenWiredAndDropsCachedLibrariesOfAnotherVersion() throws IOException {
        write(new File(files, "version.ini"), "[app]\nversion=0.9.0\n");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getWindow().getDecorView().isShown());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getActionBar());
        assertEquals(activity, ApplicationActivity.getContext());
        assertNotNull(MobileSDK.getContext());
        assertFalse(kept.exists() || downloaded.exists());
        assertEquals(List.of("loaded uuid_shared", "loaded googlebreakpad", "loaded fmod", "loaded fmodstudio",
                "loaded devicemonitor", "loaded app"), libraryLog());
    }

    @Test
    public void keepsCachedLibrariesOfTheSameVersionAndLogsTheOnesThatFailToLoad() throws IOException {
        write(new File(files, "version.ini"), "[app]\nversion=1.0.0\n");

        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(kept.exists());
        assertEquals(List.of("loaded uuid_shared", "loaded googlebreakpad", "failed to load libfmod.so",
                "loaded fmodstudio", "loaded devicemonitor", "failed to load libapp.so"), libraryLog());
    }
}
