package pelbero.reader;

/**
 * Base class for all lock parameters.
 */
public abstract class LockParam {
    /**
     * Package-private constructor, so only classes in this package can subclass.
     */
    LockParam() {
    }
}
