package RalteZo;

/**
 * A caller's listener for the events of an encryption wrapper.
 */
public interface EncryptionListener extends EncryptionCallbacks {
}
