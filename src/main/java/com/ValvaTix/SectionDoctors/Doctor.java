/*
 * Holds one search result record that Gson fills from server JSON and that is passed between
 * screens. It is Serializable so it can travel in fragment argument bundles.
 */
package com.ValvaTix.SectionDoctors;

import java.io.Serializable;

public class Doctor implements Serializable {
    /**
     * Stays 0 when the JSON has no id. CurrentDoctorFragment sends it as the id parameter of its
     * detail request.
     */
    public int id;
    /**
     * Gson fills these by exact field name, so the capitalised names must match the JSON keys. A
     * key absent from the response leaves its field null, and the detail screen then keeps that
     * field's rows hidden.
     */
    public String CompanyName, Name, type, Specialization,City, Address, FullAddress, HomePhone, MobilePhone;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpecialization() {
        return Specialization;
    }

    public void setSpecialization(String specialization) {
        Specialization = specialization;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

}
