package com.pelverel.libapplicationkit;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Loads the engine's native libraries, preferring an updated copy downloaded to the writable
 * folder over the one packaged with the app.
 */
public class LibraryManager {
    private static final String TAG = "LibraryManager";

    /**
     * A copy at sdPath newer than the kept one is copied into getDir("libs") as soName and loaded
     * from there; else the kept copy is loaded; else the packaged library libName. A library that
     * fails to load is logged.
     */
    public static void loadFromSdCard(Context context, String sdPath, String soName, String libName) {
        File sdFile = new File(sdPath);
        // The app-private libs folder, which getDir creates when it is missing.
        File kept = new File(context.getDir("libs", Context.MODE_PRIVATE), soName);
        try {
            // Compares modification times only. The copy gets a new time when it is written, so
            // the same sdFile is not copied again.
            if (sdFile.exists() && (!kept.exists() || sdFile.lastModified() > kept.lastModified())) {
                // If the copy throws, control goes straight to the catch, and no library is loaded
                // at all, not even the packaged one.
                copy(sdFile, kept);
            }
            if (kept.exists()) {
                // System.load needs the absolute path of the file.
                System.load(kept.getAbsolutePath());
                Log.i(TAG, "loaded " + kept.getAbsolutePath());
            } else {
                System.loadLibrary(libName);
                Log.i(TAG, "loaded " + libName);
            }
        } catch (IOException | UnsatisfiedLinkError | SecurityException e) {
            // Failures are logged, not rethrown, so the caller goes on without the library.
            Log.e(TAG, "failed to load " + soName, e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (Source in = Okio.source(from); BufferedSink out = Okio.buffer(Okio.sink(to))) {
            out.writeAll(in);
        }
    }
}
