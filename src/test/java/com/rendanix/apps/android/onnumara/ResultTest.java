/*
 * Robolectric tests of the Result activity. Each test launches it through open, which builds a
 * launch intent holding the formula fields and the chosen numbers. The first test ticks number
 * buttons and compares each hit-count label with counts recomputed from result.ticketLines. Other
 * tests check that quick pick and clear change the ticks. The last two check both outcomes of the
 * buy button: a one-ticket formula saves a ticket file and opens ShowPlayActivity, while the
 * six-ticket formula saves nothing and starts no activity.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * COUNT_IDS and HITS are parallel arrays: the label at COUNT_IDS[i] should show how many
     * tickets hit exactly HITS[i] of the ticked numbers.
     */
    private static final int[] COUNT_IDS = {R.id.sifirtutan, R.id.altitutan, R.id.yeditutan, R.id.sekiztutan,
            R.id.dokuztutan, R.id.ontutan};
    private static final int[] HITS = {0, 6, 7, 8, 9, 10};

    /** As Numbers starts it: chosen numbers 1..chosen and the formula's ticket letters. */
    private static Result open(String chosen, String known, String guarantee, String tickets, String letters) {
        int count = Integer.parseInt(chosen);
        // Holds count+1 entries: index 0 carries the chosen count as text, followed by
        // "1".."count"; for "12" that is 13 entries.
        String[] numbers = new String[count + 1];
        numbers[0] = chosen;
        for (int i = 1; i <= count; i++) numbers[i] = String.valueOf(i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Result.class)
                .putExtra("formulinfo", new String[]{chosen, known, guarantee, tickets})
                .putExtra("chosennumbers", numbers).putExtra("result", letters);
        // setup() runs the activity through create, start and resume, so its views and fields are
        // ready before any assertion.
        return Robolectric.buildActivity(Result.class, intent).setup().get();
    }

    private static Result sixTickets() {
        // Formula of 12 chosen, 10 known, guarantee 09 and 6 tickets; the 60 letters give ten per
        // ticket.
        return open("12", "10", "09", "6", "abcdefghijabcdefghklabcdefijklabcdghijklabefghijklcdefghijkl");
    }

    private static String text(Result result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    private static int checkedCount(Result result) {
        int checked = 0;
        // Only 12 buttons are counted because the 12-number formula leaves the thirteenth
        // invisible, as the first test checks.
        for (int i = 0; i < 12; i++) if (result.numberButtons[i].isChecked()) checked++;
        return checked;
    }

    @Test
    public void tickedNumbersCountTicketsByHits() {
        Result result = sixTickets();
        assertEquals("1", result.numberButtons[0].getTextOn());
        assertEquals("12", result.numberButtons[11].getTextOn());
        assertEquals(View.INVISIBLE, result.numberButtons[12].getVisibility());
        assertEquals(6, result.ticketLines.size());
        // Runs with 10 and then 9 ticked numbers, so the labels are checked after adding ticks and
        // again after removing one.
        for (int drawn = 10; drawn >= 9; drawn--) {
            for (int i = 0; i < 12; i++) {
                // Clicks only buttons whose state differs, leaving exactly numbers 1..drawn
                // ticked; clicking every button would flip the ones already set.
                if (result.numberButtons[i].isChecked() != i < drawn) result.numberButtons[i].performClick();
            }
            // Indexed by hit count; each ticket holds 10 numbers, so 11 slots (0..10) cover every
            // case.
            int[] expected = new int[11];
            for (String line : result.ticketLines) {
                Set<String> ticket = new HashSet<>(Arrays.asList(line.split(" ")));
                assertEquals(10, ticket.size());
                int hits = 0;
                // Ticket lines hold zero-padded two-digit numbers, so number 1 is looked up as
                // "01".
                for (int n = 1; n <= drawn; n++) if (ticket.contains(String.format("%02d", n))) hits++;
                expected[hits]++;
            }
            // With all 10 known numbers ticked, the guarantee of 9 means at least one ticket must
            // hit 9 or 10.
            if (drawn == 10) assertTrue(expected[9] + expected[10] > 0);
            for (int i = 0; i < HITS.length; i++) {
                int count = expected[HITS[i]];
                // A zero count shows "-----" in black; a nonzero count shows the number in the
                // accent colour.
                assertEquals(count == 0 ? "-----" : String.valueOf(count), text(result, COUNT_IDS[i]));
                int colour = result.getResources().getColor(count > 0 ? R.color.colorAccent : R.color.black);
                assertEquals(colour, ((TextView) result.findViewById(COUNT_IDS[i])).getCurrentTextColor());
            }
            assertEquals(result.getString(R.string.drawn_numbers) + drawn, text(result, R.id.tutansayiadedi));
            // The drawn-count label uses the accent colour only when the ticks equal the known
            // count of 10; otherwise it is opaque black.
            int drawnColour = drawn == 10 ? result.getResources().getColor(R.color.colorAccent) : 0xFF000000;
            assertEquals(drawnColour, ((TextView) result.findViewById(R.id.tutansayiadedi)).getCurrentTextColor());
        }
    }

    @Test
    public void quickPickTicksKnownCountAndClearUnticksAll() {
        Result result = sixTickets();
        // Quick pick ticks exactly the known count of 10, and drawnNumbers holds the same 10.
        result.findViewById(R.id.sec).performClick();
        assertEquals(10, checkedCount(result));
        assertEquals(10, result.drawnNumbers.size());
        result.findViewById(R.id.clr).performClick();
        assertEquals(0, checkedCount(result));
        assertEquals(result.getString(R.string.drawn_numbers) + 0, text(result, R.id.tutansayiadedi));
        // With nothing ticked, all six tickets hit zero numbers, so the zero-hits label reads 6.
        assertEquals("6", text(result, R.id.sifirtutan));
    }

    @Test
    public void freeFormulaSavesThePlayAndOpensIt() throws Exception {
        // The one-ticket 11/10/09 formula shows view_free on the buy button.
        Result result = open("11", "10", "09", "1", "abcdefghij");
        assertEquals(result.getString(R.string.view_free), text(result, R.id.buy));
        result.findViewById(R.id.buy).performClick();
        File[] saved = new File(result.getFilesDir(), "Tickets").listFiles();
        assertEquals(1, saved.length);
        // The file name is a numeric prefix followed by the formula fields joined by underscores.
        assertTrue(saved[0].getName().matches("\\d+_11_10_09_1\\.txt"));
        assertEquals(result.ticketLines, Files.readAllLines(saved[0].toPath()));
        assertEquals(10, result.ticketLines.get(0).split(" ").length);
        Intent show = shadowOf(result).getNextStartedActivity();
        assertEquals(ShowPlayActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(saved[0].getName(), show.getStringExtra("FileName"));
    }

    @Test
    public void paidFormulaGoesToBillingAndSavesNothing() {
        Result result = sixTickets();
        assertEquals(result.getString(R.string.view_buy), text(result, R.id.buy));
        result.findViewById(R.id.buy).performClick();
        // Idling the main looper runs work posted by the click before the folder and the started
        // activities are checked.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(result.getFilesDir(), "Tickets").listFiles();
        // listFiles returns null when the Tickets folder was never created, so both null and an
        // empty array mean nothing was saved.
        assertTrue(saved == null || saved.length == 0);
        assertNull(shadowOf(result).getNextStartedActivity());
        assertTrue(result.findViewById(R.id.buy).isClickable());
    }
}
