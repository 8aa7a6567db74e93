/*
 * Buffer type that only records the int type given to its constructor.
 */
package decoder;

public class InputBuffer {

	public InputBuffer(int type) {
		this.type = type;
	}

	public final int type;

}
