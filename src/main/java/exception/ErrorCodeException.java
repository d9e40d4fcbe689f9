/*
 * Unchecked exception that carries a numeric error code beside its message.
 */
package exception;

public class ErrorCodeException extends RuntimeException {
    int errorCode;
    public ErrorCodeException(int errorCode,String msg){
        super(msg);
        this.errorCode = errorCode;
    }
}
