package RalteZo;

/** A key held by a JOSE object: its type code, key text, key id and allowed uses. */
class KeyEntry {
    /**
     * All fields are final, so an entry cannot change once it is made.
     */
    final int type;
    final String key;
    final String keyId;
    final String uses;

    public KeyEntry(int type, String key, String keyId, String uses) {
        this.type = type;
        this.key = key;
        this.keyId = keyId;
        this.uses = uses;
    }
}
