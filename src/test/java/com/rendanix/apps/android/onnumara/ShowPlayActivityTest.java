/*
 * Tests ShowPlayActivity on a saved play. openPlayOfSevenLines writes a seven-line ticket file
 * under files/Tickets, named from a timestamp and the formula fields, and opens the activity on it
 * through the FileName extra. The first test checks header texts derived from the file name and
 * how the ticket lines are grouped into coupons in the list. The second test checks that sharing
 * sends a content URI from the app's FileProvider, and that its contents match the copy written to
 * the files folder.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShowPlayActivityTest {
    /**
     * Millisecond timestamp used as the file name prefix; the expected date label is computed from
     * it with the default Calendar.
     */
    private static final long TIME = 1620208800000L;

    private static ShowPlayActivity openPlayOfSevenLines() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tickets");
        dir.mkdirs();
        List<String> lines = new ArrayList<>();
        // Each line holds ten two-digit numbers and a trailing space; only the first number
        // changes, so rows can be told apart.
        for (int i = 1; i <= 7; i++) lines.add(String.format("%02d 20 21 22 23 24 25 26 27 28 ", i));
        // Name pattern time_chosen_known_guarantee_tickets.txt, from which the activity builds its
        // header texts.
        Files.write(new File(dir, TIME + "_12_10_09_7.txt").toPath(), lines);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPlayActivity.class)
                .putExtra("FileName", TIME + "_12_10_09_7.txt");
        return Robolectric.buildActivity(ShowPlayActivity.class, intent).setup().get();
    }

    private static String text(ShowPlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFormulaDateCountsAndCouponHeaders() throws Exception {
        ShowPlayActivity play = openPlayOfSevenLines();
        // Chosen stays the text "12" while known and guarantee are formatted as integers, so "09"
        // shows as 9.
        assertEquals(String.format(play.getString(R.string.firstline), "12", 10, 9), text(play, R.id.formulstring));
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(TIME);
        // Calendar months are zero-based, hence the +1; day and month are not zero-padded.
        assertEquals(date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.YEAR),
                text(play, R.id.tarih));
        assertEquals("Kupon adedi : 2", text(play, R.id.kupons));
        assertEquals("Kolon adedi : 7", text(play, R.id.ksayisi));
        ListAdapter rows = ((ListView) play.findViewById(R.id.ticketlist)).getAdapter();
        assertEquals(9, rows.getCount());
        assertEquals("Kupon 1", rows.getItem(0));
        assertEquals("01 20 21 22 23 24 25 26 27 28 ", rows.getItem(1));
        assertEquals("Kupon 2", rows.getItem(6));
        assertEquals("06 20 21 22 23 24 25 26 27 28 ", rows.getItem(7));
    }

    @Test
    public void shareSendsTheCopyThroughTheFileProvider() throws Exception {
        ShowPlayActivity play = openPlayOfSevenLines();
        shadowOf(play).clickMenuItem(R.id.action_share);
        // The share intent comes wrapped in a chooser, and the real SEND intent is carried in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.rendanix.apps.android.onnumara.fileprovider", stream.getAuthority());
        // Reading through the content resolver shows that the URI resolves through the provider to
        // real content.
        List<String> shared = new BufferedReader(new InputStreamReader(play.getContentResolver().openInputStream(stream)))
                .lines().collect(Collectors.toList());
        // 10 lines: the formula line, two coupon headers and the seven ticket lines.
        assertEquals(10, shared.size());
        assertEquals(text(play, R.id.formulstring), shared.get(0));
        assertEquals("Kupon 1", shared.get(1));
        // The shared content must equal the file in the files folder that is named by the
        // share_app_name string.
        assertEquals(Files.readAllLines(new File(play.getFilesDir(), play.getString(R.string.share_app_name)).toPath()), shared);
    }
}
