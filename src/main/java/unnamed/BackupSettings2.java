/*
 * Holds one immutable set of backup settings: a schedule interval code, a schedule start time in
 * epoch milliseconds, and on/off flags for contacts, calls and SMS. Instances are made only
 * through the nested Builder. The Builder starts from defaults (manual schedule, start 0, contacts
 * on, calls and SMS off) or from a copy of an existing instance. toBuilder, then the setters, then
 * build yield a modified copy while the original stays unchanged. JSON conversion goes through
 * JsonHelper, and fromJson falls back to the defaults when parsing yields null.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.Date;

public final class BackupSettings2 implements KeepFields {
    /**
     * Interval codes stored in scheduleInterval; setScheduleInterval stores whatever int it is
     * given without checking it against these values.
     */
    public static final int SCHEDULE_ANNUAL = 4;
    public static final int SCHEDULE_DAILY = 1;
    public static final int SCHEDULE_MANUAL = 0;
    public static final int SCHEDULE_MONTHLY = 3;
    public static final int SCHEDULE_WEEKLY = 2;
    private final int scheduleInterval;
    /**
     * Milliseconds since the epoch, as toString passes it straight to Date(long).
     */
    private final long scheduleStartDate;
    private final boolean contactsEnabled;
    private final boolean callsEnabled;
    private final boolean smsEnabled;

    public static class Builder {
        private int scheduleInterval;
        private long scheduleStartDate;
        private boolean contactsEnabled;
        private boolean callsEnabled;
        private boolean smsEnabled;

        /**
         * Copies every field of original, so the defaults assigned first are always overwritten;
         * original must be non-null because it is dereferenced.
         */
        public Builder(BackupSettings2 original) {
            this.scheduleInterval = BackupSettings2.SCHEDULE_MANUAL;
            this.scheduleStartDate = 0;
            this.contactsEnabled = true;
            this.callsEnabled = false;
            this.smsEnabled = false;
            this.scheduleInterval = original.scheduleInterval;
            this.scheduleStartDate = original.scheduleStartDate;
            this.contactsEnabled = original.contactsEnabled;
            this.callsEnabled = original.callsEnabled;
            this.smsEnabled = original.smsEnabled;
        }

        public Builder() {
            this.scheduleInterval = BackupSettings2.SCHEDULE_MANUAL;
            this.scheduleStartDate = 0;
            this.contactsEnabled = true;
            this.callsEnabled = false;
            this.smsEnabled = false;
        }

        public Builder setScheduleInterval(int interval) {
            this.scheduleInterval = interval;
            return this;
        }

        public Builder setScheduleStartDate(long scheduleDate) {
            this.scheduleStartDate = scheduleDate;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several independent settings objects.
         */
        public BackupSettings2 build() {
            return new BackupSettings2(this);
        }
    }

    /**
     * Copies the builder's values by field; changing the builder afterwards does not affect an
     * already built instance.
     */
    public BackupSettings2(Builder builder) {
        this.scheduleInterval = builder.scheduleInterval;
        this.scheduleStartDate = builder.scheduleStartDate;
        this.contactsEnabled = builder.contactsEnabled;
        this.callsEnabled = builder.callsEnabled;
        this.smsEnabled = builder.smsEnabled;
    }

    public int getScheduleInterval() {
        return this.scheduleInterval;
    }

    public boolean isSmsEnabled() {
        return this.smsEnabled;
    }

    public long getScheduleStartDate() {
        return this.scheduleStartDate;
    }

    public boolean isContactsEnabled() {
        return this.contactsEnabled;
    }

    public boolean isCallsEnabled() {
        return this.callsEnabled;
    }

    @Override
    public String toString() {
        // The start date is rendered with the thread-local ISO formatter, so the default start of
        // 0 prints as the epoch instant.
        return "BackupSettings{scheduleInterval=" + this.scheduleInterval + " scheduleStartDate=" + ThreadLocalDateFormat.getIsoInstance().format(new Date(this.scheduleStartDate)) + " contactsEnabled=" + this.contactsEnabled + " callsEnabled=" + this.callsEnabled + " smsEnabled=" + this.smsEnabled + "}";
    }


    public Builder toBuilder() {
        return new Builder(this);
    }

    public String toJson() {
        return JsonHelper.toJson(this);
    }

    public static BackupSettings2 fromJson(String data) {
        BackupSettings2 settings = JsonHelper.fromJson(data, BackupSettings2.class);
        // Parsing that yields null is replaced by default settings, so this method returns null
        // only if JsonHelper itself never returns.
        if (settings == null) {
            settings = new Builder().build();
        }
        return settings;
    }
}
