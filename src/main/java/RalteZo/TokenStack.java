package RalteZo;

import java.util.ArrayList;

/**
 * The open levels of a JSON walk: containers ("{" or "[", with the index of the current child)
 * and, between them, the keys of the members being read.
 */
public class TokenStack {

    private final ArrayList<String> tokens = new ArrayList<String>();
    private final ArrayList<Integer> indexes = new ArrayList<Integer>();
    private final ArrayList<Boolean> keys = new ArrayList<Boolean>();

    /**
     * Every level starts with child index 0.
     */
    public void push(String token, boolean key) {
        tokens.add(token);
        indexes.add(0);
        keys.add(key);
    }

    public void pop() {
        // Expects a non-empty stack, and all three lists shrink together.
        int top = tokens.size() - 1;
        tokens.remove(top);
        indexes.remove(top);
        keys.remove(top);
    }

    /** Sets the index of the current child of the top container. */
    public void setIndex(int index) {
        // Acts on the top level, which may be a key level.
        indexes.set(indexes.size() - 1, index);
    }

    /** All levels, keys included. */
    public int size() {
        return tokens.size();
    }

    /** The open containers. */
    public int depth() {
        // For example, the levels {, key and [ give size 3 and depth 2.
        return tokens.size() - (int) keys.stream().filter(Boolean::booleanValue).count();
    }

    public String tokenAt(int level) {
        return tokens.get(level);
    }

    public int indexAt(int level) {
        return indexes.get(level);
    }

    public boolean isKey(int level) {
        return keys.get(level);
    }
}
