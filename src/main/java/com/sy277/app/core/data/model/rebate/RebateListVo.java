/*
 * Holds the parsed list of RebateInfoVo entries; data is null when the answer carries none.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's recharges that a rebate (返利) can be applied for.
 */
public class RebateListVo extends BaseVo {

    private List<RebateInfoVo> data;

    public List<RebateInfoVo> getData() {
        return data;
    }
}
