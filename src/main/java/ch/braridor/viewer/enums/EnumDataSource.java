package ch.braridor.viewer.enums;

import ch.braridor.viewer.data.component.Location;

/**
 * The external data sources of the platform
 *
 */
public enum EnumDataSource {
    BIOMART("Biomart"),
    ENSEMBL("Ensembl"),
    ENTREZ("Entrez"),
    GENECARD("Genecard"),
    GO("GO"),
    HAPMAP("Hapmap"),
    IHOP("iHop"),
    INTACT("IntAct"),
    KEGG("KEGG"),
    OMIM("OMIM"),
    PUBMED("Pubmed"),
    STRING("STRING"),
    UCSC("UCSC"),
    UNIPROT("Uniprot");

    private final String value;
    
    private EnumDataSource(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
    @Override
    public String toString() {
        return getValue();
    }
    /**
     * Exact, case-sensitive match on the display value, e.g. "IntAct"; unknown or null input gives
     * null.
     */
    public static EnumDataSource getEnumFor(String value){
        for(EnumDataSource dataSource : EnumDataSource.values()){
            if(dataSource.getValue().equals(value)){
                return dataSource;
            }
        }
        return null;
    }
    
    /**
     * Returns a pretty formating of a position for the desired dataSource.
     * @param dataSource the data source the position is formatted for
     * @param location the position to format
     * @return the formatted position
     */
    public static final String format(EnumDataSource dataSource, Location location) {
		// Sources without a special format fall back to the location's own text.
		String result = location.toString(); 
		switch(dataSource) {
			case ENSEMBL: 
				// With chromosome "1", from 100 and to 200 this gives "1:100-200".
				result = location.getChromosome() +":"+location.getFrom()+"-"+location.getTo();
				break;
			case UCSC:
				// UCSC wants a "chr" prefix, giving "chr1:100-200" for the same location.
				result = "chr"+location.getChromosome() +":"+location.getFrom()+"-"+location.getTo();
				break;
			default:
				break;
		}
		return result;
	}
}
