package com.snail.mobilesdk.collect;

/**
 * The game's current scene, reported with crashes and stutter reports.
 */
public class GameScene {

    /**
     * Starts as an empty string, not null; setSceneId stores whatever it is given, null included.
     */
    private static String sSceneId = "";

    public static void setSceneId(String sceneId) {
        sSceneId = sceneId;
    }

    public static String getSceneId() {
        return sSceneId;
    }
}
