/*
 * Mutable status of one work item, filled one field at a time.
 */
package work;

import java.util.Set;
import java.util.UUID;

public final class WorkStatus {

	public UUID id;

	public int state;

	public WorkData outputData;

	public Set tags;

	public WorkData progress;

	public int attemptCount;

}
