/*
 * One process-wide holder for the game values that CrashLog copies into each report. Its fields
 * stay null until the game sets them, and a report reads whatever they hold at the moment it is
 * built.
 */
package com.snail.mobilesdk.collect.crash;

/**
 * The game's values that each crash report carries.
 */
public class CatcherInfo {

    /**
     * Created lazily by getInstance; CrashLog starts with this instance but switches to whatever
     * CatcherInfo initExceptionCatcher is given.
     */
    private static CatcherInfo sInstance;

    private String gameId;
    private String channelName;
    private String channelID;
    private String gameFilePath;
    private String roleName;
    private String account;

    /**
     * Synchronized so two threads racing on first use cannot create two instances.
     */
    public static synchronized CatcherInfo getInstance() {
        if (sInstance == null) {
            sInstance = new CatcherInfo();
        }
        return sInstance;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getGameFilePath() {
        return gameFilePath;
    }

    public void setGameFilePath(String gameFilePath) {
        this.gameFilePath = gameFilePath;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
