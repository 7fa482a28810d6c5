package RalteZo;

/**
 * Pair that keeps the data type of its key and value.
 */
public class TypedPair2 extends ValuePair {

	/**
	 * <li>TypedPair2 data type is 4. 
	 */
    public TypedPair2( Object key , Object value )
    {
        super( key, value );
        // Type code 4 marks this pair as typed for Pair consumers.
        setType( 4 );
    }
}
