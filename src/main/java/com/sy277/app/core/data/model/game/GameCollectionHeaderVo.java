/*
 * Carries only the collection's description text, with a setter so a caller can fill it after
 * construction.
 */
package com.sy277.app.core.data.model.game;

/**
 * The header row of a game collection.
 */
public class GameCollectionHeaderVo {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
