package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Deprecated. schedule reads delay in timeUnit, so 5 with SECONDS means five seconds.
 */
@Deprecated
public interface JobScheduler {

    /**
     * Submits the job together with the data for its worker.
     */
    JobStatus submit(HttpRoute job, Object data);


    /**
     * Schedules a job with a delay in the given time unit.
     */
    void schedule(Connection job, long delay, TimeUnit timeUnit);


    Options getDispatcher();


    void shutdown();


}
