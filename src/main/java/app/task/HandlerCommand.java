/*
 * Pairs a command byte, handed to BaseCommand, with the CommandHandler class that processes it.
 */
package app.task;

/**
 * 关联到具体的一个命令处理器
 */
public class HandlerCommand extends BaseCommand {

    public final Class<? extends CommandHandler> handlerType;

    public HandlerCommand(final byte command, final Class<? extends CommandHandler> handlerType) {
        super(command);
        this.handlerType = handlerType;
    }
}
