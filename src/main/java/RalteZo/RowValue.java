/*
 * ValuePair whose type is set to 4 after the superclass constructor runs.
 */
package RalteZo;

public class RowValue extends ValuePair{
   public RowValue(Object value,Object type){
       super(value,type);
       setType(4);
   }
}
