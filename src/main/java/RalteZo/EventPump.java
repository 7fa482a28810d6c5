package RalteZo;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

/**
 * Keeps pumping of GUI events.
 */
class EventPump {
    /**
    * Event queue  (null if not set up)
    */
    public static EventQueue eventQueue = null;

    /**
    * The thread that runs dispatch loop
    */
    public static Thread dispatchThread = null;

    /**
    * Event queue mode
    */
    public static int mode = Interpreter.getEventMode();

    /**
     * Event posted to wake up the dispatch thread when the queue is empty.
     */
    private static final AWTEvent wakeEvent = new WakeEvent();

    /**
    * Dispatches pending GUI events, setting up the event queue on the first call.
    */
    public static void pumpEvents(Interpreter interpreter) {
        // Is there an event queue?
        if (eventQueue == null) {
            EventQueue systemEventQueue = null;
            try {
                systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable t) {
                // Event Queue not found
            }

            // If we have not found an event queue
            if (systemEventQueue == null) {
                // With no system queue, events are turned off for good and later calls still come
                // back here.
                interpreter.setEventsEnabled(false);
                return;
            }

            // Use the system event queue directly
            if (mode == 1) {
                eventQueue = systemEventQueue;

            // Set up dispatch thread mode
            } else {
                if (EventQueue.isDispatchThread()) {
                    dispatchThread = Thread.currentThread();
                }
                // A private DispatchQueue is pushed only when embedded or on the dispatch thread;
                // otherwise eventQueue stays null and setup runs again on the next call.
                if (interpreter.isEmbedded() || (dispatchThread != null)
                    || EventQueue.isDispatchThread()) {
                    eventQueue = new DispatchQueue();
                    systemEventQueue.push(eventQueue);
                }
            }
        } else if (mode == 1) {
            // Mode 1 dispatches at most one event per call, and only on the dispatch thread: on any
            // other thread the dispatch thread can take the peeked event first, and getNextEvent
            // would then wait for the next one.
            if (EventQueue.isDispatchThread() && eventQueue.peekEvent() != null) {
                try {
                    AWTEvent nextevent = eventQueue.getNextEvent();

                    // Is it a component?
                    Object source = nextevent.getSource();
                    if (source instanceof Component) {
                        ((Component) source).dispatchEvent(nextevent);
                    } else if (source instanceof MenuComponent) {
                        ((MenuComponent) source).dispatchEvent(nextevent);
                    } else if (nextevent instanceof ActiveEvent) {
                        ((ActiveEvent) nextevent).dispatch();
                    }
                } catch (Throwable t) {
                    return;
                } finally {
                    // Reported even when dispatch failed.
                    interpreter.eventDispatched();
                }
                return;
            }
        } else if ((dispatchThread != null) || EventQueue.isDispatchThread()) {
            // Using dispatch thread paradigm.
            try {
                if (eventQueue.peekEvent() != null) {
                    // dispatch all events currently on the queue
                    while (eventQueue.peekEvent() != null) {
                        ((DispatchQueue) eventQueue).dispatchEvent(eventQueue.getNextEvent());
                    }
                } else {
                    // Wake up the event dispatch thread.
                    eventQueue.postEvent(wakeEvent);
                }
            } catch (Throwable t) {
                // Ignore the error.
            }
        }
    }
}
