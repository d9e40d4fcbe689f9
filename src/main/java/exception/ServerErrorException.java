/*
 * Unchecked exception whose message is a fixed prefix plus the server error code.
 */
package exception;

public class ServerErrorException extends RuntimeException {
    public ServerErrorException(int code){
        super("服务器返回错误码:"+code);
    }
}
