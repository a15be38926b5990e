package tasks;

/**
 * Stand-in for an outside library's asynchronous task result, which can't be had here; it holds
 * only what InstallationTokenProvider names: the type.
 */
public interface TaskResult<T> {
}
