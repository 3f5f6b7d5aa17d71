/*
 * Finds the header's text and icon views once, in the constructor, and fills them each time the
 * list binds a group header.
 */
package com.ValvaTix.Utils.ExpandUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValvaTix.Models.Genre;
import com.ValvaTix.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * The header row of one insurance kind: its icon and title.
 */
public class GenreViewHolder extends GroupViewHolder {
    public TextView genreName;
    private final ImageView icon;

    public GenreViewHolder(View itemView) {
        super(itemView);
        genreName = itemView.findViewById(R.id.list_item_genre_name);
        icon = itemView.findViewById(R.id.list_item_genre_icon);
    }

    /**
     * The title is set for every group; the icon only when the group is a Genre.
     */
    public void setGenreTitle(ExpandableGroup group) {
        genreName.setText(group.getTitle());
        // Only a Genre carries an icon id; for any other ExpandableGroup the icon view is left as
        // it was.
        if (group instanceof Genre) {
            icon.setImageResource(((Genre) group).getIconResId());
        }
    }
}
