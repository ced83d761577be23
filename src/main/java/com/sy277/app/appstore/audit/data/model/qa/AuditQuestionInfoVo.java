/*
 * Holds one question and its first answers as read-only data: qid, the text, a_count,
 * last_answer_time and answer_list. There are no setters, so every field keeps its default (null
 * or 0) unless something outside the class fills it.
 */
package com.sy277.app.appstore.audit.data.model.qa;

import java.util.List;

/**
 * A question (问答) about a game, with its first answers.
 */
public class AuditQuestionInfoVo {

    private String qid;
    private String content;
    private int a_count;
    private long last_answer_time;
    private List<String> answer_list;

    public String getQid() {
        return qid;
    }

    public String getContent() {
        return content;
    }

    public int getA_count() {
        return a_count;
    }

    public long getLast_answer_time() {
        return last_answer_time;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }
}
