package pelbero.reader;

/**
 * Selects the tags an operation acts on.
 */
public abstract class FilterSpec {
}
