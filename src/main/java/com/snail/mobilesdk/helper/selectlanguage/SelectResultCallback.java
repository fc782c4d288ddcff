package com.snail.mobilesdk.helper.selectlanguage;

/**
 * Hears the language code chosen in SnailUtil's language dialogs, such as "en" or "zh_CN".
 */
public interface SelectResultCallback {
    void dealSelectLanguage(String result);
}
