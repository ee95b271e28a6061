/*
 * Tag access filter: two tag patterns plus a match pattern that can only be read.
 */
package com.zebra.rfid.api3;

public class AccessFilter {
    private String _accessFilterMatchPattern;
    public TagPatternBase TagPatternA;
    public TagPatternBase TagPatternB;
    public String getAccessFilterMatchPattern() { return _accessFilterMatchPattern; }
}
