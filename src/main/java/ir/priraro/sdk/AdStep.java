/*
 * Holds one ad step's fields; all are read through getters alone except shownAt and clickedAt,
 * which also have setters. Nested AdFile and AdSize hold each file's url and its width and height.
 */
package ir.priraro.sdk;

import java.util.List;

/** One form of an ad (as the ad server sends it): its files by orientation and how it is shown */
class AdStep {
    private MagnetStepType type;
    private List<AdFile> files;
    private long startTime;
    private long delay;
    private boolean fullScreen;
    private MagnetSendOnPolicy sendOnPolicy;
    private long shownAt;
    private long clickedAt;

    MagnetStepType getType() {
        return type;
    }

    List<AdFile> getFiles() {
        return files;
    }

    long getStartTime() {
        return startTime;
    }

    long getDelay() {
        return delay;
    }

    boolean isFullScreen() {
        return fullScreen;
    }

    MagnetSendOnPolicy getSendOnPolicy() {
        return sendOnPolicy;
    }

    long getShownAt() {
        return shownAt;
    }

    void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    long getClickedAt() {
        return clickedAt;
    }

    void setClickedAt(long clickedAt) {
        this.clickedAt = clickedAt;
    }

    /**
     * AdFile pairs a file's url with its AdSize; neither can be changed through its methods.
     */
    static class AdFile {
        private String url;
        private AdSize size;

        String getUrl() {
            return url;
        }

        AdSize getSize() {
            return size;
        }
    }

    /**
     * Width and height stay 0 unless the step's data sets them.
     */
    static class AdSize {
        private int width;
        private int height;

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }
    }
}
