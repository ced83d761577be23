package com.sy277.app.core.data.model.nodata;

/**
 * The "no more data" footer of a list.
 */
public class NoMoreDataVo {
}
