package com.google.firebase.installations;

/**
 * Stand-in for an outside library's installation token, which can't be had here; it holds only
 * what InstallationTokenProvider names: the type.
 */
public class g_2 {
}
