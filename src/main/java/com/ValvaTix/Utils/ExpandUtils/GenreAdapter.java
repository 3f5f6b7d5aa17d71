/*
 * Drives an expandable list of genre groups and their artist rows by inflating the two row layouts
 * and binding Genre data into them. A touch handler on each group title makes the first three
 * groups act like an accordion: touching one collapses whichever of the other two isGroupExpanded
 * reports as open, and the touch then goes on to normal handling. Groups after the third have no
 * such rule.
 */
package com.ValvaTix.Utils.ExpandUtils;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ValvaTix.Models.Artist;
import com.ValvaTix.Models.Genre;
import com.ValvaTix.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GenreAdapter extends ExpandableRecyclerViewAdapter<GenreViewHolder, ArtistViewHolder> {
    /**
     * This is the same list given to the superclass, kept only to look up a group's index at bind
     * time.
     */
    List<? extends ExpandableGroup> mGroups;

    public GenreAdapter(List<? extends ExpandableGroup> groups_education) {
        super(groups_education);
        this.mGroups = groups_education;
    }

    @Override
    public GenreViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_genre, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public ArtistViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ArtistViewHolder holder, final int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // Assumes every group is a Genre; any other ExpandableGroup throws ClassCastException
        // here.
        final Artist artist = ((Genre) group).getItems().get(childIndex);
        holder.setArtistName(artist.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onBindGroupViewHolder(GenreViewHolder holder, final int flatPosition, ExpandableGroup group) {
        holder.setGenreTitle(group);
        // indexOf matches by equals and returns -1 for an unknown group, which matches none of the
        // branches below. It is read once per bind, so the listener keeps the index from the last
        // bind.
        final int groupIndex = mGroups.indexOf(group);
        holder.genreName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // groupIndex is the group's place in the list, whichever groups above are open.
                if (groupIndex == 0) {
                    // Groups 1 and 2 are closed only when group 0 is about to open; touching group
                    // 0 while it is open leaves them alone.
                    if (!isGroupExpanded(0)) {
                        if (isGroupExpanded(1)) {
                            toggleGroup(1);
                        }
                        if (isGroupExpanded(2)) {
                            toggleGroup(2);
                        }
                    }
                }
                if (groupIndex == 1) {
                    if (isGroupExpanded(0)) {
                        toggleGroup(0);
                    }
                    // Group 2 is closed only while group 1 is still closed, so touching a group 1
                    // that is already open leaves group 2 as it is.
                    if (isGroupExpanded(2))
                        if (!isGroupExpanded(1)) {
                            toggleGroup(2);
                        }
                }

                if (groupIndex == 2) {
                    if (isGroupExpanded(1)) {
                        toggleGroup(1);
                    }
                    if (isGroupExpanded(0)) {
                        toggleGroup(0);
                    }

                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs. onTouch fires for every motion event in a gesture, but once a group
                // is collapsed its isGroupExpanded check fails, so repeated events do nothing
                // more.
                return false;
            }
        });

    }

}
