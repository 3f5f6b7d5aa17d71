/*
 * Serializable record of one complaint: its id, city, area, provider fields, reason, text and
 * creation time. It is a plain field holder with one getter and one setter per field and no
 * validation, so every string may be null until it is set.
 */
package com.ValvaTix.Models;

import java.io.Serializable;

public class Complaint implements Serializable {

    /**
     * Defaults to 0 until set.
     */
    int id;
    String Area;
    /**
     * Its accessors drop the trailing s: getMangementExpense and setMangementExpense read and
     * write this field.
     */
    String MangementExpenses;
    String Reson;
    String NameProvider;
    String ContentCompliant;
    String City;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    String Create_at;
    String ServiceProvider;
    String TaminComp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public String getCreate_at() {
        return Create_at;
    }

    public void setCreate_at(String create_at) {
        Create_at = create_at;
    }

    public String getTaminComp() {
        return TaminComp;
    }

    public void setTaminComp(String taminComp) {
        TaminComp = taminComp;
    }
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getMangementExpense() {
        return MangementExpenses;
    }

    public void setMangementExpense(String mangementExpense) {
        MangementExpenses = mangementExpense;
    }

    public String getServiceProvider() {
        return ServiceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        ServiceProvider = serviceProvider;
    }

    public String getReson() {
        return Reson;
    }

    public void setReson(String reson) {
        Reson = reson;
    }

    public String getNameProvider() {
        return NameProvider;
    }

    public void setNameProvider(String nameProvider) {
        NameProvider = nameProvider;
    }

    public String getContentCompliant() {
        return ContentCompliant;
    }

    public void setContentCompliant(String contentCompliant) {
        ContentCompliant = contentCompliant;
    }
}
