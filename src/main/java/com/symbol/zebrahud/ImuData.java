/*
 * Gson data holder for one IMU sample: JSON keys A, G, M and Q fill lists of doubles, T fills a
 * single double, and toString prints them in that order.
 */
package com.symbol.zebrahud;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImuData {
    @Expose
    @SerializedName("A")
    private List<Double> a = null;
    @Expose
    @SerializedName("G")
    private List<Double> g = null;
    @Expose
    @SerializedName("M")
    private List<Double> m = null;
    @Expose
    @SerializedName("Q")
    private List<Double> q = null;
    @Expose
    @SerializedName("T")
    private Double t = 0.0D;

    public List<Double> getA() { return a; }
    public List<Double> getG() { return g; }
    public List<Double> getM() { return m; }
    public List<Double> getQ() { return q; }
    public Double getT() { return t; }

    @Override
    public String toString() {
        // All four lists must be present here, since toString is called on each of them.
        return "A" + getA().toString()
                + " G" + getG().toString()
                + " M" + getM().toString()
                + " Q" + getQ().toString()
                + " T[" + getT().toString() + "]";
    }
}
