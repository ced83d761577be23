/*
 * Holds one saved account's username, password and time, fixed at construction;
 * UserDbManager.saveUser copies these into a row of the user table.
 */
package com.sy277.sdk.db;

/**
 * An account saved on this device: name, password and the time it last logged in.
 */
public class UserBean {
    private final String username;
    private final String password;
    /**
     * The time is stored unchanged in the INTEGER time column of the user table.
     */
    private final long time;

    public UserBean(String username, String password, long time) {
        this.username = username;
        this.password = password;
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public long getTime() {
        return time;
    }
}
