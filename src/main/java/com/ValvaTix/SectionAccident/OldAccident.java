/*
 * Minimal row model: the accident id used to open its details, and the first image's file name
 * that is appended to the accident media URL.
 */
package com.ValvaTix.SectionAccident;

public class OldAccident {
    public int Acc_id;
    public String First_image;

    public int getAcc_id() {
        return Acc_id;
    }

    public void setAcc_id(int acc_id) {
        Acc_id = acc_id;
    }

    public String getFirst_image() {
        return First_image;
    }

    public void setFirst_image(String first_image) {
        First_image = first_image;
    }
}
