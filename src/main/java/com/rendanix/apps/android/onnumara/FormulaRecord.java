package com.rendanix.apps.android.onnumara;

/**
 * One checked play: its title and the counts of lines with 10, 9, 8, 7, 6 and 0 hits.
 */
public class FormulaRecord {
    String label;
    String source;
    String reference;
    String note;
    String description;
    String code;
    String unit;
}
