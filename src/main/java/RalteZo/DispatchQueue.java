package RalteZo;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/**
 * The private event queue that EventPump pushes on the system queue; it lets the pump dispatch
 * events itself.
 */
class DispatchQueue extends EventQueue {

    public DispatchQueue() {
    }

    /**
     * Overriding the protected method makes it callable from other classes of this package.
     */
    @Override
    protected void dispatchEvent(AWTEvent event) {
        super.dispatchEvent(event);
    }
}
