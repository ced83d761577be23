/*
 * Holds one AuditGameInfoVo as its data part, the same type that the game lists use.
 */
package com.sy277.app.appstore.audit.data.model.game;

import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of the game detail.
 */
public class AuditGameDataVo extends BaseVo {

    private AuditGameInfoVo data;

    public AuditGameInfoVo getData() {
        return data;
    }
}
