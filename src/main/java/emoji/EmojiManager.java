/*
 * Process-wide emoji manager reached through get, with one helper holding the loaded metadata.
 */
package emoji;

import metadata.MetadataRepo;

/**
 * The load state is 0 until load gives the helper its metadata, then 1.
 */
public final class EmojiManager {

	public static EmojiManager instance;

	public final EmojiHelper helper = new EmojiHelper(this);

	/**
	 * instance is assigned from outside; until then get throws IllegalStateException.
	 */
	public static EmojiManager get() {
		if (instance == null) {
			throw new IllegalStateException("EmojiManager is not initialized.");
		}
		return instance;
	}

	public int getLoadState() {
		return helper.repository == null ? 0 : 1;
	}

	public void load(MetadataRepo repository) {
		helper.repository = repository;
	}

}
