/*
 * Immutable header row: the description is fixed at construction and only read afterwards.
 */
package com.sy277.app.core.data.model.transaction;

/**
 * The header row of the choose-game list.
 */
public class TradeHeaderVo {

    private String description;

    public TradeHeaderVo(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
