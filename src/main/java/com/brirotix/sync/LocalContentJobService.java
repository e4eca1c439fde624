package com.brirotix.sync;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;

import unnamed.Logger5;
import unnamed.MediaRefreshTask;

/**
 * Logs the content URIs that triggered the job and hands them to MediaRefreshTask, as SyncReceiver
 * does with the camera's broadcasts, which Android 7 and later no longer send.
 */
public class LocalContentJobService extends JobService {
    /** The job's id in the app's JobScheduler, clear of the ids that WorkManager counts up from 0. */
    public static final int JOB_ID = 1_000_000_000;

    /** Runs the job whenever MediaStore's images or videos change. */
    public static void schedule(Context context) {
        JobInfo.Builder job = new JobInfo.Builder(JOB_ID, new ComponentName(context, LocalContentJobService.class));
        for (Uri uri : new Uri[] {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            job.addTriggerContentUri(new JobInfo.TriggerContentUri(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        }
        context.getSystemService(JobScheduler.class).schedule(job.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger5.log("LocalContentJobService", "job: id=%s uris=%s", params.getJobId(), Arrays.toString(params.getTriggeredContentUris()));
        // Too many changes to list come as no URIs: everything is refreshed.
        if (params.getTriggeredContentUris() == null) {
            MediaRefreshTask.requestFullRefresh(this);
        } else {
            for (Uri uri : params.getTriggeredContentUris()) {
                MediaRefreshTask.requestRefresh(this, uri);
            }
        }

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
