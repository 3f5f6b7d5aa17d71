package com.ValvaTix.Models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * One insurance kind in the products list: a title, its icon and the texts under it.
 */
public class Genre extends ExpandableGroup<Artist> {
    private final int iconResId;

    public Genre(String title, List<Artist> items, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
