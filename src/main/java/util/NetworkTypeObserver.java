/*
 * update overwrites networkType on the given observer; a new observer reads 0.
 */
package util;

/**
 * Keeps the last network type published to it.
 */
public final class NetworkTypeObserver {

	public int networkType;

	public static void update(int networkType, NetworkTypeObserver observer) {
		observer.networkType = networkType;
	}

}
