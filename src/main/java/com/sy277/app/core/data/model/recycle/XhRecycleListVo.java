/*
 * Holds the parsed answer's data list, which is null when the answer carries none; each entry
 * nests its own sub-account list.
 */
package com.sy277.app.core.data.model.recycle;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * 可回收小号列表（按游戏分组）
 */
public class XhRecycleListVo extends BaseVo {
    private List<XhGameRecycleVo> data;

    public List<XhGameRecycleVo> getData() {
        return data;
    }
}
