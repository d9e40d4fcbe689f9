/*
 * Unchecked exception that wraps another throwable as its cause, optionally with a message.
 */
package exception;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable e){
        super(e);
    }

    public WrappedException(String message, Throwable e){
        super(message, e);
    }
}
