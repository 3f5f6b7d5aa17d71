package com.ValvaTix.Models;

import java.io.Serializable;

/**
 * An insurance or brokerage company as the Company list gives it; type 2 marks a brokerage.
 */
public class AllCompany implements Serializable {
    public int id;
    public String Title;
    private String Logo;
    private int type;
    private int logoDrawable;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return Logo;
    }

    public int getType() {
        return type;
    }

    public int getLogoDrawable() {
        return logoDrawable;
    }
}
