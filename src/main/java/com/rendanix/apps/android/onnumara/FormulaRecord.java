package com.rendanix.apps.android.onnumara;

/**
 * One checked play: its title and the counts of lines with 10, 9, 8, 7, 6 and 0 hits.
 */
public class FormulaRecord {
    String title;
    /**
     * The counts are stored as display text, not as numbers.
     */
    String count10;
    String count9;
    String count8;
    String count7;
    String count6;
    String count0;
}
