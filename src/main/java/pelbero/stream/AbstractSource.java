/*
 * Declares an empty abstract source base class with no members.
 */
package pelbero.stream;

public abstract class AbstractSource {}
