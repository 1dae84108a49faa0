package ir.tapsell.tapselldevelopersdk.ui;

/**
 * The look the library's views take; theme 0 is the default.
 */
public class UiConfig {
    private int theme = 0;

    public int getTheme() {
        return theme;
    }
}
