/*
 * Declares an empty abstract base class without members or behavior.
 */
package pelbero.handler;

public abstract class AbstractStub {}
