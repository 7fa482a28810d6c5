/*
 * Keeps strings in the order added; get counts from 0 and throws outside 0 to size minus one.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of strings.
 */
public class StringList {

    private final List<String> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }

    public void add(String item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
