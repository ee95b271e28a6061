package com.milerel.kclientlibv50;

/**
 * Mutable double box used as an out-parameter.
 */
public class DoubleResult {
    double value;
    /**
     * Holds the initial value until the callee writes one.
     */
    public DoubleResult(double x) { value=x; }
}
