package com.ValvaTix.SectionNews;

import java.io.Serializable;

/**
 * A news item; pages on the home pager show image_drawable, the news screens the server's Image.
 */
public class News implements Serializable {
    private String Ne_Title;
    private String Ne_Details;
    private String Date;
    private String Image;
    private int image_drawable;

    public String getNe_Title() {
        return Ne_Title;
    }

    public void setNe_Title(String ne_Title) {
        Ne_Title = ne_Title;
    }

    public String getNe_Details() {
        return Ne_Details;
    }

    public String getDate() {
        return Date;
    }

    public String getImage() {
        return Image;
    }

    public int getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }
}
