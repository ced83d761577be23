package com.sy277.app.appstore.audit.data.model.information;

/**
 * The title row of the information list.
 */
public class InformationTitleVo {
}
