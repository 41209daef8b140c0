/*
 * Parses a saved ticket's file path into the parts the ticket list shows and formats them for
 * display. The constructor splits the file name on underscores once, and the getters build display
 * strings from those fields with the Context's string resources.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Context;

import java.io.File;
import java.util.Calendar;

public class TicketEntry {
    private String filePath;
    /**
     * Epoch milliseconds as text, parsed on each getFormattedDate call.
     */
    private String timeMillis;
    /**
     * Fields 1 to 3 joined together. getSummary and getDescription read it in two-character
     * slices, which assumes each field is two characters: "10" + "05" + "03" gives "100503".
     */
    private String picks;
    private String lineCount;
    private boolean selected;
    private Context context;

    // file name layout: <timeMillis>_<picks>_<picks>_<picks>_<lineCount>.<ext>
    public TicketEntry(Context context, String filePath, boolean selected) {
        String fileName = new File(filePath).getName();
        String[] fields = fileName.split("_");

        this.timeMillis = fields[0];
        this.picks = fields[1] + fields[2] + fields[3];
        // Drops the last four characters, the extension: "12.txt" gives "12".
        this.lineCount = fields[4].substring(0, fields[4].length() - 4);
        this.filePath = filePath;
        this.selected = selected;
        this.context = context;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFormattedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(this.timeMillis));

        // Calendar.getInstance uses the device's default time zone. Each part is zero padded,
        // giving the form dd.MM.yyyy HH:mm.
        String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        String month = String.format("%02d", (calendar.get(Calendar.MONTH) + 1)); // note: zero based!
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d", calendar.get(Calendar.MINUTE));

        return day + "." + month + "." + year + " " + hour + ":" + minute;
    }

    public String getFileName() {
        // Returns the text after the last slash; a path with no slash is returned whole, since
        // lastIndexOf gives -1.
        return this.filePath.substring(this.filePath.lastIndexOf("/") + 1, this.filePath.length());
    }

    public String getDescription() {
        return getFormattedDate() + " \u2022 " + this.picks.substring(0, 2) + " " + this.context.getResources().getString(R.string.number) + " " + this.lineCount + " " + this.context.getResources().getString(R.string.tickets);
    }

    public String getSummary() {
        // Only the third value goes through Integer.parseInt, so "03" shows as 3 while the first
        // two values keep their leading zero.
        return this.context.getResources().getString(R.string.secilen) + ": " + this.picks.substring(0,2) + " \u2022 " + this.context.getResources().getString(R.string.known) + ": " + this.picks.substring(2,4) + " \u2022 " + this.context.getResources().getString(R.string.warranty) + ": " + Integer.parseInt(this.picks.substring(4,6));
    }

    public String getLineCount() {
        return this.lineCount;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean setSelected(boolean selected) {
        // Returns the value just assigned.
        return this.selected = selected;
    }
}
