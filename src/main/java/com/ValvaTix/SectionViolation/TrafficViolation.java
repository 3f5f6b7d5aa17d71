/*
 * Holds one traffic violation, with city, kind, value and date all as strings. Gson fills the
 * package-private fields from JSON keys of the same names, and the getters feed
 * AdapterTrafficViolation's rows.
 */
package com.ValvaTix.SectionViolation;

public class TrafficViolation {

    String city;
    String viol_kind;
    String viol_value;
    String viol_date;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getViol_kind() {
        return viol_kind;
    }

    public void setViol_kind(String viol_kind) {
        this.viol_kind = viol_kind;
    }

    public String getViol_value() {
        return viol_value;
    }

    public void setViol_value(String viol_value) {
        this.viol_value = viol_value;
    }

    public String getViol_date() {
        return viol_date;
    }

    public void setViol_date(String viol_date) {
        this.viol_date = viol_date;
    }
}
