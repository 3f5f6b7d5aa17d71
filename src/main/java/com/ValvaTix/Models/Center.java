/*
 * Serializable map point with a title, a pair of double coordinates and a separate LatLng.
 */
package com.ValvaTix.Models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Center implements Serializable {

    private String Title;
    private double Posx;
    private double Posy;
    /**
     * Stored apart from Posx and Posy; no code here keeps them in step, so callers must set each
     * one.
     */
    private LatLng latLng;
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getPosx() {
        return Posx;
    }

    public void setPosx(double posx) {
        this.Posx = posx;
    }

    public double getPosy() {
        return Posy;
    }

    public void setPosy(double posy) {
        this.Posy = posy;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
