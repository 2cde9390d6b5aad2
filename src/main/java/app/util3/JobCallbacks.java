/*
 * Defines the callbacks a job runner uses to report a finished job, ask whether to stop for a job
 * id, and hand over intents.
 */
package app.util3;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    void finishJob(JobParameters jobParameters, boolean isTaskSuccessful);

    boolean shouldStopService(int jobId);

    void handleIntent(Intent intent);
}
