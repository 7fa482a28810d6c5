package RalteZo;

/**
 * A row of a plan's results; the plan executor that gives it says what it holds.
 */
public interface Row {
}
