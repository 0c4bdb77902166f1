/*
 * Robolectric tests for the notification restore job service and for two animation end listeners.
 * parameters() builds the JobParameters the job receives, filling its extras slot with the given
 * bundle. The job tests reset NotificationRestorer.restoredOnThread, call onStartJob, and then
 * poll or sleep because the work runs on another thread, before reading which thread recorded the
 * restore. The card tests call onAnimationEnd with null directly and check the animator flag a
 * callback sees and the elevation left on a CardView.
 */
package com.pritedex.miwatchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.res.Resources;
import android.os.PersistableBundle;

import androidx.cardview.widget.CardView;

import app.support.AnimationEndCallback;
import app.support.CardAnimator;
import app.support.CardElevationListener;

import com.onesignal.NotificationRestorer;
import com.onesignal.RestoreKickoffJobService;
import com.onesignal.SdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/** The notification restore job and the card animation listeners. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /** Job parameters as the system hands them, through the hidden constructor. */
    private static JobParameters parameters(PersistableBundle extras) throws Exception {
        // Takes the first declared constructor with more than one parameter;
        // getDeclaredConstructors has no fixed order. Arguments are the extras for the
        // PersistableBundle slot, 0 for int, false for boolean and null for any other type.
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length > 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == PersistableBundle.class) args[i] = extras;
                    else if (types[i] == int.class) args[i] = 0;
                    else if (types[i] == boolean.class) args[i] = false;
                }
                constructor.setAccessible(true);
                return (JobParameters) constructor.newInstance(args);
            }
        }
        // Reached when the loaded platform has no constructor with more than one parameter.
        throw new AssertionError("no JobParameters constructor");
    }

    @Test
    public void restoreJobRunsOnItsThreadAndFinishes() throws Exception {
        RestoreKickoffJobService service = Robolectric.buildService(RestoreKickoffJobService.class).create().get();
        NotificationRestorer.restoredOnThread = null;
        assertTrue(service.onStartJob(parameters(new PersistableBundle())));
        // The job finishes on a worker thread, so this polls up to 100 times at 20 ms, about 2 s,
        // before asserting.
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) Thread.sleep(20);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        // The restore must have run on the thread named OS_JOBSERVICE_BASE, and the SDK's stored
        // context must be the application.
        assertEquals("OS_JOBSERVICE_BASE", NotificationRestorer.restoredOnThread);
        assertEquals(RuntimeEnvironment.getApplication(), SdkCore.appContext);
    }

    @Test
    public void restoreJobWithoutExtrasIsRefused() throws Exception {
        RestoreKickoffJobService service = Robolectric.buildService(RestoreKickoffJobService.class).create().get();
        NotificationRestorer.restoredOnThread = null;
        // With null extras onStartJob returns false; the 100 ms sleep gives a worker thread, had
        // one started, time to record a restore before checking that none did.
        assertFalse(service.onStartJob(parameters(null)));
        Thread.sleep(100);
        assertNull(NotificationRestorer.restoredOnThread);
    }

    @Test
    public void cardListenersFinishTheAnimationAndRestoreElevation() {
        CardAnimator animator = new CardAnimator();
        animator.animating = true;
        boolean[] called = {false};
        // The callback reads animator.animating when it runs, so called ends true only if the flag
        // was already false then; the second call checks that a null callback is accepted.
        new AnimationEndCallback(animator, () -> called[0] = !animator.animating).onAnimationEnd(null);
        assertTrue(called[0]);
        new AnimationEndCallback(animator, null).onAnimationEnd(null);

        CardView card = new CardView(RuntimeEnvironment.getApplication());
        new CardElevationListener(animator, card).onAnimationEnd(null);
        // Expected elevation is 5 dp in pixels at the system density: 5.0 at density 1, 15.0 at
        // density 3.
        assertEquals(5 * Resources.getSystem().getDisplayMetrics().density, card.getCardElevation(), 0.01f);
    }
}
