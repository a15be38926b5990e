package app.installations;

import tasks.TaskResult;

import com.google.firebase.installations.g_2;

/**
 * Supplies an installation token and an installation id, both as asynchronous task results.
 */
public interface InstallationTokenProvider {
    TaskResult<g_2> getToken(boolean forceRefresh);

    TaskResult<String> getId();
}
