package RalteZo;

import java.awt.AWTEvent;

/**
 * An empty event posted to wake the event dispatch thread; dispatching it does nothing.
 */
class WakeEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    WakeEvent() {
        // An id above RESERVED_ID_MAX keeps it clear of AWT's own event ids.
        super(WakeEvent.class, AWTEvent.RESERVED_ID_MAX + 1);
    }
}
