/*
 * Mutable work record whose fields stay null or 0 until a caller fills them.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import work.WorkData;

public final class WorkSpecRecord {

	public String id;

	public int state;

	public WorkData output;

	public ArrayList tags;

	public int attemptCount;

	public List progress;

}
