package com.sy277.app.core.data.model.mainpage;

/**
 * The anti-addiction footer of a home page list.
 */
public class AntiAddictionVo {
}
