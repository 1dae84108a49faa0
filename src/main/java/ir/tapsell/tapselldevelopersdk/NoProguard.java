package ir.tapsell.tapselldevelopersdk;

/**
 * Marks the classes whose names must survive shrinking.
 */
public interface NoProguard {
}
