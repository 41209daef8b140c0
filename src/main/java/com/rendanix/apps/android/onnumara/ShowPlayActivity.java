/*
 * Displays one saved ticket file and lets the user share it. The name passed in the FileName extra
 * is split on underscores: its first field is read as epoch milliseconds for the date, and the
 * next three are formatted into a header line. Every line of that file under files/Tickets is then
 * read into lines. The counts are shown before coupon header rows are inserted into that same
 * list, which then backs the ListView. For sharing, saveTickets writes formulaText and every row,
 * headers included, to a private file named by a string resource, and shareTicket sends a
 * FileProvider URI for that file.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowPlayActivity extends AppCompatActivity {

    FirebaseAnalytics analytics;

    FileInputStream inputStream;
    BufferedReader reader;

    /**
     * Rows per coupon. It is set to 5 in onCreate and drives both the coupon count and where
     * header rows go.
     */
    int ticketsPerCoupon;
    String formulaText;
    File ticketFile;
    List<String> pendingLines = new ArrayList<String>();
    /**
     * Set only in the share action, right before shareTicket reads it.
     */
    Uri shareUri = null;

    /**
     * Holds the file rows, later interleaved with coupon header rows. It is also the adapter's
     * backing list and the content saveTickets writes.
     */
    List<String> lines = new ArrayList<String>();
    /**
     * Starts as the ticket file name from the intent; the share action overwrites it with the
     * share file name.
     */
    String fileName = "";

    // opens the system chooser to share the saved ticket file
    private void shareTicket() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Grants the app picked in the chooser read access to the content URI in shareUri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(shareIntent, "Payla\u015f"));
    }

    /**
     * Writes to the root of the app's private files directory, not the Tickets folder, so the
     * source ticket file is not overwritten. MODE_PRIVATE replaces any earlier file of the same
     * name. The header comes first, then each row in list order, each ending with the platform
     * line separator.
     */
    public void saveTickets() {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput(fileName, Context.MODE_PRIVATE));

            outputStreamWriter.write(formulaText + System.getProperty("line.separator"));

            for (String s : lines)
                outputStreamWriter.write(s + System.getProperty("line.separator"));

            outputStreamWriter.close();
        } catch (IOException e) {
            Log.d("error writing", String.valueOf(e));
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; CLEAR_TOP then brings back an existing Plays
        // instance by closing the activities above it.
        super.onBackPressed();
        Intent intent = new Intent(this, Plays.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_play);

        getSupportActionBar().setIcon(R.mipmap.ic_launcher_round);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_playslip);

        fileName = getIntent().getExtras().getString("FileName");

        ticketFile = new File(getApplicationContext().getFilesDir() + "/Tickets/" + fileName);
        ticketsPerCoupon = 5;

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        TextView formulaView = findViewById(R.id.formulstring);
        TextView couponCountView = findViewById(R.id.kupons);
        TextView dateView = findViewById(R.id.tarih);
        TextView lineCountView = findViewById(R.id.ksayisi);

        Calendar calendar = Calendar.getInstance();

        // Fields [1] to [3] feed the header format and field [0] is the timestamp; fields[2] and
        // fields[3] must parse as integers, or onCreate throws NumberFormatException.
        String[] fields = fileName.split("_");

        formulaText = String.format(getString(R.string.firstline), fields[1], Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
        formulaView.setText(formulaText);

        calendar.setTimeInMillis(Long.valueOf(fields[0]));
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);

        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(mMonth + 1); // note: zero based!
        String year = String.valueOf(mYear);
        // Day and month are not zero padded here, unlike the date shown in the ticket list.
        dateView.setText(day + "/" + month + "/" + year);

        ListView listView = findViewById(R.id.ticketlist);

        lines.clear();

        try {
            inputStream = new FileInputStream(ticketFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;

        // If a read fails midway, line still holds the last row read, so the catch keeps reading
        // and adding rows until end of stream or a second failure. A failure on the very first
        // read leaves line null and skips the catch loop.
        try {
            line = reader.readLine();
            while (line != null) {
                lines.add(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            while (line != null) {
                try {
                    line = reader.readLine();
                    if (line != null) lines.add(line);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    line = null;
                }
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Computed before header rows are added, so only file rows count: 12 rows at 5 per coupon
        // gives ceil(2.4) = 3.
        couponCountView.setText("Kupon adedi : " + String.valueOf((int) Math.ceil(1.0 * lines.size() / ticketsPerCoupon)));
        lineCountView.setText("Kolon adedi : " + String.valueOf(lines.size()));

        pendingLines.clear();
        // insert a coupon header before every group of ticketsPerCoupon lines
        int counter = 1;
        // The first header is always added, so even an empty file shows one header row.
        lines.add(0, getResources().getString(R.string.playslip) + " " + Integer.toString(counter));
        // lines.size() is re-read on each pass, so every insertion extends the loop. A header
        // lands where i equals counter*5 + counter, that is at every sixth index. With 12 rows:
        // header 1 goes at 0 with rows at 1-5, header 2 at 6 with rows at 7-11, header 3 at 12
        // followed by the last two rows; the next trigger, 18, is past the end.
        for (int i = 1; i < lines.size(); i++) {
            if (i == (counter * ticketsPerCoupon) + (1 * counter)) {
                counter++;
                lines.add(i, getResources().getString(R.string.playslip) + " " + String.valueOf(counter));
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_showplay, R.id.ListTextView, lines);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_showplay, menu);
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no early return, so after MainActivity starts the item still reaches the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }

        if (item.getItemId() == R.id.action_share) {
            // Must come before saveTickets, which writes under the current fileName; the URI below
            // is built from the same directory and name.
            fileName = getString(R.string.share_app_name);
            saveTickets();

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "share");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "button");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // Builds a content URI for the file just written, at the files directory root where
            // openFileOutput put it.
            shareUri = FileProvider.getUriForFile(this,
                    "com.rendanix.apps.android.onnumara.fileprovider",
                    new File(getApplicationContext().getFilesDir(), fileName));
            shareTicket();
        }
        return super.onOptionsItemSelected(item);
    }
}
