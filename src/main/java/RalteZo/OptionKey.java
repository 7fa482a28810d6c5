package RalteZo;

/**
 * The names of the provider's options.
 */
public enum OptionKey {
    AllowScalarFunctions,
    DeleteOptimizationBehavior,
    SupportDeleteAll,
    BatchOperationMode
}
