/*
 * Links an EmojiManager to the MetadataRepo that load assigns.
 */
package emoji;

import metadata.MetadataRepo;

public final class EmojiHelper {

	EmojiHelper(EmojiManager manager) {
		this.manager = manager;
	}

	public final EmojiManager manager;

	public MetadataRepo repository;

}
