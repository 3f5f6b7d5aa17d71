/*
 * Serializable holder for a car's number and city.
 */
package com.ValvaTix.Models;

import java.io.Serializable;

public class Car implements Serializable {
    String CarNumber;
    String CarCity;

    /**
     * The accessor names drop the Car prefix of the backing fields CarNumber and CarCity.
     */
    public String getNumber() {
        return CarNumber;
    }

    public void setNumber(String number) {
        CarNumber = number;
    }

    public String getCity() {
        return CarCity;
    }

    public void setCity(String city) {
        CarCity = city;
    }
}
