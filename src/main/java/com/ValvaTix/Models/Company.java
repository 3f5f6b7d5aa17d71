package com.ValvaTix.Models;

/**
 * The texts of one company's pages, from Company?Comp_id=.
 */
public class Company {
    private String AboutUs;
    private String OurNew;
    private String Queries;

    public String getAboutUs() {
        return AboutUs;
    }

    public String getOurNew() {
        return OurNew;
    }

    public String getQueries() {
        return Queries;
    }
}
