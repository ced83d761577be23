/*
 * Holds the asker, question text, time and answer count for the row above the answers. It has no
 * constructor arguments and every field has a setter, so a caller fills it field by field.
 */
package com.sy277.app.appstore.audit.data.model.qa;

/**
 * The question row on top of a question's answers.
 */
public class AuditQADetailTopVo {

    private String user_icon;
    private String user_nickname;
    private String quesion_content;
    /**
     * qa_time is a long, and answerCount stays 0 until it is set; nothing here checks that
     * answerCount matches the length of any list.
     */
    private long qa_time;
    private int answerCount;

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getQuesion_content() {
        return quesion_content;
    }

    public void setQuesion_content(String quesion_content) {
        this.quesion_content = quesion_content;
    }

    public long getQa_time() {
        return qa_time;
    }

    public void setQa_time(long qa_time) {
        this.qa_time = qa_time;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }
}
