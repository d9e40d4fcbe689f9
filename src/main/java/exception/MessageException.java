/*
 * Unchecked exception that carries only a message string.
 */
package exception;

public class MessageException extends RuntimeException {
    public MessageException(String msg){
        super(msg);
    }
}
