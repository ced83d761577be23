/*
 * Plain title and description strings with getters only, so they are filled by parsing and never
 * changed.
 */
package com.sy277.app.core.data.model.rebate;

/**
 * A rebate question and its answer (read from the bundled JSON).
 */
public class RebateProVo {

    private String pro_title;
    private String pro_description;

    public String getPro_title() {
        return pro_title;
    }

    public String getPro_description() {
        return pro_description;
    }
}
