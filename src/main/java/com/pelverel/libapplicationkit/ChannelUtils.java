/*
 * Works out the distribution channel from the SNAIL_CHANNEL_NAME meta-data and picks languages
 * from it. The four is* checks compare that meta-data with the platform constants and cache a true
 * answer in a static flag. AutoSelectLanguage writes the initial "selectLanguage" and "isFirstRun"
 * values into the "TorteTroLanguage" preferences. getSelectLanguage and
 * setMobileSDKRequestPermissionLanguage read the stored choice back, while setMobileSDKLanguage
 * sets the SnailUtil language from the channel alone. setSelectLanguage overwrites the stored
 * choice directly.
 */
package com.pelverel.libapplicationkit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.snail.mobilesdk.helper.SnailUtil;

import java.util.Locale;

/**
 * Reads the SNAIL_CHANNEL_NAME meta-data to decide regional behaviour and stores the chosen
 * language in the "TorteTroLanguage" preferences.
 */
public class ChannelUtils {
    
    /**
     * These are cached channel answers that only ever move from false to true, so a negative
     * result is checked against the meta-data again on every call.
     */
    private static boolean b_isOverSea = false;
    
    private static boolean b_isTaiWan = false;
    
    private static boolean b_isAmerican = false;
    
    private static boolean b_isAmazon = false;
    
    /**
     * Starts true and is changed only by AutoSelectLanguage on an American or Amazon channel,
     * which copies in the stored "isFirstRun" value.
     */
    private static boolean b_isFirstRun = true;
    
    public static final String LANGUAGE_KOREA = "";
    public static final String LANGUAGE_SIMPLIFIED = "chineses";
    public static final String LANGUAGE_TRADITIONAL = "chineset";
    public static final String LANGUAGE_ENGLISH = "english";
    public static final String LANGUAGE_SPANISH = "spain";
    public static final String LANGUAGE_PORTUGUESE = "portugal";
    public static final String LANGUAGE_TURKISH = "";
    public static final String LANGUAGE_THAILAND = "thailand";
    public static final String LANGUAGE_FRENCH = "french";
    public static final String LANGUAGE_GERMAN = "german";
    public static final String LANGUAGE_ARAB = "arab";
    public static final String LANGUAGE_RUSSIAN = "russian";
    
    /**
     * These are the values the is* checks match against the SNAIL_CHANNEL_NAME meta-data.
     */
    public static final String PLATFORM_ANDROID_TAIWAN = "android_taiwan"; 
    public static final String PLATFORM_ANDROID_TAIWANTHIRD = "android_taiwan_third"; 
    public static final String PLATFORM_ANDROID_AMERICAN = "android_american"; 
    public static final String PLATFORM_ANDROID_AMAZON = "android_amazon"; 
    
