/*
 * Main menu screen: each button click goes through onClick, which first blocks touches on the
 * window and shows a progress bar, then opens another screen, the about dialog, the rating prompt
 * or a sibling app. The block and spinner are undone by onStop and onResume once another screen
 * takes over, or at once by the branches that stay here. onCreate also counts launches in the
 * private preferences file "ks" and, from the launchCount, nextCheck, dateCheck and never keys,
 * decides whether to show the rating prompt, whose buttons update those keys.
 */
package com.rendanix.apps.android.onnumara;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so a launch is counted once per process; re-creations of this activity, such as on
     * rotation, do not count again. Set only after the count was written.
     */
    private static boolean launchRecorded;
    SharedPreferences prefs;
    PackageManager packageManager;
    ProgressBar progressBar;
    /**
     * Set only in the instance that records the launch; later instances in the same process keep
     * 0, which fails the nextCheck comparison for any nextCheck above 0.
     */
    int launchCount;
    String lottoSmartPackage = "com.rendanix.apps.android.nlw";
    String pbsPackage = "com.rendanix.apps.android.pbs";

    private void showAboutDialog() {
        // Inflated with no parent because the dialog supplies its own container.
        View aboutView = LayoutInflater.from(this).inflate(R.layout.about_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(aboutView);
        TextView about = aboutView.findViewById(R.id.about);
        about.setText(Html.fromHtml(getString(R.string.about)));
        TextView privacyNote = aboutView.findViewById(R.id.privacy_note);
        TextView app_version = aboutView.findViewById(R.id.version);
        // If the package lookup fails, the version view keeps its layout text and the dialog still
        // opens.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            app_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // LinkMovementMethod makes links in the privacy note text respond to taps.
        privacyNote.setClickable(true);
        privacyNote.setMovementMethod(LinkMovementMethod.getInstance());
        Button ok = aboutView.findViewById(R.id.Ok);
        Button rate = aboutView.findViewById(R.id.rate);
        Button share = aboutView.findViewById(R.id.share);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(getApplicationContext().getPackageName());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Shared text is the advice string with blank lines around it, followed by the
                    // web store page address for this app.
                    String tip = "\n" + getString(R.string.advice) + "\n\n";
                    tip = tip + "https://play.google.com/store/apps/details?id=com.rendanix.apps.android.onnumara";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tip);
                    // Any failure while building or starting the chooser is swallowed, so the
                    // dialog simply stays open.
                    startActivity(Intent.createChooser(shareIntent, "Paylaş"));
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Undoes the spinner and touch block that onClick set before opening this dialog.
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Lookup succeeds only for an installed package; NameNotFoundException means it is
            // absent.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openStorePage(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void showRatePrompt() {
        AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(getString(R.string.Rate));
        alertDialogBuilder.setPositiveButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(MainActivity.this, getString(R.string.thanks), Toast.LENGTH_LONG).show();
                openStorePage("com.rendanix.apps.android.onnumara");
                // Rating pushes dateCheck 889032704 ms (about 10.3 days) ahead; nextCheck is
                // unchanged, so only that date gates the next prompt.
                prefs.edit().
                        putLong("dateCheck", System.currentTimeMillis() + 889032704L).apply();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.notnow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Not now sets two gates: the count must reach the stored launchCount plus 15, and
                // 4320 minutes (259200000 ms, 3 days) must pass; for launchCount 7 the next prompt
                // needs launch 22.
                prefs.edit().putInt("nextCheck", prefs.getInt("launchCount", 0) + 15).apply();
                prefs.edit().putLong("dateCheck", System.currentTimeMillis() + 4320 * 60000).apply();
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNeutralButton(getString(R.string.never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // never disables the prompt for good, since onCreate checks it first.
                prefs.edit().putBoolean("never", true).apply();
                dialog.cancel();
            }
        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
    }

    /**
     * store 1 selects the LottoSmarttostore message and lottoSmartPackage; any other value selects
     * the PowerBall message and pbsPackage.
     */
    public void showInstallPrompt(final int store) {
        String message;
        if (store==1){
            message = getString(R.string.LottoSmarttostore);
        }else{
            message = getString(R.string.PowerBallSmarttostore);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(message);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String PackageName;
                if (store==1){
                    PackageName = lottoSmartPackage;
                }else{
                    PackageName = pbsPackage;
                }
                openStorePage(PackageName);
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation with a fade-out and no entry animation for the screen
        // below.
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    @Override
    public void onClick(View v) {
        // Blocks all touches and shows the spinner before dispatch, so a second tap cannot start
        // another action while one is launching.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
        Intent intent;
        switch (v.getId()) {
            case R.id.plays:
                // Branches that start an activity leave the block in place; onStop clears it once
                // the new screen covers this one.
                intent = new Intent(this, Plays.class);
                startActivity(intent);
                break;
            case R.id.ikramiye9:
                intent = new Intent(this, SystemX.class);
                // The extra under systemX is the only difference between these SystemX launches.
                intent.putExtra("systemX", "09");
                startActivity(intent);
                break;
            case R.id.ikramiye8:
                intent = new Intent(this, SystemX.class);
                intent.putExtra("systemX", "08");
                startActivity(intent);
                break;
            case R.id.ikramiye7:
                intent = new Intent(this, SystemX.class);
                intent.putExtra("systemX", "07");
                startActivity(intent);
                break;
            case R.id.ikramiye6:
                intent = new Intent(this, SystemX.class);
                intent.putExtra("systemX", "06");
                startActivity(intent);
                break;
            case R.id.free:
                intent = new Intent(this, SystemX.class);
                intent.putExtra("systemX", "free");
                startActivity(intent);
                break;
            case R.id.all:
                intent = new Intent(this, SystemX.class);
                intent.putExtra("systemX", "all");
                startActivity(intent);
                break;
            case R.id.info:
                progressBar.setVisibility(View.VISIBLE);
                // showAboutDialog itself hides the spinner and clears the block.
                showAboutDialog();
                break;
            case R.id.logo:
                progressBar.setVisibility(View.INVISIBLE);
                showRatePrompt();
                // Showing the prompt does not wait for an answer, so touches are allowed again
                // straight away.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.lottosmart:
                progressBar.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                packageManager = this.getPackageManager();
                // An installed app opens through its launch intent; otherwise an install prompt
                // for its store page is shown.
                if (isPackageInstalled(lottoSmartPackage, packageManager)) {
                    Intent i = this.getPackageManager().getLaunchIntentForPackage(lottoSmartPackage);
                    startActivity(i);
                } else {
                    showInstallPrompt(1);
                }
                break;
            case R.id.pbs:
                progressBar.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                packageManager = this.getPackageManager();
                if (isPackageInstalled(pbsPackage, packageManager)) {
                    Intent i = this.getPackageManager().getLaunchIntentForPackage(pbsPackage);
                    startActivity(i);
                } else {
                    showInstallPrompt(2);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getApplicationContext().getSharedPreferences("ks", Context.MODE_PRIVATE);
        findViewById(R.id.ikramiye9).setOnClickListener(this);
        findViewById(R.id.ikramiye8).setOnClickListener(this);
        findViewById(R.id.ikramiye7).setOnClickListener(this);
        findViewById(R.id.ikramiye6).setOnClickListener(this);
        findViewById(R.id.free).setOnClickListener(this);
        findViewById(R.id.all).setOnClickListener(this);
        findViewById(R.id.plays).setOnClickListener(this);
        findViewById(R.id.lottosmart).setOnClickListener(this);
        findViewById(R.id.pbs).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBarMain);
        if (!launchRecorded) {
            launchCount = prefs.getInt("launchCount", 0);
            launchCount++;
            // commit writes synchronously and reports success; the launch is marked recorded only
            // then, so a failed write is retried by the next onCreate.
            boolean wrote = prefs.edit().putInt("launchCount", launchCount).commit();
            if (wrote) launchRecorded = true;
        }
        // Prompt when never is unset, the count has reached nextCheck (5 by default) and the time
        // is past dateCheck (0 by default); on a fresh install the fifth launch qualifies.
        if (!prefs.getBoolean("never", false) && launchCount >= prefs.getInt("nextCheck", 5)) {
            if (System.currentTimeMillis() > prefs.getLong("dateCheck", 0)) {
                // Skips the prompt when this launch's count could not be saved.
                if (launchRecorded) { //start a dialog
                    showRatePrompt();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any spinner left from a launch when the user comes back to this screen.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressBar.setVisibility(View.GONE);
        // Lifts the touch block set in onClick once another screen has covered this one.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
