package com.ValvaTix.Utils;

/**
 * A pager page that reloads itself when its tab is selected.
 */
public interface RefreshFragmentInterface {
    void fragmentBecameVisible();
}
