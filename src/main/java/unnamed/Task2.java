/*
 * A task with start and end values, a date and a timeout given at construction. The optional
 * fields are set through static setters, usually by Builder, which wraps one instance and hands it
 * out from build. count and priority default to 0; title, subtitle and description stay null until
 * set.
 */
package unnamed;

import java.util.Date;

/**
 * Task with start and end values, a date and a timeout; created through {@link Builder}.
 */
public class Task2 {
    public Collection2 start;
    public Collection2 end;
    public int count = 0;
    public int priority = 0;
    public String title;
    public String subtitle;
    public String description;
    public Date date;
    /**
     * Boxed, so it can be null; the constructor does not check it.
     */
    public Long timeout;

    /**
     * Constructor with mandatory fields
     */
    public Task2(Collection2 start, Collection2 end, Date date, Long timeout) {
        this.start = start;
        this.end = end;
        this.timeout = timeout;
        this.date = date;
    }

    /**
     * The static setters take the instance explicitly, and Builder uses them.
     */
    public static void setTitle(Task2 workout, String title) {
        workout.title = title;
    }

    public static void setPriority(Task2 workout, int priority) {
        workout.priority = priority;
    }

    public static void setSubtitle(Task2 workout, String subtitle) {
        workout.subtitle = subtitle;
    }

    public static void setDescription(Task2 workout, String description) {
        workout.description = description;
    }

    public static void setCount(Task2 workout, int count) {
        workout.count = count;
    }

    /**
     * There are no getters for title, priority or count; those fields are read directly.
     */
    public Date getDate() {
        return date;
    }

    public Long getTimeout() {
        return timeout;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Collection2 getStart() {
        return start;
    }

    public Collection2 getEnd() {
        return end;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builder for {@link Task2}
     */
    public static class Builder {
        /**
         * Created once in the constructor; each with* call changes this same instance.
         */
        public Task2 task;

        public Builder(Collection2 start, Collection2 end, Date date, Long timeout) {
            task = new Task2(start, end, date, timeout);
        }

        public Builder withTitle(String title) {
            Task2.setTitle(task, title);
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            Task2.setSubtitle(task, subtitle);
            return this;
        }

        public Builder withPriority(int priority) {
            Task2.setPriority(task, priority);
            return this;
        }

        public Builder withDescription(String description) {
            Task2.setDescription(task, description);
            return this;
        }

        public Builder withCount(int count) {
            Task2.setCount(task, count);
            return this;
        }

        /**
         * Returns the held instance rather than a copy, so with* calls after build still change
         * the task that was built.
         */
        public Task2 build() {
            return task;
        }
    }
}
