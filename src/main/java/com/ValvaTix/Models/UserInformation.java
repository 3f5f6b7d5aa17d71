/*
 * A plain holder of the user's fields, named as the server's keys. Every field has a getter; only
 * the phone number has a setter, so it is the one value callers can change after the object is
 * made.
 */
package com.ValvaTix.Models;

/**
 * The user as the server stores it; Phonenumber comes without its leading 0.
 */
public class UserInformation {
    private String Id;
    private String Firstname;
    private String Lastname;
    private String Phonenumber;
    private String Image;
    private boolean Block;

    public String getId() {
        return Id;
    }

    public String getFirstname() {
        return Firstname;
    }

    public String getLastname() {
        return Lastname;
    }

    public String getPhonenumber() {
        return Phonenumber;
    }

    /**
     * The only setter, so the phone number can be replaced in a loaded object.
     */
    public void setPhonenumber(String phonenumber) {
        Phonenumber = phonenumber;
    }

    public String getImage() {
        return Image;
    }

    public boolean isBlock() {
        return Block;
    }
}
