/*
 * An activity that checks whether the shared libraries stored under the writable path still match
 * the packaged app version, then loads them. onLoadNativeLibraries compares the app version in the
 * writable copy of version.ini with the packaged one. On a mismatch, deleteSOLibrarys removes both
 * the private libs copies and the dll files, and loadSOLibrarys then loads each name through
 * LibraryManager. Deletion and loading draw on one lazily built name list, so both cover the same
 * set. The lifecycle overrides only delegate to ApplicationActivity.
 */
package com.pelverel.templateapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.pelverel.libapplicationkit.ApplicationActivity;
import com.pelverel.libapplicationkit.ApplicationAdapter;
import com.pelverel.libapplicationkit.FileUtils;
import com.pelverel.libapplicationkit.IniReader;
import com.pelverel.libapplicationkit.LibraryManager;

import java.io.File;

public class MainActivity extends ApplicationActivity {

    /**
     * Library base names, null until getNativeLibraries fills it on first use.
     */
    private String[] _nativeLibraries = null;

    //----------------------------------------------------------------------------------------------
    // Activity Override
    //----------------------------------------------------------------------------------------------
    protected void onCreate(Bundle savedInstanceState) {
        // call super class implement
        super.onCreate(savedInstanceState);
    }
    protected void onResume() {
        // call super class implement
        super.onResume();
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        // call super class implement
        super.onWindowFocusChanged(hasFocus);
    }
    protected void onPause() {
        // call super class implement
        super.onPause();
    }
    protected void onDestroy() {
        // call super class implement
        super.onDestroy();
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    public void handleMessage(Message message) {
        int what = message.what;
    }
    //----------------------------------------------------------------------------------------------
    // ApplicationActivity Override
    //----------------------------------------------------------------------------------------------
    protected void onLoadNativeLibraries() {

        String strWritablePath = ApplicationAdapter.getWritablePath();

        File fileVersion = new File(strWritablePath+"/version.ini");

        // With no stored version.ini there is nothing to compare, so deletion is skipped and
        // loading goes straight ahead.
        if(fileVersion.exists())
        {
            try {
                IniReader iniDoc = new IniReader(this, strWritablePath+"/version.ini", false);
                IniReader iniPkg = new IniReader(this, "version.ini", true);

                String strVerDoc = iniDoc.getValue("app", "version");
                String strVerPkg = iniPkg.getValue("app", "version");

                // drop cached libraries when the packaged version differs from the stored one
                if(strVerPkg.compareTo(strVerDoc) != 0)
                {
                    deleteSOLibrarys(strWritablePath);
                }
            } catch (java.lang.Exception e) {
                // Any failure is only printed, and the cached libraries are kept and still loaded.
                // This includes compareTo throwing when either version value is null.
                e.printStackTrace();
            }
        }

        // Runs whether the version check was skipped, passed or failed, so loading is attempted on
        // every call.
        loadSOLibrarys(strWritablePath);
    }

    /**
     * Builds the array once and returns that same instance each time, so a caller that changed its
     * entries would change what later loads and deletes use.
     */
    private String[] getNativeLibraries() {
        if(_nativeLibraries == null)
        {
            _nativeLibraries = new String[]{
                    "uuid_shared",
                    "googlebreakpad",
                    "fmod",
                    "fmodstudio",
                    "devicemonitor",
                    "app"
            };
        }
        return _nativeLibraries;
    }

    /**
     * For base name fmod and path /data/w, this passes /data/w/dll/libfmod.so, libfmod.so and fmod
     * to LibraryManager. Names go in array order, from uuid_shared first to app last.
     */
    private void loadSOLibrarys(String path) {
        String[] libs = getNativeLibraries();
        for (String lib : libs) {
            LibraryManager.loadFromSdCard(this,path+"/dll/lib" + lib + ".so", "lib" + lib + ".so", lib);
        }
    }

    /**
     * Clears the copies in the private libs directory before the sources under dll, trying every
     * name even when some files are absent.
     */
    private void deleteSOLibrarys(String path)
    {
        String[] libs = getNativeLibraries();

        for (String lib : libs) {
            deleteSo("lib" + lib + ".so");
        }

        for (String lib : libs) {
            FileUtils.deleteFile(path+"/dll/lib" + lib + ".so");
        }
    }

    /**
     * getDir returns the app-private directory for the name libs, creating it if needed. A missing
     * file is skipped, and a failed delete is ignored.
     */
    private void deleteSo(String soName)
    {
        File dir = this.getDir("libs", Context.MODE_PRIVATE);
        File soFile = new File(dir, soName);
        if(soFile.exists())
        {
            soFile.delete();
        }
    }

}
