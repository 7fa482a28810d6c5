package RalteZo;

/**
 * What a relation walk does with each relation (table) of a query; the engine hands it in.
 */
public interface RelationSpec {

    /**
     * Called for each relation of the query that the walk reaches.
     */
    void visit(QueryContext query, TableReference relation);
}
