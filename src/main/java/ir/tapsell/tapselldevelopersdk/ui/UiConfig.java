/*
 * Keeps no state; every instance reports the same theme.
 */
package ir.tapsell.tapselldevelopersdk.ui;

/**
 * The look the library's views take; theme 0 is the default.
 */
public class UiConfig {
    public int getTheme() {
        return 0;
    }
}
