/*
 * Shows a multiple-choice grid of 1 to 80 built from the formula array it was started with. The go
 * button refuses unless exactly formulInfo[0] numbers are ticked. It then packs the count and the
 * ticked numbers into one array, reads the formula's letters from assets, and passes all three to
 * Result.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The player ticks as many of 1-80 as the formula takes; Result gets the formula, the ticked
 * numbers and the formula's ticket letters from assets/<chosen>_<known>_<guarantee>_<tickets>.txt.
 */
public class Numbers extends AppCompatActivity {

    /**
     * The order is chosen, known, guarantee, tickets, kept as strings. Index 0 sets how many
     * numbers to tick, and all four build the asset name.
     */
    String[] formulInfo;
    int chosenCount;
    GridView numbersGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);
        setTitle(R.string.choose_numbers);
        formulInfo = getIntent().getStringArrayExtra("formulinfo");
        // Needs a "formulinfo" extra whose first entry is an integer; parseInt throws otherwise.
        chosenCount = Integer.parseInt(formulInfo[0]);
        ((TextView) findViewById(R.id.numbers_info)).setText(getString(R.string.choose_count, chosenCount));
        List<String> all = new ArrayList<>();
        // Grid position p holds the number p + 1, so checked positions are turned back into
        // numbers by adding one.
        for (int i = 1; i <= 80; i++) {
            all.add(String.valueOf(i));
        }
        numbersGrid = findViewById(R.id.numbers_grid);
        numbersGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, all));
        findViewById(R.id.numbers_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check comes first because the array below has room for exactly chosenCount
                // numbers.
                if (numbersGrid.getCheckedItemCount() != chosenCount) {
                    Toast.makeText(Numbers.this, getString(R.string.choose_count, chosenCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Slot 0 holds the count and slots 1 to count hold the numbers. Ticking 5 to 16
                // for a count of 12 gives {"12","5",…,"16"}.
                String[] chosenNumbers = new String[chosenCount + 1];
                chosenNumbers[0] = String.valueOf(chosenCount);
                SparseBooleanArray checked = numbersGrid.getCheckedItemPositions();
                int next = 1;
                // Entries can be false for positions that were unticked, so only true values are
                // copied. Keys come in ascending order, so the numbers do too.
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        chosenNumbers[next++] = String.valueOf(checked.keyAt(i) + 1);
                    }
                }
                Intent intent = new Intent(Numbers.this, Result.class);
                intent.putExtra("formulinfo", formulInfo);
                intent.putExtra("chosennumbers", chosenNumbers);
                // Reads the asset on the main thread at click time, after the count check passes.
                intent.putExtra("result", readTicketLetters());
                startActivity(intent);
            }
        });
    }

    private String readTicketLetters() {
        // For example {"12","10","09","6"} gives "12_10_09_6.txt"; leading zeros stay exactly as
        // they were passed in.
        String name = formulInfo[0] + "_" + formulInfo[1] + "_" + formulInfo[2] + "_" + formulInfo[3] + ".txt";
        StringBuilder letters = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(name)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and joined with no separator, so line breaks and
                // surrounding spaces drop out of the letters.
                letters.append(line.trim());
            }
        } catch (IOException e) {
            // If opening or reading fails, the letters read so far are returned, possibly empty,
            // and Result is still started.
            e.printStackTrace();
        }
        return letters.toString();
    }
}
