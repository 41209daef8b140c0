/*
 * Receives ticket file paths and winning entries as intent extras and scans the files in a
 * background AsyncTask started from onCreate. For each file the task reads every line into the
 * shared lines field, finds how many non-empty winning entries occur in each line, tallies lines
 * by that number and publishes a FormulaRecord. onProgressUpdate runs on the UI thread and appends
 * one inflated row per record to resultsLayout, while onPreExecute and onPostExecute show and hide
 * the progress bar around the whole scan.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts, for each readable ticket file, how many lines match each number of winning entries, and
 * shows one result row per file.
 */
public class CheckActivity extends AppCompatActivity {
    Intent intent;
    String[] filesToCheck;
    String[] winningNumbers;
    FormulaRecord result;
    ProgressBar progressBar;
    LinearLayout resultsLayout;
    private List<String> lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both arrays must be present in the extras; Bundle.getStringArray yields null for a
        // missing key, and the scan loops iterate both arrays directly.
        filesToCheck = bundle.getStringArray("FilesToCheck");
        winningNumbers = bundle.getStringArray("WinningNumbers");
        resultsLayout = findViewById(R.id.linear);
        progressBar = findViewById(R.id.progressbar);
        new ScanFilesTask().execute();
    }

    private class ScanFilesTask extends AsyncTask<Void,FormulaRecord,Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(String fileToCheck : filesToCheck) {
                File file = new File(fileToCheck);
                // A fresh list per file. If opening or reading fails, the file gets no row.
                lines = new ArrayList<>();
                try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    continue;
                }
                int count = 0;
                // Indexed by the number of winning entries found in a line, so it holds counts 0
                // to 10 and at most ten non-empty entries can match one line.
                int[] Rank = new int[11];
                for (String line : lines) {
                    for (String winningNumber : winningNumbers) {
                        // Empty entries are skipped. The test is a substring match, so entry "5"
                        // also counts in a line holding "15"; with entries {"03","17",""} the line
                        // "03 11 17" scores 2.
                        if (!winningNumber.equals("")) {
                            if (line.contains(winningNumber)) count++;
                        }
                    }
                    Rank[count]++;
                    // Reset before the next line so each line's tally starts from zero.
                    count = 0;
                }
                // results
                result = new FormulaRecord();
                // The TicketEntry built for this path supplies the row title through its
                // description.
                TicketEntry t = new TicketEntry(CheckActivity.this, fileToCheck, false);
                result.title=t.getDescription();
                result.count10=String.valueOf(Rank[10]);
                result.count9=String.valueOf(Rank[9]);
                result.count8=String.valueOf(Rank[8]);
                result.count7=String.valueOf(Rank[7]);
                result.count6=String.valueOf(Rank[6]);
                result.count0=String.valueOf(Rank[0]);
                // Hands the record to onProgressUpdate on the UI thread; a new FormulaRecord per
                // file means each published row refers to its own object.
                publishProgress(result);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(FormulaRecord... values) {
            // Only values[0] is read, one record per publishProgress call; the row is inflated
            // without attaching and then added at the end of the list.
            View child = getLayoutInflater()
                    .inflate(R.layout.activity_check_add_view, resultsLayout, false);
            TextView title = child.findViewById(R.id.title);
            title.setTextColor(getResources().getColor(R.color.colorPrimary));
            title.setTypeface(null, Typeface.BOLD);
            title.setText(values[0].title);
            TextView r10 = child.findViewById(R.id.r10);
            TextView rt10 = child.findViewById(R.id.rt10);
            r10.setText(values[0].count10);
            // Counts are parsed back from their strings; any nonzero count turns both the number
            // and its label black, otherwise the layout's own colors stay.
            if (Integer.valueOf(values[0].count10) > 0) {
                r10.setTextColor(Color.BLACK);
                rt10.setTextColor(Color.BLACK);
            }
            TextView r9 = child.findViewById(R.id.r9);
            TextView rt9 = child.findViewById(R.id.rt9);
            r9.setText(values[0].count9);
            if (Integer.valueOf(values[0].count9) > 0) {
                r9.setTextColor(Color.BLACK);
                rt9.setTextColor(Color.BLACK);
            }
            TextView r8 = child.findViewById(R.id.r8);
            TextView rt8 = child.findViewById(R.id.rt8);
            r8.setText(values[0].count8);
            if (Integer.valueOf(values[0].count8) > 0) {
                r8.setTextColor(Color.BLACK);
                rt8.setTextColor(Color.BLACK);
            }
            TextView r7 = child.findViewById(R.id.r7);
            TextView rt7 = child.findViewById(R.id.rt7);
            r7.setText(values[0].count7);
            if (Integer.valueOf(values[0].count7) > 0) {
                r7.setTextColor(Color.BLACK);
                rt7.setTextColor(Color.BLACK);
            }
            TextView r6 = child.findViewById(R.id.r6);
            TextView rt6 = child.findViewById(R.id.rt6);
            r6.setText(values[0].count6);
            if (Integer.valueOf(values[0].count6) > 0) {
                r6.setTextColor(Color.BLACK);
                rt6.setTextColor(Color.BLACK);
            }
            TextView r0 = child.findViewById(R.id.r0);
            TextView rt0 = child.findViewById(R.id.rt0);
            r0.setText(values[0].count0);
            if (Integer.valueOf(values[0].count0) > 0) {
                r0.setTextColor(Color.BLACK);
                rt0.setTextColor(Color.BLACK);
            }
            resultsLayout.addView(child);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
