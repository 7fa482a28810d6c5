package RalteZo;

import java.util.ArrayList;

/**
 * A reusable list of search items.
 */
public class ItemList extends ArrayList<Object> {
}
