package com.ValvaTix.Models;

import java.io.Serializable;

/**
 * One service a company offers, with its logo and description.
 */
public class Service implements Serializable {
    private String Name;
    private String Logo;
    private String Content;

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getContent() {
        return Content;
    }
}
