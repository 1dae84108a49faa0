/*
 * Shared static padding values; all four are 0 until set.
 */
package ir.priraro.sdk;

/** The padding of every ad view, in pixels */
final class AdPadding {
    static int left;
    static int top;
    static int right;
    static int bottom;
}