    public static boolean isOverSea(final Activity pActivity)
    {
        if (b_isOverSea) return b_isOverSea;
        
        // True for any of the four platform values; the meta-data is read again for each
        // comparison, up to four times.
        if (PLATFORM_ANDROID_TAIWAN.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))
                || PLATFORM_ANDROID_TAIWANTHIRD.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))
                || PLATFORM_ANDROID_AMERICAN.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME")) 
                || PLATFORM_ANDROID_AMAZON.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))) {
            b_isOverSea = true;
        }
        
        return b_isOverSea;
    }
    
    public static boolean isTaiWan(final Activity pActivity)
    {
        if (b_isTaiWan) return b_isTaiWan;
        
        // Either Taiwan value counts, and both are also among the values that make isOverSea true.
        if (PLATFORM_ANDROID_TAIWAN.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME")) || 
                PLATFORM_ANDROID_TAIWANTHIRD.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))) {
            b_isTaiWan = true;
        }
        
        return b_isTaiWan;
    }
    
    public static boolean isAmerican(final Activity pActivity)
    {
        if (b_isAmerican) return b_isAmerican;
        
        if (PLATFORM_ANDROID_AMERICAN.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))) {
            b_isAmerican = true;
        }
        
        return b_isAmerican;
    }
    
    public static boolean isAmazon(final Activity pActivity)
    {
        if (b_isAmazon) return b_isAmazon;
        
        if (PLATFORM_ANDROID_AMAZON.equals(ApplicationAdapter.getMetaData(pActivity, "SNAIL_CHANNEL_NAME"))) {
            b_isAmazon = true;
        }
        
        return b_isAmazon;
    }
    
    public static void AutoSelectLanguage(final Activity pActivity)
    {
        // Channels that are not overseas leave the preferences untouched.
        if (ChannelUtils.isOverSea(pActivity)) {
            SharedPreferences preference = pActivity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
            Editor editor = preference.edit();
            
            // Taiwan overwrites the choice with traditional Chinese on every call, so a language
            // set earlier through setSelectLanguage does not survive the next call.
            if (ChannelUtils.isTaiWan(pActivity)) {
                editor.putBoolean("isFirstRun", false);
                editor.putString("selectLanguage", LANGUAGE_TRADITIONAL);
                editor.commit();
            } else if (ChannelUtils.isAmerican(pActivity) || ChannelUtils.isAmazon(pActivity)){
                // On American and Amazon channels only the first run picks a language: device
                // language "zh" gives simplified Chinese and any other, such as "fr", gives
                // English; later runs keep the stored choice.
                b_isFirstRun = preference.getBoolean("isFirstRun", true);
                if (b_isFirstRun) {
                    String curLanuage = LANGUAGE_ENGLISH;
                    
                    Locale locale = pActivity.getResources().getConfiguration().locale;
                    String strLanguage = locale.getLanguage();

                    if (strLanguage.equals("zh")) {
                        curLanuage = LANGUAGE_SIMPLIFIED;
                    }
                    
                    editor.putBoolean("isFirstRun", false);
                    editor.putString("selectLanguage", curLanuage);
                    editor.commit();
                }
            }
        }
    }
    
    public static void setMobileSDKLanguage(final Activity pActivity)
    {
        // Other channels leave the SDK language as it was.
        if (ChannelUtils.isTaiWan(pActivity)) {
            SnailUtil.setSelectedLanguage("zh_TW");
        } else if (ChannelUtils.isAmerican(pActivity) || ChannelUtils.isAmazon(pActivity)) {
            SnailUtil.setSelectedLanguage("en");
        }
    }

    public static void setMobileSDKRequestPermissionLanguage(final Activity pActivity)
    {
        if (ChannelUtils.isAmerican(pActivity) || ChannelUtils.isAmazon(pActivity)) {
            SharedPreferences preference = pActivity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
            // A missing value defaults to "english"; only simplified Chinese maps to zh_CN, and
            // every other stored value, traditional Chinese included, gives en.
            String selectLanguage = preference.getString("selectLanguage", "english");
            String language = "en";
            if(LANGUAGE_SIMPLIFIED.equals(selectLanguage)){
                language = "zh_CN";
            }
            SnailUtil.setSelectedLanguage(language);
        }
    }

    public static String getSelectLanguage(final Activity pActivity) {
        // A null activity yields English without reading the preferences.
        String language = LANGUAGE_ENGLISH;
        if(pActivity != null) {
            SharedPreferences pre = pActivity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
            language = pre.getString("selectLanguage", ChannelUtils.LANGUAGE_ENGLISH);
         }
        return language;
    }

    public static void setSelectLanguage(final Activity pActivity, final String language) {
        if(pActivity != null){
            SharedPreferences preference = pActivity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
            Editor editor = preference.edit();
            editor.putString("selectLanguage", language);
            editor.commit();
        }
        // Logged even when the activity is null and nothing was stored.
        Log.d("Language", "setSelectLanguage"+language);
    }
    public static boolean getFirstRuning(final Activity pActivity) {
        // The activity is not used; the result reflects the last AutoSelectLanguage run on an
        // American or Amazon channel, or true if none has happened.
        return b_isFirstRun;
    }
}
