package com.ValvaTix.Complaint;

/**
 * A complaint or suggestion the user sent from the Complaints or Suggestions tab.
 */
public class MainComplaint {
    private String title;
    private String Description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return Description;
    }
}
