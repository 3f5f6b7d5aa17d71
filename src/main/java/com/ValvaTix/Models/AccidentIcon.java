package com.ValvaTix.Models;

import java.io.Serializable;

/**
 * A picture that stands for a kind of accident, picked in the report's third step.
 */
public class AccidentIcon implements Serializable {
    private int id;
    private String Image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return Image;
    }
}
