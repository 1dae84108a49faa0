package ir.garnoRen.plugin;

/**
 * Marks the classes whose names the build must keep.
 */
public interface noProguard {
}
