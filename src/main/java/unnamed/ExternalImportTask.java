/*
 * Keeps the state of one import from an external service and maps it to and from an
 * ExternalImportDb row. One constructor builds a new task and marks it dirty, and the other
 * rebuilds a task from a stored row. transform writes every field back and creates a row when it
 * is given null. updateProgress counts how many reports in a row brought no change.
 */
package unnamed;

import com.brirotix.essence.ExternalImportDb;

public class ExternalImportTask extends KeyedEmitter<Long, ExternalImportDb> {

    /**
     * Rows store the constant's name and valueOf reads it back, so renaming a constant makes older
     * rows fail with IllegalArgumentException; apiName and displayName are not stored.
     */
    public enum ImportSource {

        FACEBOOK("Facebook", "FACEBOOK"),
        DROPBOX("Dropbox", "DROP_BOX"),
        GOOGLE_PHOTOS("Google photos", "GOOGLE");

        public final String apiName;
        public final String displayName;

        ImportSource(String displayName, String apiName) {
            this.displayName = displayName;
            this.apiName = apiName;
        }

        public String getApiName() {
            return apiName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }


    public FileBatchProgress progress;
    public final Long key;
    public final ImportSource source;
    public final int priority;
    public final int retries;
    public boolean finished = false;
    public int attempts;

    public ExternalImportTask(Long key, ImportSource source, int priority, int retries) {
        this.key = key;
        this.source = source;
        this.priority = priority;
        this.retries = retries;
        this.progress = new FileBatchProgress();
        markDirty();

    }

    public int getAttempts() {
        return attempts;
    }

    public ExternalImportTask(ExternalImportDb dbObject) {
        super(dbObject);
        this.key = dbObject.getId();
        this.source = ImportSource.valueOf(dbObject.getExternalService());
        // priority, retries and attempts live in the photos, videos and backoff columns, matching
        // transform below.
        this.priority = dbObject.getPhotos();
        this.retries = dbObject.getVideos();
        this.finished = dbObject.isComlete();
        this.attempts = dbObject.getBackoff();
        this.progress = new FileBatchProgress();
        this.progress.to_be_processed = dbObject.getToBeProcessed();
        this.progress.processing = dbObject.getProcessing();
        this.progress.will_not_be_processed = dbObject.getWillNotBeProcessed();
        this.progress.completed = dbObject.getCompleted();
        this.progress.total_files = dbObject.getTotalFiles();
    }

    @Override
    public Long key() {
        return key;
    }

    public void updateProgress(FileBatchProgress newProgress) {
        // Example: starting from 0, three identical reports leave attempts at 3; a differing
        // report stores newProgress by reference and resets attempts to 0. Either way the task is
        // marked dirty.
        boolean equal = progress.equals(newProgress);
        if (!equal) {
            progress = newProgress;
            attempts = 0;
        } else {
            attempts++;
        }
        markDirty();
    }

    @Override
    public ExternalImportDb transform(ExternalImportDb record) {
        if (record == null) {
            record = new ExternalImportDb();
        }
        record.setId(key);
        record.setExternalService(source.name());
        record.setPhotos(priority);
        record.setVideos(retries);
        record.setComlete(finished);
        record.setBackoff(attempts);
        record.setToBeProcessed(progress.to_be_processed);
        record.setProcessing(progress.processing);
        record.setWillNotBeProcessed(progress.will_not_be_processed);
        record.setCompleted(progress.completed);
        record.setTotalFiles(progress.total_files);
        return record;
    }
}
