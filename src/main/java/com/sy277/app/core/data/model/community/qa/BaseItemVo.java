/*
 * Carries a single int in data, which is 0 when the response had none.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of asking a question: data is the new question's id.
 */
public class BaseItemVo extends BaseVo {

    private int data;

    public int getData() {
        return data;
    }
}
