package RalteZo;

/**
 * TypedPair to store pair of values and a type as well
 * 
 */
public class TypedPair extends ValuePair {

    /**
     * TypedPair
     * @param first first value.
     * @param second second value.
     */
    public TypedPair(final Object first, final Object second) {
        super(first, second);
        // Every TypedPair carries type 3.
        setType(3);
    }
}
