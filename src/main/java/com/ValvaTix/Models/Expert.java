package com.ValvaTix.Models;

/**
 * One entry of the service-provider lists that ExpertsFragment builds. Which fields a row has
 * depends on the list's type, so each list uses the constructor that fits it.
 */
public class Expert {
    private int id;
    private String name, phone, address, branches, start, end, type, assist, city, period;

    /** Types 4 to 7: name, phone (or licence), address (or licence date) and branches. */
    public Expert(int id, String name, String phone, String address, String branches) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.branches = branches;
    }

    /** Type 9 (brokers): licence number, its start and end, and the address. */
    public Expert(int id, String name, String phone, String start, String end, String address) {
        this(id, name, phone, address, null);
        this.start = start;
        this.end = end;
    }

    /** Type 8 (agents): licence number and type, principal, governorate, address and period. */
    public Expert(int id, String name, String phone, String type, String assist, String city, String address, String period) {
        this(id, name, phone, address, null);
        this.type = type;
        this.assist = assist;
        this.city = city;
        this.period = period;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getBranches() {
        return branches;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getType() {
        return type;
    }

    public String getAssist() {
        return assist;
    }

    public String getCity() {
        return city;
    }

    public String getPeriod() {
        return period;
    }
}
