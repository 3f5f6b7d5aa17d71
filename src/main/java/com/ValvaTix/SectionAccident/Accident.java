/*
 * Serializable data holder for one accident report: location text, injury and insurance fields,
 * car details, map coordinates, ids, an icon id, and image names. It has no logic of its own;
 * every accessor reads or writes one field directly. Serializing it succeeds only if every Car in
 * CarNumbers and every element of images can be serialized too.
 */
package com.ValvaTix.SectionAccident;

import com.ValvaTix.Models.Car;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Accident implements Serializable {
    String Area;
    String City;
    String InfectionType;
    String TaminType;
    String TaminComp;
    String FullAddress;
    String Description;
    String CarCity;
    String ContractNumber;
    /**
     * A single numeric car number, kept apart from the CarNumbers list below. Neither one is
     * derived from the other.
     */
    int CarNumber;
    int NumberCarDamaged;
    int PoliceDocNumber;
    /**
     * Float coordinates stored as given. No range is checked, so any value, including zero, is
     * accepted.
     */
    float x, y;
    int User_id, ID, Icon_id;
    ArrayList<Car> CarNumbers;
    List<String> images;

    public ArrayList<Car> getCarNumbers() {
        return CarNumbers;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object.
     */
    public void setCarNumbers(ArrayList<Car> carNumbers) {
        CarNumbers = carNumbers;
    }

    public int getIcon_id() {
        return Icon_id;
    }

    public void setIcon_id(int icon_id) {
        Icon_id = icon_id;
    }

    public String getContractNumber() {
        return ContractNumber;
    }

    public void setContractNumber(String contractNumber) {
        ContractNumber = contractNumber;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getUser_id() {
        return User_id;
    }

    public void setUser_id(int user_id) {
        User_id = user_id;
    }

    public String getTaminType() {
        return TaminType;
    }

    public void setTaminType(String taminType) {
        TaminType = taminType;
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

    public int getNumberCarDamaged() {
        return NumberCarDamaged;
    }

    public void setNumberCarDamaged(int numberCarDamaged) {
        NumberCarDamaged = numberCarDamaged;
    }

    public int getPoliceDocNumber() {
        return PoliceDocNumber;
    }

    public void setPoliceDocNumber(int policeDocNumber) {
        PoliceDocNumber = policeDocNumber;
    }

    public int getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(int carNumber) {
        CarNumber = carNumber;
    }

    public String getCarCity() {
        return CarCity;
    }

    public void setCarCity(String carCity) {
        CarCity = carCity;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getInfectionType() {
        return InfectionType;
    }

    /**
     * Stores an injury value into InfectionType: the parameter name and the field name differ, but
     * they hold the same data.
     */
    public void setInfectionType(String injury) {
        InfectionType = injury;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Returns the internal list, or null if it was never set, so callers should check before
     * iterating.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
