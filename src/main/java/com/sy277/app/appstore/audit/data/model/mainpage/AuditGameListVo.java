/*
 * Holds a list of AuditGameInfoVo as its data part, with a getter and no setter.
 */
package com.sy277.app.appstore.audit.data.model.mainpage;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of games.
 */
public class AuditGameListVo extends BaseVo {

    private List<AuditGameInfoVo> data;

    public List<AuditGameInfoVo> getData() {
        return data;
    }
}
