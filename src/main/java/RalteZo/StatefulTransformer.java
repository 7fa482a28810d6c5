package RalteZo;

/**
 * A transformer that writes what it learned (such as a job id) back into the request state.
 */
public interface StatefulTransformer {
    /**
     * The transformer writes into the state it is given; which entries it sets is up to the
     * implementation.
     */
    void writeBackState(RequestState state) throws EngineException;
}
