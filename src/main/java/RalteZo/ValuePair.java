/*
 * Holds two values fixed at construction and a type code that can change later; the type is 0
 * until setType is called.
 */
package RalteZo;

/**
 * Two values and a type code.
 */
public class ValuePair {
    private final Object first;
    private final Object second;
    private int type;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
