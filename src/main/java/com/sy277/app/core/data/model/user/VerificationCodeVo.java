/*
 * Server reply to a verification code request, carrying the shared BaseVo status plus one string
 * payload read through getData.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a verification code request: data is the code's token.
 */
public class VerificationCodeVo extends BaseVo {

    private String data;

    public String getData() {
        return data;
    }
}
