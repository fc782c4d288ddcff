/*
 * Singleton wrapper that opens the Google Play Games achievements screen and unlocks achievements
 * by ID through PlayGame.Achievements.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;

import com.snail.google.gameservice.PlayGame;

public class NxGoogle {
    private static class NxGooglesSelf{
        private static final NxGoogle INSTANCE = new NxGoogle();
    }
    public static NxGoogle getInstance(){
        return NxGoogle.NxGooglesSelf.INSTANCE;
    }
    //谷歌成就
    public void GoogleShowAchievement(Activity activity){
        PlayGame.Achievements.showAllAchievements(activity);//显示所有成就
    }
    //如果有unlock
    public void GoogleReportAchievement(String achievementId){
        // The ID is passed on unchanged, with no local record of what was already unlocked.
        PlayGame.Achievements.unlock(achievementId);
    }
}
