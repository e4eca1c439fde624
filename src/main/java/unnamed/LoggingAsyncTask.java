/*
 * An AsyncTask base that logs each lifecycle stage, using the shared Clock3 to measure how long
 * the task waited between construction and doInBackground and how long it then ran until
 * onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

public abstract class LoggingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	public static final Clock3 clock = new Clock3();

	/**
	 * Taken when the object is constructed, so the reported queue time also covers any delay
	 * before execute is called.
	 */
	public final long queuedAt = clock.getTime();

	public volatile long startTime;

	@SuppressWarnings("unchecked")
	@Override
	public Result doInBackground(Params... Params)
	{
		startTime = clock.getTime();

		Logger5.log("AsyncTask", "started: %s; tid = %d; time spent in queue (ns): %s", this, android.os.Process.myTid(), (startTime - queuedAt));

		// Returns null and only records startTime; an override that skips this call leaves
		// startTime at zero, which skews both timings logged in onPostExecute.
		return null;
	}

	@Override
	public void onCancelled()
	{
		super.onCancelled();

		Logger5.log("AsyncTask", "cancelled: %s", this);
	}

	@Override
	public void onPostExecute(Result result)
	{
		super.onPostExecute(result);

		Logger5.log("AsyncTask", "post execute: %s; queue=%s; execute=%s", this, (startTime - queuedAt), (clock.getTime() - startTime));
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();

		Logger5.log("AsyncTask", "pre execute: %s", this);
	}
}
