/*
 * Writes two play files under files/Tickets, starts CheckActivity with their paths and a winning
 * list, and runs the main looper until the progress bar leaves. It then checks each play's row
 * title and the number of its lines per hit count.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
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

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
    /**
     * Ids in the order 10, 9, 8, 7, 6 and 0 hits, matching the order of the counts passed to
     * assertRow.
     */
    private static final int[] COUNT_IDS = {R.id.r10, R.id.r9, R.id.r8, R.id.r7, R.id.r6, R.id.r0};

    /**
     * Each line holds two-digit numbers, each followed by a space. The returned path is the form
     * CheckActivity receives in FilesToCheck.
     */
    private static String save(String name, String... lines) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tickets");
        dir.mkdirs();
        File play = new File(dir, name);
        Files.write(play.toPath(), Arrays.asList(lines));
        return play.getPath();
    }

    private static void assertRow(View row, String title, String... counts) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < COUNT_IDS.length; i++) {
            TextView count = row.findViewById(COUNT_IDS[i]);
            assertEquals(counts[i], count.getText().toString());
            // A count is shown in black exactly when it is not "0".
            assertEquals(!counts[i].equals("0"), count.getCurrentTextColor() == Color.BLACK);
        }
    }

    @Test
    public void countsLinesByHitsForEachPlay() throws Exception {
        String first = save("1620208800000_12_10_09_3.txt", "01 02 03 04 05 06 07 08 09 10 ",
                "01 02 03 04 05 06 07 08 09 11 ", "21 22 23 24 25 26 27 28 29 30 ");
        String second = save("1620300000000_13_10_08_4.txt", "01 02 03 04 05 06 07 31 32 33 ",
                "01 02 03 04 05 06 41 42 43 44 ", "01 02 03 04 05 06 07 08 45 46 ", "50 51 52 53 54 55 56 57 58 59 ");
        // The empty entry mirrors an unfilled field from WinningNumbersActivity. The expected
        // counts treat 01 to 10 as the drawn numbers.
        String[] winning = {"01", "02", "03", "04", "05", "", "06", "07", "08", "09", "10"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtra("FilesToCheck", new String[]{first, second}).putExtra("WinningNumbers", winning);
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // posted results land. It stops as soon as the bar is no longer visible.
        for (int wait = 0; wait < 500 && check.progressBar.getVisibility() == View.VISIBLE; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two plays' rows sit at children 1 and 2, in the order their paths were passed.
        assertEquals(3, check.resultsLayout.getChildCount());
        // First play: line one has 01 to 10 (10 hits), line two has 01 to 09 (9), line three has
        // none (0).
        assertRow(check.resultsLayout.getChildAt(1), new TicketEntry(check, first, false).getDescription(),
                "1", "1", "0", "0", "0", "1");
        // Second play: the lines give 7, 6, 8 and 0 hits, so one line each for 8, 7, 6 and 0.
        assertRow(check.resultsLayout.getChildAt(2), new TicketEntry(check, second, false).getDescription(),
                "0", "0", "1", "1", "1", "1");
    }
}
