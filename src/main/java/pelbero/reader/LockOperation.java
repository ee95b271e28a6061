package pelbero.reader;

/**
 * Base class for all lock operations.
 */
public abstract class LockOperation {
}
