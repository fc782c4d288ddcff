/*
 * Parses the whole file once, in the constructor, into a map from section name to that section's
 * key/value map. Lookups afterwards only read these maps. Lines are trimmed, and key lines before
 * the first header are ignored. A repeated section or key replaces the earlier one.
 */
package com.pelverel.libapplicationkit;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ini file ("[section]" headers, "key=value" lines, ";" or "#" comments) from the app's
 * assets or from a file path.
 */
public class IniReader {

    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public IniReader(Context context, String path, boolean fromAssets) throws IOException {
        InputStream in = fromAssets ? context.getAssets().open(path) : new FileInputStream(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            Map<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // The name inside the brackets is trimmed too, so "[ net ]" is stored as "net".
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new HashMap<String, String>();
                    sections.put(line.substring(1, line.length() - 1).trim(), section);
                } else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    int i = line.indexOf('=');
                    section.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } finally {
            // Closing the reader also closes the underlying stream, even when parsing throws.
            reader.close();
        }
    }

    /**
     * The value of key in section, or null when either is missing.
     */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
