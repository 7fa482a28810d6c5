package RalteZo;

/**
 * A keyword used as an expression, such as NULL or the unit SQL_TSI_DAY of TIMESTAMPADD.
 */
public class KeywordNode extends Expression {

    private final String name;

    public KeywordNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }
}
