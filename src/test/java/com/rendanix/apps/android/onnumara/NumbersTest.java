/*
 * Opens Numbers with a formula array, ticks grid positions, clicks go, and checks either the
 * Result intent or the toast. The last test reads every formula listed in assets and checks by
 * brute force that its tickets meet its guarantee.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NumbersTest {

    /**
     * setup runs the activity through create, start and resume, so the grid and button exist.
     */
    private static Numbers open(String... formulinfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Numbers.class).putExtra("formulinfo", formulinfo);
        return Robolectric.buildActivity(Numbers.class, intent).setup().get();
    }

    @Test
    public void tickedNumbersGoToResultWithTheFormulasTickets() {
        Numbers numbers = open("12", "10", "09", "6");
        // Positions 4 to 15 hold numbers 5 to 16, which is twelve ticks for a formula of twelve.
        for (int number = 5; number <= 16; number++) {
            numbers.numbersGrid.setItemChecked(number - 1, true);
        }
        numbers.findViewById(R.id.numbers_go).performClick();
        Intent result = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Result.class.getName(), result.getComponent().getClassName());
        assertArrayEquals(new String[]{"12", "10", "09", "6"}, result.getStringArrayExtra("formulinfo"));
        assertArrayEquals(new String[]{"12", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"},
                result.getStringArrayExtra("chosennumbers"));
        // Sixty letters, ten per ticket for the formula's six tickets.
        assertEquals("abcdefghijabcdefghklabcdefijklabcdghijklabefghijklcdefghijkl", result.getStringExtra("result"));
    }

    @Test
    public void wrongCountStaysWithMessage() {
        Numbers numbers = open("11", "10", "09", "1");
        // One tick against eleven required, so Result is not started and the toast repeats the
        // required count.
        numbers.numbersGrid.setItemChecked(0, true);
        numbers.findViewById(R.id.numbers_go).performClick();
        assertNull(shadowOf(numbers).getNextStartedActivity());
        assertEquals(numbers.getString(R.string.choose_count, 11), ShadowToast.getTextOfLatestToast());
    }

    /** If `known` of the chosen numbers are drawn, some ticket holds at least `guarantee` of them. */
    @Test
    public void everyBundledFormulaMeetsItsGuarantee() throws IOException {
        // Each line is four space-separated values. Swapping spaces for underscores gives the
        // asset name, for example "12 10 09 6" gives 12_10_09_6.txt.
        List<String> formulas = Files.readAllLines(Paths.get("src/main/assets/liste.txt"));
        // Exactly nine formulas are expected in the list.
        assertEquals(9, formulas.size());
        for (String formula : formulas) {
            String[] f = formula.split(" ");
            String letters = new String(Files.readAllBytes(Paths.get("src/main/assets/" + formula.replace(' ', '_') + ".txt")),
                    StandardCharsets.US_ASCII).trim();
            int chosen = Integer.parseInt(f[0]), known = Integer.parseInt(f[1]), guarantee = Integer.parseInt(f[2]);
            // Length must be tickets times ten letters.
            assertEquals(formula, Integer.parseInt(f[3]) * 10, letters.length());
            // Enumerates every subset of the chosen positions as a bitmask and keeps those with
            // exactly known bits set. Chosen 12 and known 10 give 66 of 4096 masks.
            for (int drawn = 0; drawn < 1 << chosen; drawn++) {
                if (Integer.bitCount(drawn) != known) continue;
                int best = 0;
                for (int t = 0; t < letters.length(); t += 10) {
                    Set<Integer> ticket = new HashSet<>();
                    // Letter 'a' is position 0, so each ticket is a set of positions.
                    for (char c : letters.substring(t, t + 10).toCharArray()) ticket.add(c - 'a');
                    // The set size check catches repeated letters, and every position must fall
                    // below chosen.
                    assertTrue(formula, ticket.size() == 10 && ticket.stream().allMatch(i -> i < chosen));
                    int hits = 0;
                    // Hits count the ticket positions whose bit is set in the draw; best keeps the
                    // maximum over all tickets.
                    for (int i : ticket) if ((drawn >> i & 1) == 1) hits++;
                    best = Math.max(best, hits);
                }
                // The failure message names the formula and the draw mask in binary.
                assertTrue(formula + " draw " + Integer.toBinaryString(drawn), best >= guarantee);
            }
        }
    }
}
