package ch.braridor.viewer.data.remoteaccess;

/**
 * The <code>Biomart</code> class is the parent class of all Biomart data source 
 * classes, it defines the the necessary methods to download data from Biomart.
 *
 */
public abstract class Biomart extends DataSource implements IGene, IChromosome, IDNASequence {

	private String biomartVersion;

	public String getBiomartVersion() {
		return biomartVersion;
	}

	public void setBiomartVersion(String biomartVersion) {
		this.biomartVersion = biomartVersion;
	}
	
	public abstract String getAssemblyVersion();

	public abstract String getAssemblyRevision();
	
	public abstract EnsemblMartProperties getEnsemblMartProperties();


}
