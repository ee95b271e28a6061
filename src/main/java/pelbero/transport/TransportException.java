package pelbero.transport;

import pelbero.reader.ReaderException;

/**
 * Failure of the link itself (open, read, write), as opposed to an error reported by the module.
 */
public class TransportException extends ReaderException {
    /**
     * codeName and info are passed unchanged to ReaderException.
     */
    public TransportException(ErrorType codeName, String info) {
        super(codeName, info);
    }
}
