package RalteZo;

/**
 * A stored procedure's operation: runs the call the context describes.
 */
public interface Command {

    void execute(CommandContext context) throws DriverException;

    String getName();
}
