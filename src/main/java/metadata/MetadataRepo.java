/*
 * Holds a parsed MetadataList for the emoji manager's helper.
 */
package metadata;

public final class MetadataRepo {

	public MetadataRepo(MetadataList metadataList) {
		this.metadataList = metadataList;
	}

	public final MetadataList metadataList;

}
