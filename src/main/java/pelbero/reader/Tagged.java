package pelbero.reader;

/**
 * Marker interface.
 */
public interface Tagged{}
