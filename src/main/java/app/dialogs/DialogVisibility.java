package app.dialogs;

/**
 * Where the boot splash dialog stands: INITIALIZING until it shows, then VISIBLE, HIDING while it
 * is dismissed, HIDDEN before and after.
 */
public enum DialogVisibility {
    HIDDEN,
    INITIALIZING,
    VISIBLE,
    HIDING
}
