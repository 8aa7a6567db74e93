/*
 * An InputBuffer of a given type that also carries a public long position.
 */
package model;

import decoder.InputBuffer;

public final class ValueBox extends InputBuffer {
	
	public ValueBox(int type) 
	{
		super(type);
	}
	
	public long position;

}
