package ua.in.osipov.testonix.data;

/**
 * Container for all Cursor projections.
 */
public final class Projections {
    /**
     * The private constructor keeps this container from being instantiated.
     */
    private Projections() {
    }
}
