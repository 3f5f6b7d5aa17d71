/*
 * Holds one access token string behind a getter and setter.
 */
package com.ValvaTix.Models;

public class AuthToken {

    String access_token ;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
