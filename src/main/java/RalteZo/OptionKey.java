package RalteZo;

/**
 * The names of the provider's options.
 */
public enum OptionKey {
    AllowScalarFunctions,
    DeleteOptimizationBehavior,
    SupportDeleteAll,
    BatchOperationMode,
    PreferredDateFormats,
    NormalizationOptions,
    ServerSideFunctions,
    SourceResolvesFunctions,
    ADOOpsTableAliasAsPrefix,
    SourceResolvesAliases,
    AllowUpdatesWithoutKey,
    SQLCapabilityCriteria,
    QueryEvaluation,
    KeyProperties,
    ClientPagingMode,
    CreateSchemaProcedures,
    PagingMode
}
