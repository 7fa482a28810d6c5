package RalteZo;

import java.util.Hashtable;
import java.util.List;

/**
 * What a statement holds that keeps it from going to the source unchanged.
 */
public interface ClauseInfo {

    SupportLevel getState();

    List<Object> getTables();

    Hashtable<Object, Object> getParameters();

    Hashtable<ClauseType, List<Object>> getClauses();
}
