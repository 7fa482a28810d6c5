package RalteZo;

import java.util.ArrayList;

/**
 * An ordered list of nodes of the parsed statement tree.
 */
public class NodeList<T> extends ArrayList<T> {
}
