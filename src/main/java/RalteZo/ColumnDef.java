package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use ColumnDef.
 */
public class ColumnDef {
}
