/*
 * Lists formulas read from the liste.txt asset, narrowed by the systemX intent extra, and lets the
 * user reorder them and pick one. loadFormulas fills the shared formulas list that FormulaAdapter
 * displays. The four toggle listeners sort that same list in place, then call notifyDataSetChanged
 * and scroll to the top. All toggles share one sortOrder flag, so the direction alternates from
 * click to click whichever column is chosen. Picking a row shows the progress bar, blocks touches,
 * logs an analytics event and starts Numbers with the formula's four values as strings; onStop
 * undoes the blocking.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class SystemX extends AppCompatActivity {

    private ProgressBar progressBar;
    FormulaAdapter adapter;

    private FirebaseAnalytics analytics;
    /**
     * 0 means no sort has run yet or the last one was ascending; 1 means the last one was
     * descending. It starts at 0, so the first click on any toggle sorts descending, which on the
     * ticket column reverses the initial ascending order.
     */
    private int sortOrder;
    ListView formulaList;
    /**
     * The systemX extra: "free", "all", or text matched against each line's third field.
     */
    String filter;
    ArrayList<Formula> formulas = new ArrayList<>();


    // each line of liste.txt holds four space separated numbers
    public void loadFormulas() {
        // Try-with-resources closes the asset stream. formulas is cleared before reading, so a
        // reload replaces the list instead of appending to it.
        try (InputStream inputStream = getAssets().open("liste.txt")) {
            if (inputStream != null) {
                InputStreamReader inputreader = new InputStreamReader
                        (inputStream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                formulas.clear();
                while ((line = buffreader.readLine()) != null) {
                    // Fields are used by position; a line with fewer than four fields or
                    // non-numeric text throws instead of being skipped.
                    String formulas_split[] = line.split(" ");
                    // "free" keeps only lines whose fourth number is at most 3, and "all" keeps
                    // every line. Any other filter keeps lines whose third field equals it as
                    // text, so "05" and "5" do not match.
                    if (filter.equals("free"))
                    {
                        if (Integer.parseInt(formulas_split[3]) > 3)
                        continue;
                        formulas.add(new Formula(Integer.parseInt(formulas_split[0]), Integer.parseInt(formulas_split[1]),
                                Integer.parseInt(formulas_split[2]), Integer.parseInt(formulas_split[3])));
                    }
                    else if (filter.equals("all"))
                        formulas.add(new Formula(Integer.parseInt(formulas_split[0]), Integer.parseInt(formulas_split[1]),
                                Integer.parseInt(formulas_split[2]), Integer.parseInt(formulas_split[3])));

                    else if (formulas_split[2].equals(filter))
                        formulas.add(new Formula(Integer.parseInt(formulas_split[0]), Integer.parseInt(formulas_split[1]),
                                Integer.parseInt(formulas_split[2]), Integer.parseInt(formulas_split[3])));
                }
            }
        } catch (IOException e) {
            // On a read error, the rows read so far stay in the list and are still sorted below.
            e.printStackTrace();
        }

        // The initial ascending tickets order matches ticketToggle being checked at start.
        Collections.sort(formulas, new Formula.TicketsAscComparator());
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formula_page);

        getSupportActionBar().setIcon(R.mipmap.ic_launcher_round);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.formulas);

        final Intent intent = getIntent();
        filter = intent.getStringExtra("systemX");
        formulaList = findViewById(R.id.formula_list);

        loadFormulas();

        progressBar = findViewById(R.id.progressBar);
        // Stays hidden until a row is clicked.
        progressBar.setVisibility(View.GONE);

        adapter = new FormulaAdapter(this, 0, formulas);
        formulaList.setAdapter(adapter);

        formulaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                progressBar.setVisibility(View.VISIBLE);
                // block touches until the next activity takes over; cleared in onStop
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Formula formula = adapter.getItem(position);

                String[] formulinfo = new String[4];
                // chosen, known and guarantee are padded to two characters: 7 becomes "07" and 12
                // stays "12". tickets is passed unpadded.
                if (String.valueOf(formula.chosen).length() < 2)
                    formulinfo[0] = "0" + String.valueOf(formula.chosen);
                else
                    formulinfo[0] = String.valueOf(formula.chosen);

                if (String.valueOf(formula.known).length() < 2)
                    formulinfo[1] = "0" + String.valueOf(formula.known);
                else
                    formulinfo[1] = String.valueOf(formula.known);

                if (String.valueOf(formula.guarantee).length() < 2)
                    formulinfo[2] = "0" + String.valueOf(formula.guarantee);
                else
                    formulinfo[2] = String.valueOf(formula.guarantee);

                formulinfo[3] = String.valueOf(formula.tickets);

                Bundle params = new Bundle();
                // The item id is the four strings joined by spaces, for example "07 05 03 12".
                params.putString(FirebaseAnalytics.Param.ITEM_ID, formulinfo[0] + " " + formulinfo[1] + " " + formulinfo[2] + " " + formulinfo[3]);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Formula");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                // Numbers receives the values as a String[] extra under the formulinfo key.
                Intent in = new Intent(view.getContext(), Numbers.class);
                in.putExtra("formulinfo", formulinfo);
                startActivity(in);
            }
        });

        final ToggleButton secilenToggle = findViewById(R.id.secilen);
        final ToggleButton garantiToggle = findViewById(R.id.garanti);
        final ToggleButton knownToggle = findViewById(R.id.known);
        final ToggleButton ticketToggle = findViewById(R.id.ticket);

        // Only "free" and "all" show an arrow on the guarantee toggle at start. For other filters
        // it has no icon, and its click handler below only unchecks it.
        if(filter.equals("free")||filter.equals("all"))
            garantiToggle.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_up_float, 0);
        else
            garantiToggle.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);

        ticketToggle.setChecked(true);
        secilenToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ToggleButton flips its own checked state before this runs. Re-checking it
                // keeps a second click on the same column from showing it unchecked, and
                // unchecking the other three leaves only this column marked.
                secilenToggle.setChecked(true);
                garantiToggle.setChecked(false);
                knownToggle.setChecked(false);
                ticketToggle.setChecked(false);
                // sortOrder 1 means the previous sort, on any column, was descending, so this one
                // goes ascending. For example, a descending ticket sort followed by a click here
                // gives ascending by chosen.
                if (sortOrder == 1) {
                    sortOrder = 0;
                    Collections.sort(formulas, new Formula.ChosenAscComparator());
                    secilenToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
                else {
                    sortOrder = 1;
                    Collections.sort(formulas, new Formula.ChosenDescComparator());
                    secilenToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                }
                adapter.notifyDataSetChanged();
                formulaList.smoothScrollToPosition(0);
            }
        });

        garantiToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For filters other than "free" and "all", this undoes the click's own flip and
                // leaves the list order unchanged.
                if (!(filter.equals("free")||filter.equals("all")))
                    garantiToggle.setChecked(false);
                else {
                    secilenToggle.setChecked(false);
                    knownToggle.setChecked(false);
                    ticketToggle.setChecked(false);
                    garantiToggle.setChecked(true);
                    if (sortOrder == 1) {
                        sortOrder = 0;
                        Collections.sort(formulas, new Formula.GuaranteeAscComparator());
                        garantiToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                    }
                    else {
                        sortOrder = 1;
                        Collections.sort(formulas, new Formula.GuaranteeDescComparator());
                        garantiToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    }
                    adapter.notifyDataSetChanged();
                    formulaList.smoothScrollToPosition(0);
                }
            }
        });

        knownToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                knownToggle.setChecked(true);
                garantiToggle.setChecked(false);
                secilenToggle.setChecked(false);
                ticketToggle.setChecked(false);
                if (sortOrder == 1) {
                    sortOrder = 0;
                    Collections.sort(formulas, new Formula.KnownAscComparator());
                    knownToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
                else {
                    sortOrder = 1;
                    Collections.sort(formulas, new Formula.KnownDescComparator());
                    knownToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                }
                adapter.notifyDataSetChanged();
                formulaList.smoothScrollToPosition(0);
            }
        });

        ticketToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garantiToggle.setChecked(false);
                secilenToggle.setChecked(false);
                knownToggle.setChecked(false);
                ticketToggle.setChecked(true);
                // From the initial ascending load with sortOrder 0, the first click here gives
                // descending.
                if (sortOrder == 1) {
                    sortOrder = 0;
                    Collections.sort(formulas, new  Formula.TicketsAscComparator());
                    ticketToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
                else {
                    sortOrder = 1;
                    Collections.sort(formulas, new  Formula.TicketsDescComparator());
                    ticketToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                }
                adapter.notifyDataSetChanged();
                formulaList.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // There is no early return; the item still goes on to the superclass handler.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The row click handler uses this; it can only run once the activity is visible, after
        // onStart.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs once Numbers covers this screen, so on return the window accepts touches again and
        // the bar is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }
}
