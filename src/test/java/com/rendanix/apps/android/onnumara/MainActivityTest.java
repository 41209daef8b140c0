package com.rendanix.apps.android.onnumara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsMainScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.rendanix.apps.android.onnumara");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        for (int id : new int[]{R.id.ikramiye9, R.id.ikramiye8, R.id.ikramiye7, R.id.ikramiye6, R.id.free,
                R.id.all, R.id.plays, R.id.lottosmart, R.id.pbs, R.id.info, R.id.logo}) {
            View view = main.findViewById(id);
            assertTrue(view.isShown());
            System.out.println("main screen: " + main.getResources().getResourceEntryName(id) + " " + view);
        }
    }
}
