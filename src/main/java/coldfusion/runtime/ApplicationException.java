package coldfusion.runtime;

/**
 * An error that the application can report to its caller.
 */
public class ApplicationException extends NeoException {

    public ApplicationException() {
    }

    public ApplicationException(Throwable t) {
        super(t);
    }
}
