package com.sy277.app.appstore.audit.data.model.recommended;

/**
 * The "load more" row of the recommended list.
 */
public class LoadMoreVo {
}
