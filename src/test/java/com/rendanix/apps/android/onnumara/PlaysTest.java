/*
 * Before each test, saves two play files with set modification times. The tests then drive Plays
 * through list order and tapping, long-press delete warnings, and the select-and-check path. That
 * path continues through WinningNumbersActivity to the CheckActivity intent.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaysTest {
    private File older;
    private File newer;

    @Before
    public void savePlays() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tickets");
        dir.mkdirs();
        // The names follow the same millis-then-four-values pattern as the files in
        // CheckActivityTest.
        older = new File(dir, "1620208800000_12_10_09_6.txt");
        newer = new File(dir, "1620300000000_11_10_09_1.txt");
        Files.write(older.toPath(), Arrays.asList("01 02 03 04 05 06 07 08 09 10 "));
        Files.write(newer.toPath(), Arrays.asList("01 02 03 04 05 06 07 08 09 11 "));
        // newer gets the later modification time, and the first test expects it at position 0.
        older.setLastModified(1620208800000L);
        newer.setLastModified(1620300000000L);
    }

    /**
     * Builds a row through the adapter with no recycled view, so its children can be read and
     * clicked.
     */
    private static View row(Plays plays, int position) {
        return plays.listView.getAdapter().getView(position, null, plays.listView);
    }

    @Test
    public void listsNewestFirstAndTapOpensThePlay() {
        Plays plays = Robolectric.buildActivity(Plays.class).setup().get();
        assertEquals(2, plays.listView.getAdapter().getCount());
        View first = row(plays, 0);
        assertEquals(new TicketEntry(plays, newer.getPath(), false).getSummary(),
                ((TextView) first.findViewById(R.id.listitemtext)).getText().toString());
        // The line count reads "1 " plus the kolon string, since each file holds one line.
        assertEquals("1 " + plays.getString(R.string.kolon), ((TextView) first.findViewById(R.id.lines)).getText().toString());
        first.findViewById(R.id.itemLayout).performClick();
        Intent show = shadowOf(plays).getNextStartedActivity();
        assertEquals(ShowPlayActivity.class.getName(), show.getComponent().getClassName());
        // ShowPlayActivity receives the bare file name, not the full path.
        assertEquals(newer.getName(), show.getStringExtra("FileName"));
    }

    @Test
    public void longPressDeletesAfterWarningWithPaidNote() {
        Plays plays = Robolectric.buildActivity(Plays.class).setup().get();
        // Position 1 is the older play. Its warning is the paid-delete text, while position 0
        // below gets the plain delete text.
        plays.listView.getOnItemLongClickListener().onItemLongClick(plays.listView, null, 1, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(plays.getString(R.string.payed_delete_warning),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) warning).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idles so the neutral button's handling runs before the file and adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        // The deleted play's row leaves the adapter.
        assertEquals(1, plays.listView.getAdapter().getCount());

        plays.listView.getOnItemLongClickListener().onItemLongClick(plays.listView, null, 0, 0);
        assertEquals(plays.getString(R.string.delete_warning),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void checkCarriesTickedPlaysThroughWinningNumbers() {
        Plays plays = Robolectric.buildActivity(Plays.class).setup().get();
        // The select menu item shows checkLabel. In this mode a row tap ticks the play instead of
        // opening it.
        shadowOf(plays).clickMenuItem(R.id.action_select);
        assertEquals(View.VISIBLE, plays.checkLabel.getVisibility());
        row(plays, 1).findViewById(R.id.itemLayout).performClick();
        plays.findViewById(R.id.buttonCheck).performClick();
        Intent winning = shadowOf(plays).getNextStartedActivity();
        assertEquals(WinningNumbersActivity.class.getName(), winning.getComponent().getClassName());
        // Only the ticked play's path is sent on.
        assertArrayEquals(new String[]{older.getPath()}, winning.getStringArrayExtra("FilesToCheck"));
        // Back leaves selection mode and hides the label again.
        plays.onBackPressed();
        assertEquals(View.GONE, plays.checkLabel.getVisibility());

        // Feeds the same intent into WinningNumbersActivity, so FilesToCheck carries through.
        WinningNumbersActivity entry = Robolectric.buildActivity(WinningNumbersActivity.class, winning).setup().get();
        // Field 0 gets "5", which becomes "05"; field 1 stays empty and becomes ""; field 2 keeps
        // "23".
        entry.fields[0].setText("5");
        entry.fields[2].setText("23");
        entry.findViewById(R.id.winning_check).performClick();
        Intent check = shadowOf(entry).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), check.getComponent().getClassName());
        assertArrayEquals(new String[]{older.getPath()}, check.getStringArrayExtra("FilesToCheck"));
        String[] numbers = check.getStringArrayExtra("WinningNumbers");
        // The array always has 22 entries, one per field, filled or not.
        assertEquals(22, numbers.length);
        assertArrayEquals(new String[]{"05", "", "23", ""}, Arrays.copyOf(numbers, 4));
    }
}
