/*
 * Declares a single callback, changeLog, that CamerGridActivity can hold as a listener.
 */
package object.p2pipcam.utils;

public interface MyChangeLogIconInterface {
	void changeLog();
}
