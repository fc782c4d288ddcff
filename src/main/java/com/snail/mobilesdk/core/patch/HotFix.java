/*
 * Injects patch classes into the running app by putting dex elements from version-matched jars at
 * the front of the application class loader's lookup list. patch lists the jars in the private
 * patch directory whose names match the current versionName and sorts them by descending name. It
 * loads them with a DexClassLoader, then uses reflection on the BaseDexClassLoader pathList and
 * its dexElements array to put the new elements ahead of the existing ones. Class lookup walks
 * dexElements in order, so a class found in a patch shadows the installed copy. Classes the loader
 * had already loaded before patch ran stay as they were.
 */
package com.snail.mobilesdk.core.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class HotFix {

    private static final String TAG = "HotFix";

    /**
     * Catches every exception and only logs it. The one change to the loader is the final setField
     * in loadPatchesAboveIceCreamSandwich, so a failure at any earlier step leaves the class
     * loader as it was.
     */
    public static void patch(Context context) {
        try {
            loadPatches(context);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    private static void loadPatches(Context context) throws Exception {
        // Patching runs only on API 21 (LOLLIPOP) and above; on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadPatchesAboveIceCreamSandwich(context);
        }
    }

    private static void loadPatchesAboveIceCreamSandwich(Context context) throws Exception {
        ClassLoader classLoader = context.getClassLoader();
        // Other loader types are left alone, because the reflective reads below depend on the
        // BaseDexClassLoader layout.
        if (classLoader instanceof PathClassLoader) {
            // getDeclaredField does not search superclasses, so the class that declares pathList
            // (BaseDexClassLoader) is passed instead of the loader's runtime class.
            Object pathList = getField(classLoader, "pathList",
                    BaseDexClassLoader.class);
            Object dexElements = getField(pathList, "dexElements",
                    pathList.getClass());

            Log.d(TAG, "dex elements is: " + dexElements);

            // This loader exists only so its pathList builds Element objects for the patch jars;
            // those elements are taken from it below. Optimized output goes to the private "dex"
            // directory.
            ClassLoader dexClassLoader = new DexClassLoader(getDexPath(context),
                    context.getDir("dex", Context.MODE_PRIVATE).getPath(),
                    null, classLoader);

            Object newPathList = getField(dexClassLoader, "pathList",
                    BaseDexClassLoader.class);

            Object newDexElements = getField(newPathList, "dexElements",
                    newPathList.getClass());

            Log.d(TAG, "new dex elements is: " + newDexElements);

            // patch elements go first so their classes win over the installed ones
            Object allDexElements = combineObjectArrays(newDexElements, dexElements);
            Log.d(TAG, "combined dex elements is: " + allDexElements);

            // Swaps in the combined array. This is the only mutation of the app loader, and it
            // must come last so that any earlier failure leaves the loader untouched.
            setField(pathList, "dexElements", allDexElements, pathList.getClass());
        }
    }

    private static void loadPatchesUnderIceCreamSandwich() {

    }

    /**
     * Builds the path string by putting File.pathSeparator before each jar, so the result starts
     * with the separator. For example, with b and a jars it is ":/…/1.2_b.jar:/…/1.2_a.jar". It
     * returns "" when the directory is empty or unreadable, or when versionName is null.
     */
    private static String getDexPath(Context context) throws Exception {
        StringBuilder dexPath = new StringBuilder();
        String programPath = getPatchPath(context);
        File patchDir = new File(programPath);
        File[] patches = patchDir.listFiles();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String versionName = info.versionName;
        if (versionName != null && patches != null && patches.length > 0) {
            List<Patch> patchList = new ArrayList<>();
            for (File file : patches) {
                String name = file.getName();
                // With versionName "1.2", "1.2.jar" and "1.2_3.jar" match, while "1.20.jar",
                // "1.2_3.dex" and "antidex.jar" do not.
                if (!TextUtils.isEmpty(name) && (name.equals(versionName + ".jar") || name.startsWith(versionName + "_")) && name.endsWith(".jar")) {
                    Patch p = new Patch();
                    p.name = name;
                    p.path = file.getPath();
                    patchList.add(p);
                }
            }
            // Descending name order means "1.2_b.jar" is placed before "1.2_a.jar". Earlier
            // entries take precedence in the lookup.
            Collections.sort(patchList);
            for (Patch patch : patchList) {
                Log.d(TAG, "patch name is " + patch.name + " , append to dexPath.");
                dexPath.append(File.pathSeparator).append(patch.path);
            }
        }
        Log.d(TAG, "dex path is: " + dexPath.toString());
        return dexPath.toString();
    }

    /**
     * Copies the asset antidex.jar into the patch directory once; if the file already exists, it
     * is not overwritten. The whole asset is read into memory before it is written.
     */
    private static void prepareAntiDexFile(Context context) throws Exception {
        File file = new File(getAntiDexPatchPath(context));
        if (!file.exists()) {
            BufferedSource src = null;
            BufferedSink out = null;
            try {
                src = Okio.buffer(Okio.source(context.getAssets().open("antidex.jar")));
                out = Okio.buffer(Okio.sink(file));
                byte[] bytes = src.readByteArray();
                out.write(bytes);
            } finally {
                if (src != null) {
                    src.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    public static String getPatchPath(Context context) {
        return context.getDir("patch", Context.MODE_PRIVATE).getPath();
    }

    private static String getAntiDexPatchPath(Context context) {
        return new File(getPatchPath(context) + "/antidex.jar").getPath();
    }

    /**
     * The result array uses array1's component type, not Object, so that field.set accepts it for
     * the typed dexElements field. For example, lengths 2 and 3 give a 5-slot array: array1 fills
     * indexes 0–1 and array2 fills 2–4.
     */
    private static Object combineObjectArrays(Object array1, Object array2) {
        Class<?> clazz = array1.getClass();
        int length1 = Array.getLength(array1);
        int length2 = Array.getLength(array2);
        int length3 = length1 + length2;

        Object result = Array.newInstance(clazz.getComponentType(), length3);
        System.arraycopy(array1, 0, result, 0, length1);
        System.arraycopy(array2, 0, result, length1, length2);
        Log.d(TAG, "length1 is " + length1 + " , length2 is " + length2 + " , length3 is " + Array.getLength(result));
        return result;
    }

    private static void setField(Object instance, String fieldName,
                                 Object value, Class<?> classz)
            throws SecurityException, IllegalArgumentException,
            IllegalAccessException, NoSuchFieldException {
        Field field = classz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(instance, value);
    }

    private static Object getField(Object instance, String fieldName,
                                   Class<?> classz) throws IllegalArgumentException,
            IllegalAccessException, NoSuchFieldException {
        Field field = classz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    static class Patch implements Comparable<Patch> {
        String name;
        String path;

        // sorts by name in descending order
        @Override
        public int compareTo(Patch another) {
            // Inverts String.compareTo. "1.2_1.jar" sorts ahead of "1.2.jar" because '_' compares
            // greater than '.'. Also "1.2_2.jar" sorts ahead of "1.2_10.jar", because the
            // comparison is character by character, not numeric.
            return name.compareTo(another.name) > 0 ? -1 : (name.compareTo(another.name) < 0 ? 1 : 0);
        }
    }
}
