/*
 * Serializable provider card built one of two ways: with an image string or with a drawable
 * resource id. The fields are public, so callers may read them directly as well as through the
 * getters.
 */
package com.ValvaTix.Models;

import java.io.Serializable;

public class ServiceProviderCompany implements Serializable {

    public int imagedrawable;
    public int id;
    public String NameServiceProvider;
    public String Description;
    public String image;



    /**
     * Leaves imagedrawable at 0; only image is filled.
     */
    public ServiceProviderCompany(int id, String name, String description, String image) {
        this.id = id;
        this.NameServiceProvider = name;
        this.Description = description;
        this.image = image;
    }
    /**
     * The only setter for imagedrawable, letting an instance built from a string also gain a
     * drawable.
     */
    public void setImagedrawable(int imagedrawable) {
        this.imagedrawable = imagedrawable;
    }

    /**
     * Leaves image null; setImage can add one later.
     */
    public ServiceProviderCompany(int id, String name, String description, int imagedrawable) {
        this.id = id;
        this.NameServiceProvider = name;
        this.Description = description;
        this.imagedrawable = imagedrawable;
    }

    public int getImagedrawable() {
        return imagedrawable;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }





    public String getNameServiceProvider() {
        return NameServiceProvider;
    }

    public void setNameServiceProvider(String nameServiceProvider) {
        NameServiceProvider = nameServiceProvider;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
