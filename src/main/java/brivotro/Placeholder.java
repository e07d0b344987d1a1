package brivotro;

/**
 * Marker type passed as the last argument to the listener constructors.
 */
final class Placeholder {
}
