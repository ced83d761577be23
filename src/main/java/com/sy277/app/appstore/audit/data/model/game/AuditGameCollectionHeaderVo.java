/*
 * Holds only a description string, set through its setter, for the row above a collection's games.
 */
package com.sy277.app.appstore.audit.data.model.game;

/**
 * The header row of a game collection.
 */
public class AuditGameCollectionHeaderVo {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
