/*
 * Drives MainActivity: it resolves the launcher intent, clicks views and reads the next started
 * intent, and presses alert buttons then idles the looper. It also seeds or reads the "ks"
 * preferences that hold the rate prompt's counters.
 */
package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used both to resolve the launcher and to build the expected store links.
     */
    private static final String APP = "com.rendanix.apps.android.onnumara";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent and gives null if the click started
     * nothing.
     */
    private static Intent clickAndGetStarted(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Acts on the most recent alert dialog, then idles so work posted by the click finishes before
     * any assert.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ks", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsMainScreen() {
        // setPackage restricts resolution to this app; the first match must be MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // isShown needs the view and all its parents visible. The println lists each checked id
        // name in the test output.
        for (int id : new int[]{R.id.ikramiye9, R.id.ikramiye8, R.id.ikramiye7, R.id.ikramiye6, R.id.free,
                R.id.all, R.id.plays, R.id.lottosmart, R.id.pbs, R.id.info, R.id.logo}) {
            assertTrue(main.findViewById(id).isShown());
            System.out.println("main screen shows " + main.getResources().getResourceEntryName(id));
        }
    }

    @Test
    public void buttonsOpenFormulaListsAndPlays() {
        MainActivity main = start();
        int[] ids = {R.id.ikramiye9, R.id.ikramiye8, R.id.ikramiye7, R.id.ikramiye6, R.id.free, R.id.all};
        // Filter extras line up by index with ids; for example ikramiye9 must send "09" to
        // SystemX.
        String[] filters = {"09", "08", "07", "06", "free", "all"};
        for (int i = 0; i < ids.length; i++) {
            Intent started = clickAndGetStarted(main, ids[i]);
            assertEquals(SystemX.class.getName(), started.getComponent().getClassName());
            assertEquals(filters[i], started.getStringExtra("systemX"));
        }
        assertEquals(Plays.class.getName(), clickAndGetStarted(main, R.id.plays).getComponent().getClassName());
    }

    @Test
    public void aboutDialogShowsVersionRatesAndShares() {
        MainActivity main = start();
        main.findViewById(R.id.info).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        // The rate button opens the market details URI for this package.
        assertEquals("market://details?id=" + APP, rate.getDataString());
        about.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps its intent in a chooser. The inner text must contain the advice string and
        // end with the details link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(main.getString(R.string.advice)) && text.endsWith("details?id=" + APP));
        about.findViewById(R.id.Ok).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void ratePromptButtonsWritePreferences() {
        MainActivity main = start();
        // Taken before the clicks, so each dateCheck bound below is a lower bound from this
        // moment.
        long before = System.currentTimeMillis();
        main.findViewById(R.id.logo).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + APP, shadowOf(main).getNextStartedActivity().getDataString());
        // After the positive button, dateCheck must be at least 889032704 ms past the start.
        assertTrue(prefs().getLong("dateCheck", 0) >= before + 889032704L);

        main.findViewById(R.id.logo).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button sets nextCheck to launchCount plus 15.
        assertEquals(prefs().getInt("launchCount", 0) + 15, prefs().getInt("nextCheck", 0));
        // It also pushes dateCheck at least 4320 * 60000 ms past the start.
        assertTrue(prefs().getLong("dateCheck", 0) >= before + 4320 * 60000L);

        main.findViewById(R.id.logo).performClick();
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("never", false));
    }

    @Test
    public void ratePromptComesOnFifthLaunchUnlessNever() throws Exception {
        // The static launchRecorded flag is reached by reflection and cleared before each start,
        // so both starts below are treated alike.
        Field recorded = MainActivity.class.getDeclaredField("launchRecorded");
        recorded.setAccessible(true);
        // commit writes synchronously, so the seeded count of 4 and the never flag are in place
        // before the activity starts.
        prefs().edit().putInt("launchCount", 4).putBoolean("never", true).commit();
        recorded.set(null, false);
        start();
        // With never set, no alert appears even at this count.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putInt("launchCount", 4).putBoolean("never", false).commit();
        recorded.set(null, false);
        start();
        // The same count without never rises to 5 and the prompt is shown.
        assertEquals(5, prefs().getInt("launchCount", 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sisterAppsStartWhenInstalledElseOfferStore() {
        MainActivity main = start();
        // The sister app is not installed, so the click starts nothing and shows a dialog instead.
        // Its positive button opens the store page for pbsPackage.
        assertNull(clickAndGetStarted(main, R.id.pbs));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + main.pbsPackage, shadowOf(main).getNextStartedActivity().getDataString());

        // Registers a package with a MAIN/LAUNCHER activity, so the lottosmart click now starts
        // that activity directly.
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = main.lottoSmartPackage;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(main.lottoSmartPackage, main.lottoSmartPackage + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, clickAndGetStarted(main, R.id.lottosmart).getComponent());
    }
}
