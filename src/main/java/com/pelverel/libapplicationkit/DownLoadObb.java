/*
 * Checks whether the expansion file for the installed version code is present. If it is not, and
 * the manifest meta-data sets isSupportObb, it shows a dialog whose only button finishes the
 * activity. Presence is judged from the file name built by Helpers and an expected size read from
 * version.ini. The dialog text is Chinese or English according to the language stored in the
 * "TorteTroLanguage" preferences, and getResourcePath gives the writable base directory.
 */
package com.pelverel.libapplicationkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;
import java.io.IOException;

public class DownLoadObb {
	public static void downLoadObb(final Activity activity) {
		//load by google play
		if (expansionFilesDelivered(activity)) {
			return;
		}
		if (isSupportObb(activity)) {
			String title, message, btn_ok;
			SharedPreferences preference = activity.getSharedPreferences(
					"TorteTroLanguage", Context.MODE_PRIVATE);
			String selectLanguage = preference.getString("selectLanguage","english");
			// Only simplified Chinese gets the Chinese text; every other stored value, or none,
			// gets English.
			if("chineses".equals(selectLanguage)){
				title = "提示";
				message = "不好意思,因资料下载出现问题,烦请删除现有游戏资料,至Google play商店重新下载即可顺利游戏喔!";
				btn_ok = "确定";
			}else {
				title = "Tips";
				message = "Sorry, due to the resources download issue, please uninstall the games and reinstall from google play store in order login as usual!";
				btn_ok = "Confirm";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setMessage(message);
			// Not cancelable, so the dialog can only be left through the button, which finishes
			// the activity.
			builder.setCancelable(false);
			builder.setPositiveButton(btn_ok,new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			builder.show();
		}
	}

	private static boolean expansionFilesDelivered(Context context) {
		// The cast throws ClassCastException when the context is not an Activity.
		int version = getVersionCode((Activity) context);
		String fileName = Helpers.getExpansionAPKFileName(context, true, version);
		// Stays 0 when version.ini cannot be read or has no obbSize; a non-numeric value throws
		// NumberFormatException, which the IOException handler does not catch.
		long mainFileLength = 0;
		try {
			IniReader iniReader = new IniReader(context, "version.ini", true);
			String ini_obbSize = iniReader.getValue("app", "obbSize");
			if(ini_obbSize != null && !"".equals(ini_obbSize)){
				mainFileLength = Long.valueOf(ini_obbSize);
			}		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Helpers.doesFileExist(context, fileName, mainFileLength, false);
	}
	
	public static boolean isSupportObb(final Context context) {
	    // Stays false for a null context, a missing flag or any failure while looking up the
	    // package.
	    boolean is = false;
        if(context != null) {
            try {                
    	        ApplicationInfo applicationInfo = context.getPackageManager()
    	                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);                
    	        if(applicationInfo != null && applicationInfo.metaData != null) {
    	            is = applicationInfo.metaData.getBoolean("isSupportObb");
    	        }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return is;
    }
	
	public static String getObbName(final Activity activity) {
	    // This is the same name that expansionFilesDelivered looks for.
	    return Helpers.getExpansionAPKFileName(activity, true, getVersionCode(activity));
	}
	
	public static int getVersionCode(Activity activity) {  
        // Stays 0 when the activity is null or the package is not found.
        int versionCode = 0;
        if(activity != null){
            try {  
                PackageInfo packageInfo = activity.getPackageManager() 
                .getPackageInfo(activity.getPackageName(), 0);
                versionCode = packageInfo.versionCode;  
            } catch (NameNotFoundException e) {  
            //ignore
            }  
        }
        return versionCode;
    }
	

	public static String getResourcePath(final Context context) {
		File externFile = context.getExternalFilesDir(null);
		String strPath;
		// External app storage is used when available, otherwise a "snailfiles" folder under
		// internal storage; both paths end with a slash so callers can append file names.
		if (externFile != null) {
			strPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			strPath = context.getFilesDir().getAbsolutePath() + "/snailfiles/";
		}
		return strPath;
	}
}
