package com.sy277.app.core.data.model.rebate;

/**
 * The empty row of the rebate list.
 */
public class RebateEmptyDataVo {
}
