package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of strings.
 */
public class StringList {

    private final List<String> items = new ArrayList<>();

    public void add(String s) {
        items.add(s);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }
}
