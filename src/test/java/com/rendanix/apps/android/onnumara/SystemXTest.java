/*
 * Tests SystemX, which lists formulas filtered by its "systemX" extra (a two-digit guarantee,
 * "free" or "all") and sorts them with toggle buttons. rows flattens the adapter into "chosen
 * known guarantee tickets," entries, so a single string comparison checks both content and order.
 * The last test taps a row and checks that Numbers starts with that formula's fields.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemXTest {

    private static SystemX open(String filter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemX.class).putExtra("systemX", filter);
        return Robolectric.buildActivity(SystemX.class, intent).setup().get();
    }

    /** The list as shown: "chosen known guarantee tickets" a row. */
    private static String rows(SystemX list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.formulaList.getAdapter().getCount(); i++) {
            // Row views come from the adapter rather than from the ListView's children, so every
            // item is read, including ones that are not laid out.
            View row = list.formulaList.getAdapter().getView(i, null, list.formulaList);
            for (int id : new int[]{R.id.first, R.id.second, R.id.third, R.id.fourth}) {
                shown.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.fourth ? "," : " ");
            }
        }
        return shown.toString();
    }

    @Test
    public void filtersByGuaranteeFreeAndAll() {
        // The filter value is two-digit ("09"), while rows show unpadded numbers.
        assertEquals("11 10 9 1,12 10 9 6,", rows(open("09")));
        assertEquals("12 10 8 1,13 10 8 4,", rows(open("08")));
        assertEquals("14 10 6 1,13 9 6 1,", rows(open("06")));
        assertEquals("11 10 9 1,12 10 8 1,13 10 7 1,14 10 6 1,13 9 6 1,14 10 7 3,15 10 7 3,", rows(open("free")));
        String all = rows(open("all"));
        assertEquals(9, all.split(",").length);
        // "all" yields 9 formulas, and the unsorted list ends with the 13/10/8/4 and 12/10/9/6
        // formulas.
        assertTrue(all.endsWith("13 10 8 4,12 10 9 6,"));
    }

    @Test
    public void togglesSortAndFlipDirection() {
        SystemX list = open("all");
        ToggleButton chosen = list.findViewById(R.id.secilen);
        // The first click on the chosen toggle puts the 15-number formula first, and the second
        // click reverses the order so the 11-number formula leads.
        chosen.performClick();
        assertTrue(rows(list).startsWith("15 10 7 3,"));
        chosen.performClick();
        assertTrue(rows(list).startsWith("11 10 9 1,"));
        list.findViewById(R.id.known).performClick();
        // After sorting by known, the only formula with 9 known ends up last.
        assertTrue(rows(list).endsWith("13 9 6 1,"));
        list.findViewById(R.id.ticket).performClick();
        assertTrue(rows(list).startsWith("11 10 9 1,"));
        ToggleButton guarantee = list.findViewById(R.id.garanti);
        guarantee.performClick();
        // Sorting by guarantee puts the guarantee-9 formulas first, then the guarantee-8 ones;
        // checking this toggle unchecks the chosen toggle.
        assertTrue(rows(list).startsWith("11 10 9 1,12 10 9 6,12 10 8 1,13 10 8 4,"));
        assertTrue(guarantee.isChecked());
        assertFalse(chosen.isChecked());

        SystemX nine = open("09");
        // In a list filtered to one guarantee, the guarantee toggle stays unchecked after a click
        // and the order does not change.
        nine.findViewById(R.id.garanti).performClick();
        assertFalse(((ToggleButton) nine.findViewById(R.id.garanti)).isChecked());
        assertEquals("11 10 9 1,12 10 9 6,", rows(nine));
    }

    @Test
    public void tapOpensNumberChoiceWithPaddedFormula() {
        SystemX list = open("07");
        // Taps the second row of the "07" list; the started intent carries the guarantee padded as
        // "07", while the list shows 7.
        list.formulaList.performItemClick(list.formulaList.getAdapter().getView(1, null, list.formulaList), 1, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Numbers.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{"14", "10", "07", "3"}, started.getStringArrayExtra("formulinfo"));
    }
}
