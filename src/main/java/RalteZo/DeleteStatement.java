package RalteZo;

/**
 * A parsed DELETE: the table it deletes from and its WHERE condition (null when it has none).
 */
public class DeleteStatement extends QueryContext {

    private final TableReference source;

    public DeleteStatement(TableReference source, ConditionNode where) {
        // source must not be null, since its name is read here. The statement starts with an empty
        // field list.
        super(source.getName(), new NodeList<FieldNode>(), where);
        this.source = source;
        setOperation(SearchOperation.DELETE);
    }

    public TableReference getSource() {
        return source;
    }
}
