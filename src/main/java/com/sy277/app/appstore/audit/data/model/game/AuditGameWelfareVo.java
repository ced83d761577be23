/*
 * Holds one benefit text, set once by the constructor; with no setter, an instance never changes.
 */
package com.sy277.app.appstore.audit.data.model.game;

/**
 * The welfare (福利) part of the game detail page.
 */
public class AuditGameWelfareVo {

    private String benefit_content;

    public AuditGameWelfareVo(String benefit_content) {
        this.benefit_content = benefit_content;
    }

    public String getBenefit_content() {
        return benefit_content;
    }
}
