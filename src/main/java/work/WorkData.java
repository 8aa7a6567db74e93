/*
 * Work payload type; EMPTY is one shared instance.
 */
package work;

public final class WorkData {

	public static final WorkData EMPTY = new WorkData();

}
