package com.ValvaTix.Models;

/**
 * The text shown under an insurance kind when it is expanded.
 */
public class Artist {
    private final String name;
    private final boolean isFavorite;

    public Artist(String name, boolean isFavorite) {
        this.name = name;
        this.isFavorite = isFavorite;
    }

    public String getName() {
        return name;
    }
}
