package pch.apps.libraries.ui;

/**
 * The UI library's build constants (the Android build generates this class for a library module).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
