package RalteZo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The CreateSchema procedure: writes the schema script of the table or view (TableName.rsd on the
 * connection) to FileName, resolved against the Location setting, or returns it as FileData when
 * no file is named; Result tells Success.
 */
public class SplunkCreateSchemaOperation implements Command {

    @Override
    public void execute(CommandContext context) throws DriverException {
        Connection connection = context.getConnection();
        String table = context.getValue("TableName");
        // The script is looked up as TableName plus ".rsd"; a null script means no such table or
        // view, reported as error 393220.
        String script = connection.getScript(table + ".rsd");
        if (script == null) {
            throw Errors.create(393220, ErrorCategory.SQL, "Table '{0}' does not exist.", new Object[] {table});
        }
        String file = context.getValue("FileName");
        if (PropertyUtil.isEmpty(file)) {
            context.setValue("FileData", script);
        } else {
            // An empty or unset Location resolves FileName against the working directory, and an
            // absolute FileName ignores Location.
            Path path = Path.of(PropertyUtil.defaultIfEmpty(connection.getProperty("Location"), "")).resolve(file);
            try {
                Files.writeString(path, script, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                throw new DriverException(ex);
            }
        }
        // Result is Success both when the file is written and when the script is returned as
        // FileData.
        context.setValue("Result", "Success");
        context.addRow();
    }

    @Override
    public String getName() {
        return "CreateSchema";
    }
}
