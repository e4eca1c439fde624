package com.brirotix.sync;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.Arrays;

import unnamed.Logger5;

/**
 * Logs the content URIs that triggered the job and does no other work.
 */
public class LocalContentJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Logger5.log("LocalContentJobService", "job: id=%s uris=%s", params.getJobId(), Arrays.toString(params.getTriggeredContentUris()));

        // needsReschedule true asks the scheduler to run the job again under its back-off policy.
        jobFinished(params, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Asks for the job to be rescheduled when the system stops it early.
        return true;
    }
}
