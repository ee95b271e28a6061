/*
 * Empty base type for operations bundled into a read plan, such as BankOp.
 */
package pelbero.reader2;

public abstract class LockOpCode {
}
