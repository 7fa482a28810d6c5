/*
 * Change listener told when a run of boolean flags changes.
 */
package RalteZo;

public interface FlagsListener extends ChangeListener {
	/**
	 * The changed flags are described by the start index, the number of flags and the flag array.
	 */
	public void onFlagsChanged(int start, int count, boolean[] flags);
}
