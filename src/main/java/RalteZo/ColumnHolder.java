/*
 * Pairs one column definition with per-use settings: an alias (empty by default), an expression,
 * visibility (on by default) and a data type.
 */
package RalteZo;

public class ColumnHolder {
	public String alias = "";
	public String expression;
	public boolean visible = true;
	public String dataType;
	private ColumnDef column;

	public ColumnHolder(ColumnDef column) {
		this.column = column;
	}
	
	public ColumnDef getColumn() {
		return column;
	}

	public void setColumn(ColumnDef column) {
		this.column = column;
	}
}
