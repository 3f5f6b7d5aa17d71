package com.ValvaTix.SectionDoctors;

import java.io.Serializable;

/**
 * What a doctors and pharmacists search asks for, kept so later pages ask the same.
 */
public class SearchInput implements Serializable {
    private String City;
    private String CompanyName;
    private String type;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
