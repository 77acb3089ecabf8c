package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the token-to-ticket request: retCode "200" with an encrypted ticket. The token is
 * replaced by the ticket-login url once the ticket is decrypted.
 */
public class TokenToTicketBean implements IGsonBean, IPatchBean {

    private String retCode;
    private String ticket;
    private String token;

    public String getRetCode() {
        return retCode;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
