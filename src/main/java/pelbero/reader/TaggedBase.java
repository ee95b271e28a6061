package pelbero.reader;

/**
 * A value that carries an int id, such as a Gen2 password.
 */
public class TaggedBase implements Tagged {
    /**
     * The raw 32-bit value; passwords above 7FFFFFFF are negative here.
     */
    public int Id;

    public TaggedBase(int id) {
        this.Id = id;
    }
}
