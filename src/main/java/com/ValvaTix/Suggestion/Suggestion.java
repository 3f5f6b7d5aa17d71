/*
 * Plain holder for a suggestion's title, description and numeric id, with package-private fields
 * and no methods.
 */
package com.ValvaTix.Suggestion;

public class Suggestion {

    String title;
    String description;
    int id;
}
