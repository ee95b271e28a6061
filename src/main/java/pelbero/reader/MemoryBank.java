package pelbero.reader;

/**
 * Gen2 memory banks; the ordinal is the bank number sent to the module.
 */
public enum MemoryBank {
    /**
     * Order matters: RESERVED is 0, EPC 1, TID 2 and USER 3, so reordering changes the bank
     * numbers sent.
     */
    RESERVED, EPC, TID, USER
}
