/*
 * Holds an action passed in by a game's SDK as parsed data: the account's uid, username and token,
 * the action string, and a ParamsBean with the target game's id and type. params is null when the
 * action carries none, so callers check it before reading gameid.
 */
package com.sy277.app.core.data.model.sdk;

/**
 * An action handed over by a game's SDK: the account and what to open.
 */
public class SdkAction {

    private int uid;
    private String username;
    private String token;
    private String action;
    private ParamsBean params;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getAction() {
        return action;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private int gameid;
        private int game_type;

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }
    }
}
