package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What SelectTranslator found: the nodes the engine must evaluate itself, the key lookups of the
 * WHERE clause (null when there are none) and how much the source evaluates.
 */
public class TranslationResult {

    public final List<UnsupportedItem> unsupported = new ArrayList<UnsupportedItem>();
    public Hashtable<String, Object> accessList;
    /**
     * Complete unless it is set otherwise.
     */
    public SupportLevel supportLevel = SupportLevel.Complete;
}
