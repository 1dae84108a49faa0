/*
 * Single callback that reports the outcome of a consume as two flags.
 */
package ir.tapsell.tapselldevelopersdk.developer;

/**
 * Implemented by the host for ConsumeProductThread: consumed, and whether the server answered the
 * consume (a 404: it holds no such purchase to consume).
 */
public interface ConsumeProductInterface {
    void consumeProduct(boolean consumed, boolean answered);
}
