/*
 * Immutable holder for a mart URL, fixed at construction and possibly null.
 */
package ch.braridor.viewer.data.remoteaccess;

public class EnsemblMartProperties {

	private final String url;
	
	// constructor
	public EnsemblMartProperties(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
}
