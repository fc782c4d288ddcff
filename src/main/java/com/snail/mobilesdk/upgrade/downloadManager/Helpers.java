package com.snail.mobilesdk.upgrade.downloadManager;

import android.os.Environment;

import com.snail.mobilesdk.upgrade.VersionUtil;

import java.io.File;

/**
 * Where a downloaded package is saved, and how its row in the Downloads table is found.
 */
public class Helpers {

	/** The shared downloads folder (VersionUtil.FOLDER) on the external storage, made when missing. */
	public static String getDownloadDir() {
		File dir = Environment.getExternalStoragePublicDirectory(VersionUtil.FOLDER);
		// mkdirs also returns false when the folder already exists.
		dir.mkdirs();
		return dir.getPath();
	}

	/** The last segment of the package's address, led by its version: 1.0.1_game.apk. */
	public static String getDownloadFileName(String appPath, String version) {
		// An address without '/' is used whole, since lastIndexOf gives -1.
		return version + "_" + appPath.substring(appPath.lastIndexOf('/') + 1);
	}

	/**
	 * With getWhereArgsForData, this selects rows by path through a bound argument, as "_data =
	 * ?".
	 */
	public static String getWhereClauseForData(String column) {
		return column + " = ?";
	}

	public static String[] getWhereArgsForData(String path) {
		return new String[]{path};
	}
}
