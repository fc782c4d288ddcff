/*
 * Stand-in for the Google Play games service: achievements log what they get under "PlayGame".
 */
package com.snail.google.gameservice;

import android.app.Activity;
import android.util.Log;

public class PlayGame {
    public static class Achievements {
        public static void unlock(String achievementId) {
            Log.i("PlayGame", "unlock " + achievementId);
        }

        public static void showAllAchievements(Activity activity) {
            Log.i("PlayGame", "show all achievements");
        }
    }
}
