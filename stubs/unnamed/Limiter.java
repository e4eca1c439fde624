package unnamed;

/**
 * Stands in for the session replay SDK's upload limit type, which the first commit does not have;
 * DailyCounter is the one limit, and it holds its own count and limit.
 */
public interface Limiter {
}
