/*
 * Empty abstract class; it declares no members and cannot be instantiated directly.
 */
package app.scanner;

public abstract class ByteArrayHolder
{
}
