package RalteZo;

/**
 * Stand-in for the host interpreter that embeds this code: it holds the event mode, whether it is
 * embedded, whether events are enabled, and counts the events dispatched for it.
 */
class Interpreter {

    /** The host's event mode: 1 pumps the system event queue, any other value a private queue. */
    static int eventMode = 0;

    private final boolean embedded;
    private boolean eventsEnabled = true;
    private int eventsDispatched;

    Interpreter(boolean embedded) {
        this.embedded = embedded;
    }

    /**
     * The event mode is static, so it is shared by every Interpreter.
     */
    static int getEventMode() {
        return eventMode;
    }

    void setEventsEnabled(boolean enabled) {
        eventsEnabled = enabled;
    }

    boolean isEmbedded() {
        return embedded;
    }

    /**
     * This only counts; nothing is dispatched here.
     */
    void eventDispatched() {
        eventsDispatched++;
    }
}
