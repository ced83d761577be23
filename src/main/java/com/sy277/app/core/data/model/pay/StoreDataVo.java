/*
 * Wraps the StoreDataBean setup in the common answer type; data is null when absent.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of the recharge page's setup.
 */
public class StoreDataVo extends BaseVo {

    private StoreDataBean data;

    public StoreDataBean getData() {
        return data;
    }
}
