package pelbero.reader2;

/**
 * Gen2 memory banks in their standard order, so reordering changes what is sent.
 */
public enum BankCode {
    // The ordinal is the bank number sent to the module.
    RESERVED, EPC, TID, USER
}
