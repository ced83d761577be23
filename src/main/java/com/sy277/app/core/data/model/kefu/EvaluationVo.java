package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a message to a kefu: type echoes the kind sent (1 option, -1 feedback).
 */
public class EvaluationVo extends BaseVo {

    private int type;

    public int getType() {
        return type;
    }
}
