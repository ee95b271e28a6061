package com.zebra.ASCII_SDK;

/** Result of one access operation (read, write, lock ...) reported with a tag. */
public class AcessOperation {
    public String opration;
    public String operationStatus;
    public String memoryBank;
    public String memoryBankData;
    /**
     * Defaults to zero, so zero can also mean it was never filled in.
     */
    public short wordsOperationSucceeded;
    public String BlockPermaLocakResult;
}
