package com.vallevan.freeplayer.bean;

/**
 * The "data" of the login reply.
 */
public class LoginData {

    /**
     * This is the only field read from the login data, and it stays null when the reply carries no
     * token.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
