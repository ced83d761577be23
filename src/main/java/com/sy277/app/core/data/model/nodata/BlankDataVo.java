package com.sy277.app.core.data.model.nodata;

/**
 * A blank spacer row of a list.
 */
public class BlankDataVo {
}
