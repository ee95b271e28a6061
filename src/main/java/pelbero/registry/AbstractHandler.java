/*
 * Declares an empty abstract handler base class with no members.
 */
package pelbero.registry;

public abstract class AbstractHandler {}
