package com.google.firebase.installations;

/**
 * The installation token type; InstallationTokenProvider names only the type.
 */
public class g_2 {
}
