/*
 * Extends the common answer type with one extra string that holds the data part as raw JSON text,
 * set and read as is.
 */
package com.sy277.app.appstore.audit.data.model;

import com.sy277.app.core.data.model.BaseVo;

/**
 * An answer whose data part is kept as its JSON text.
 */
public class AuditBaseVo extends BaseVo {

    private String jsonResult;

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
