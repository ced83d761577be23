/*
 * Holds the answer to a game booking request, where data wraps the op string that tells which of
 * booking or unbooking was done.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of (un)booking a game: op says which was done.
 */
public class GameAppointmentOpVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String op;

        public String getOp() {
            return op;
        }
    }
}
