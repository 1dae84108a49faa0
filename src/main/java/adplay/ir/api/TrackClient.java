/*
 * EndcardClient subclass adding nothing; it passes the loader up unchanged.
 */
package adplay.ir.api;

/**
 * Keeps the tracking pages in their own view.
 */
final class TrackClient extends EndcardClient {
    TrackClient(EndcardLoader loader) {
        super(loader);
    }
}
