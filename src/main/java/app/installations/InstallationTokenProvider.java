/*
 * Declares an asynchronous source of an installation token, which can be force-refreshed, and an
 * installation ID.
 */
package app.installations;

import com.google.android.gms.tasks.Task;

import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationTokenProvider {
    Task<InstallationTokenResult> getToken(boolean forceRefresh);

    Task<String> getId();
}
