/*
 * Shows the ticket files saved under the app's Tickets folder as a list, newest first, and
 * switches between a plain listing and a selection mode for checking. The integer mode, the
 * tickets list and the adapter are shared by every handler; each mode change rebuilds the adapter
 * so the list redraws in that mode. A long press in listing mode opens a delete dialog, then
 * reloads the list. In selection mode the check button sends the selected file paths to
 * WinningNumbersActivity and blocks touches until this screen resumes or stops.
 */
package com.rendanix.apps.android.onnumara;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Plays extends AppCompatActivity {

	/**
	 * Filled by loadTickets; stays null when the folder can't be listed, for example before
	 * onStart has created it.
	 */
	File[] arquivos;
	ListView listView;
	TicketAdapter adapter;
	ArrayList<TicketEntry> tickets;
	int mode = 0; // 0 - tickets listing, 1 - select to check
	TextView checkLabel;
	TextView cancelButton;
	TextView checkButton;
	LinearLayout buttonsLayout;

	/**
	 * Rebuilds tickets from scratch, one TicketEntry per file, in the same order as arquivos. Any
	 * selection held in the old list is dropped.
	 */
	private void loadTickets() {
		tickets = new ArrayList<>();
		tickets.clear();
		File folder = new File(getFilesDir() + "/" + "Tickets");
		arquivos = folder.listFiles();
		// Sort, newest first
		if (arquivos != null && arquivos.length > 1) {			
			// Compares by descending modification time. For files changed at 200 and 100, compare
			// returns -1, so the one at 200 sorts first.
			Arrays.sort(arquivos, new Comparator<File>() {
				@Override
				public int compare(File file1, File file2) {
					if (file1.lastModified() > file2.lastModified()) {
						return -1;
					} else if (file1.lastModified() < file2.lastModified()) {
						return 1;
					} else {
						return 0;
					}
				}
			});
		}		
		// Build
		if (arquivos != null) {
			for (File arquivo : arquivos) {
				// Rebuilds each path from the folder and the bare file name rather than using the
				// File object directly.
				String fileName = getFilesDir() + "/" + "Tickets" + "/" + arquivo.getName();
				TicketEntry item = new TicketEntry(this, fileName, false);
				tickets.add(item);
			}
		}
	}

	// Delete tickets
	private void confirmDelete(final String fileName) {
		// Only 0 or 1 are ever assigned here, so the delete message is one of the first two cases.
		int flow = 0; // 0 - delete warning, 1 - paid ticket warning, 2 - choose tickets to check
		// Check pay condition from the number at the end of the file name
		String strNum = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.length() - 4);
		// Values of 4 or more pick the paid-ticket warning. For "abc_5.txt", 5 >= 4, so flow
		// becomes 1.
		if (Integer.parseInt(strNum) >= 4) {
			flow = 1;
		}
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.warning));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int i) {
				d.dismiss();
			}
		});
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.yes_delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int i) {
				d.dismiss();
				// After the file is deleted, the list is reloaded from disk and a new listing-mode
				// adapter is set, so the deleted row disappears.
				new File(getApplicationContext().getFilesDir().toString() + "/" + "Tickets" + "/" + fileName).delete();
				loadTickets();
				adapter = new TicketAdapter(Plays.this, tickets, 0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Toast.makeText(Plays.this, getString(R.string.play_deleted), Toast.LENGTH_LONG).show();
			}
		});
		switch (flow) {
		case 0:
			dialog.setMessage(getString(R.string.delete_warning));
			break;
		case 1:
			dialog.setMessage(getString(R.string.payed_delete_warning));
			break;
		case 2:
			dialog.setMessage(getString(R.string.chose_tickets_to_check));
			break;
		}
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// checkLabel is visible only in selection mode. In that mode Back acts like the cancel
		// button and leaves the activity open.
		if (checkLabel.getVisibility() == View.VISIBLE) {
			cancelButton.performClick();
		} else {
			Intent intent = new Intent(Plays.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Finishes this activity before returning to MainActivity, with CLEAR_TOP removing any
			// activities above it.
			finish();
			startActivity(intent);
		}
	}

	// Start
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tickets);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher_round);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.plays);
		checkLabel = findViewById(R.id.check);
		loadTickets();
		listView = findViewById(android.R.id.list);
		// Files
		loadTickets();
		adapter = new TicketAdapter(this, tickets, 0);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> listView, View v, int position, long id) {
				// Long presses are consumed but do nothing in selection mode, so deleting is only
				// possible while listing.
				if (mode != 1) {
					confirmDelete(tickets.get(position).getFileName());
				}
				return true;
			}
		});
		// Buttons
		buttonsLayout = findViewById(R.id.buttons);
		cancelButton = findViewById(R.id.buttonCancel);
		checkButton = findViewById(R.id.buttonCheck);		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves selection mode: hides the label and buttons, and reloads so every entry
				// is rebuilt from the files.
				mode = 0;
				checkLabel.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
				loadTickets();
				adapter = new TicketAdapter(Plays.this, tickets, 0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Block touches until the activity resumes or stops
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				Intent intent = new Intent(getApplicationContext(), WinningNumbersActivity.class);
				List<String> files = new ArrayList<>();
				files.clear();
				for (TicketEntry t : tickets) {
					if (t.isSelected()) {
						files.add(t.getFilePath());
					}
				}
				// When nothing is selected, an empty array is still sent under "FilesToCheck".
				String[] filesStr = files.toArray(new String[0]);
				Bundle bundle = new Bundle();
				bundle.putStringArray("FilesToCheck", filesStr);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tickets, menu);
		return true;
	}

	// CheckBoxes
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(Plays.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			// Every menu item other than Home toggles the mode. Entering mode 1 reuses the current
			// tickets list without reloading, while leaving it reloads from disk.
			if (mode == 0) {
				mode = 1;
				checkLabel.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				adapter = new TicketAdapter(this, tickets, 1);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (mode == 1) {
				mode = 0;
				checkLabel.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
				loadTickets();
				adapter = new TicketAdapter(this, tickets, 0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		// The mode toggle runs first, then the superclass handles the item.
		return super.onOptionsItemSelected(item);
	}

	// Resume
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	// Start
	@Override
	protected void onStart() {
		super.onStart();
		// Check / Create folder
		File directory = new File(getFilesDir(), "Tickets");
		// onCreate runs before onStart, so on the very first launch the list is loaded before this
		// folder exists and comes out empty.
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	// Stop
	@Override
	protected void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

}
