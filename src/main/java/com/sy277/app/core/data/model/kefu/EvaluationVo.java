/*
 * Exposes only data.type, through getType, which returns 0 when data is absent so callers need no
 * null check.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a message to a kefu: data.type echoes the kind sent (1 option, -1 feedback).
 */
public class EvaluationVo extends BaseVo {

    private DataBean data;

    public int getType() {
        return data == null ? 0 : data.type;
    }

    public static class DataBean {
        private int type;
    }
}
