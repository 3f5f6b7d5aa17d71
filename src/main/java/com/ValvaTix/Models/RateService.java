/*
 * Plain holder for one service rating: location, provider fields, two integer ratings, free-text
 * suggestions, and the ids of the user and of the record. Unlike Complaint, it does not implement
 * Serializable, so it cannot be stored as a Serializable extra in a Bundle.
 */
package com.ValvaTix.Models;

public class RateService {

    String City;
    String Area;
    String MangementExpense;
    String ServiceProvider;
    String TaminComp;
    /**
     * These int fields default to 0, so an unset user id or record id reads as 0.
     */
    int User_id;
    int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        return MangementExpense;
    }

    public void setMangementExpense(String mangementExpense) {
        MangementExpense = mangementExpense;
    }

    public String getServiceProvider() {
        return ServiceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        ServiceProvider = serviceProvider;
    }

    public int getRateProvider() {
        return RateProvider;
    }

    public void setRateProvider(int rateProvider) {
        RateProvider = rateProvider;
    }

    public int getRateMangement() {
        return RateMangement;
    }

    public void setRateMangement(int rateMangement) {
        RateMangement = rateMangement;
    }

    public String getSuggestions() {
        return Suggestions;
    }

    public void setSuggestions(String suggestions) {
        Suggestions = suggestions;
    }


    /**
     * Declared below their accessors, which Java allows. The ratings accept any int, since no
     * range is checked here.
     */
    int RateProvider;
    int RateMangement;
    String Suggestions;


    public int getUser_id() {
        return User_id;
    }

    public void setUser_id(int user_id) {
        User_id = user_id;
    }
}
