/*
 * Job service base that restores notifications off the main thread. onStartJob starts a
 * background-priority worker thread that sets the SDK's app context, calls
 * NotificationRestorer.restore, and then reports the job finished without asking for a reschedule.
 * Returning true tells the scheduler that work goes on after onStartJob returns.
 */
package app.support;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Process;

import com.onesignal.NotificationRestorer;
import com.onesignal.RestoreKickoffJobService;
import com.onesignal.SdkCore;

import java.util.Objects;

public abstract class BaseKickoffJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Jobs without extras are declined; returning false means no work is pending and
        // jobFinished need not be called.
        if (params.getExtras() == null) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The running instance must be a RestoreKickoffJobService subclass; otherwise the
                // cast throws on the worker thread.
                RestoreKickoffJobService os = (RestoreKickoffJobService)BaseKickoffJobService.this;
                Objects.requireNonNull(os);
                final int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
                Process.setThreadPriority(threadPriority);

                SdkCore.setAppContext(os);
                NotificationRestorer.restore(os.getApplicationContext());
                jobFinished(params, false);
            }
        }, "OS_JOBSERVICE_BASE");
        thread.start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) { return true; }

}
