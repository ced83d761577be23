/*
 * Profile data of a community user. The id, nickname and icon have setters, while the level and
 * the comment, praise and verify counts are read-only.
 */
package com.sy277.app.core.data.model.community;

/**
 * A community user as shown beside comments, questions and answers.
 */
public class CommunityInfoVo {

    private int user_id;
    private String user_nickname;
    private String user_icon;
    /**
     * The level is kept as text, not a number, so a caller that compares levels must parse them
     * first.
     */
    private String user_level;
    /**
     * The counters have no setters, so they stay 0 until filled from outside these methods.
     */
    private int comment_count;
    private int be_praised_count;
    private int question_verify_count;
    private int answer_verify_count;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_level() {
        return user_level;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getBe_praised_count() {
        return be_praised_count;
    }

    public int getQuestion_verify_count() {
        return question_verify_count;
    }

    public int getAnswer_verify_count() {
        return answer_verify_count;
    }
}
