package tasks;

/**
 * The result of an asynchronous task; InstallationTokenProvider names only the type.
 */
public interface TaskResult<T> {
}
