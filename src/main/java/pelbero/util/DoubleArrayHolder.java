package pelbero.util;

/* Output parameter holding an array of doubles. */
public class DoubleArrayHolder {
    /**
     * Public and mutable so the callee can replace the whole array, not just its elements.
     */
    public double[] values;

    public DoubleArrayHolder(double[] values) {
        this.values = values;
    }
}
