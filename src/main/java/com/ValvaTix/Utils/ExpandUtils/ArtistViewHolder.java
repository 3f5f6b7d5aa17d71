/*
 * Child row holder for the expandable list: it finds the artist name TextView once, when it is
 * built, and setArtistName writes the given text into it when the adapter binds a row.
 */
package com.ValvaTix.Utils.ExpandUtils;

import android.view.View;
import android.widget.TextView;

import com.ValvaTix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ArtistViewHolder extends ChildViewHolder {
    private TextView childTextView;

    public ArtistViewHolder(View itemView) {
        super(itemView);
        childTextView = itemView.findViewById(R.id.list_item_artist_name);
    }

    public void setArtistName(String name) {
        childTextView.setText(name);
    }
}
