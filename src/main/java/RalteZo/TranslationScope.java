package RalteZo;

/**
 * The statement an accept hook of SelectTranslator is asked about.
 */
public class TranslationScope {

    /**
     * Package-private, so only code in this package reads it.
     */
    final SelectQuery statement;

    public TranslationScope(SelectQuery statement) {
        this.statement = statement;
    }
}
