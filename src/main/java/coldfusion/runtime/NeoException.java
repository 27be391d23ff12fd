package coldfusion.runtime;

/**
 * Base of the server's unchecked exceptions.
 */
public class NeoException extends RuntimeException {

    public NeoException() {
    }

    public NeoException(Throwable t) {
        super(t);
    }
}
