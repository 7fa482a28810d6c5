package RalteZo;

/**
 * Listener of a ProgressListenerAdapter: receives the DataProcessor's events.
 */
public interface DataProcessorListener extends DataProcessorEvents {
}
