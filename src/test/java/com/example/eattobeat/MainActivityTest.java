/*
 * Checks that the package's launcher intent starts MainActivity and that LaunchApp leaves it
 * resumed.
 */
package com.example.eattobeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherIntentStartsMainActivityAndResumesIt() throws Exception {
        Activity activity = LaunchApp.launch();
        assertTrue(activity instanceof MainActivity);
        // LaunchApp's setup() runs the create, start and resume steps, so the lifecycle monitor
        // must report RESUMED.
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
    }
}
