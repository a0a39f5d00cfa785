package ch.braridor.viewer.data.remoteaccess;

import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.remoteaccess.species.SpeciesProperties;
import ch.braridor.viewer.enums.EnumConstants;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.prefs.Preferences;

/**
 * The <code>BiomartMYSQL</code> class is an abstract class offering methods to download
 * data from Biomart using a MYSQL database.
 * 
 */
public abstract class BiomartMYSQL extends Biomart implements ISQL, IChromosome {

	private EnsemblMYSQL ensemblMYSQL;
	private MySQLDynamic mysqlDynamic;
	private final SQLProperties sqlProperties;
	private final EnsemblMartProperties ensemblMartProperties;
	private AbstractSpecies species;
	private SpeciesProperties speciesProperties;
	private String query;
	
	// constructor

	BiomartMYSQL(Preferences prefs, String address, int port, String userName, String password, String biomartVersion, String key, String url) {
		setBiomartVersion(biomartVersion);
		sqlProperties = new SQLProperties(address, port, userName, password, key, getBiomartVersion());
		ensemblMartProperties = new EnsemblMartProperties(url);
		// load preferences
		loadPrefs(prefs);
	}
	@Override
	public void close() throws SQLException {
		if (mysqlDynamic != null) {
			mysqlDynamic.closeAll();
			mysqlDynamic = null;
		}
	}
	/**
	 * Executes the test query (SELECT 0) on the database. Method set value of isOnline. 
	 * @return boolean isOnline value.
	 */
	@Override
	public boolean testConnection() {
		try {
			executeQuery("SELECT 0;");
			setOnline(true);
		}
		catch (SQLException e) {
			e.printStackTrace();
			setOnline(false);
		}
		return isOnline();
	}
	/**
	 * Executes actual query. 
	 * @return query result.
	 * @throws SQLException
	 */
	public Object executeQuery() throws SQLException {
		return executeQuery(getQuery());
	}

	/**
	 * Executes the query on the database and returns a result.
	 * The connection is opened on first use and kept for later queries.
	 * @param query a String representing the MySQL query to be executed.
	 * @return an Object representing the result of the query.
	 * @throws SQLException
	 */
	@Override
	public Object executeQuery(String query) throws SQLException {
		if (mysqlDynamic == null) {
			mysqlDynamic = new MySQLDynamic(getAddress(), getPort(), null, getUserName(), getPassWord());
		}
		ResultSet rs = null;
		try {
			rs = mysqlDynamic.executeQuery(query);
			return rs;
		}
		catch (SQLException s) {
			System.err.println(query);
			throw s;
		}
	}
	@Override
	public String toString() {
		return new StringBuilder().append("Biomart version ").append(getBiomartVersion()).toString();
	}
	/**
	 * Retrieves the chromosomal positions of the given SNPs on the given chromosomes.
	 */
	public Object getSNPPositions(String snpIDs, String chromIDs) throws SQLException, IOException {
		// set up the actual query
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")	   
		.append("external_id,")        // SNP id
		.append("snp_chrom_start,")    // SNP chromosomal start
		.append("chr_name")            // SNP chromosome id
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__snp__main")
		.append(" WHERE ")   
		.append("external_id IN (").append(snpIDs).append(") ")
		.append("AND ")
		.append("chr_name IN (").append(chromIDs).append(");")
		.toString());
		return executeQuery();
	}
	public Object getSNPAtPositions(String positions, String chromID) throws SQLException,IOException {
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")
		.append("external_id,")           // SNP id
		.append("snp_chrom_start")        // SNP chromosomal start
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__snp__main")
		.append(" WHERE ")   
		.append("snp_chrom_start IN (").append(positions).append(") ")
		.append("AND ")
		.append("chr_name = '").append(chromID).append("';")
		.toString());
		return executeQuery();
	}
	public Object getSNPOnGene(String snpIDs, String geneIDVs) throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT ")
		.append("m.external_id,")         // SNP id
		.append("g.gene_stable_id_v")     // Gene stable id
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__snp__main AS m ")
		.append("INNER JOIN ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__ensemblgene__dm AS g ")
		.append("ON ")
		.append("m.snp_id_key = g.snp_id_key ")  // join on key to only select SNPs on Gene
		.append("WHERE ")
		.append("m.external_id IN (").append(snpIDs).append(") ")
		.append("AND ")
		.append("g.gene_stable_id_v IN (").append(geneIDVs).append(");")
		.toString());
		return executeQuery();
	}
	public Object getSNPGeneralData(String snpIDs, String chromIDs) throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT "   
		+ "m.external_id,"          // SNP id
		+ "m.allele,"               // Alleles
		+ "g.gene_stable_id_v,"     // Gene stable id
		+ "m.chr_name,"             // Chromosome name
		+ "m.snp_chrom_start,"      // Chromosome position
		+ "g.type,"                 // Type (EXON,INTERCEPTED,INTRONIC,WITHIN MIDCODING ELEMENT)
		+ "g.is_synonymous,"        // SYNON
		+ "g.is_nonsynonymous,"     // NON-SYNON
		+ "g.is_frameshift_coding," // FRAME SHIFT
		+ "g.is_stop_gained,"       // STOP GAINED
		+ "g.is_stop_lost,"          // STOP LOST
		+ "g.is_splice_site,"        // SPLICE SITE
		+ "g.is_essential_splice_site," // ESSENTIAL SPLICE
		+ "g.is_regulatory_region,"
		+ "g.transcript_stable_id_v,"
		+ "g.description")          // gene description
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__snp__main AS m ")
		.append("INNER JOIN ")
		.append("snp_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__ensemblgene__dm AS g ")
		.append("ON ")
		.append("m.snp_id_key = g.snp_id_key ").append("AND m.chr_name = g.chr_name ")
		.append("WHERE ")
		.append("m.external_id IN (").append(snpIDs).append(") ").append("AND m.chr_name IN (").append(chromIDs).append(")")
		.append(";")
		.toString());
		return null;
	}
	/**
	 * Method constructs and executes the query used to retrieve all information about
	 * genes in the given window of and on a specific chromosome.
	 * The returned <code>ResultSet</code> holds gene information together with its associated exon
	 * information.
	 * @throws SQLException
	 * @throws IOException
	 */
	@Override
	public Object getGeneData(String geneIDs, int from, int to, String onChromosome) throws SQLException, IOException {
		String conditions = null;
		if (from != to && onChromosome != null) {
			conditions = new StringBuilder()
			.append("g.gene_chrom_start >= ").append(from).append(" ")
			.append("AND ")
			.append("g.gene_chrom_end <= ").append(to).append(" ")
			.append("AND ")
			.append("g.chr_name = '").append(onChromosome).append("'").toString();

			// specific case of gene selection, window between two markers
			// only SNP are selected not genes between
			if (geneIDs != null && !geneIDs.isEmpty()) {
				conditions = new StringBuilder(conditions)
				.append(" AND g.gene_stable_id_v NOT IN (").append(geneIDs).append(")").toString();
			}
		}
		else {
			conditions = new StringBuilder()
			.append("g.gene_stable_id_v IN (").append(geneIDs).append(")").toString();
		}
		// set up the actual query
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")
		.append("g.gene_stable_id_v,")      // Gene stable id
		.append("g.gene_chrom_start,")      // Gene start ?
		.append("g.gene_chrom_end,")        // Gene end ? 
		.append("g.chr_name,")              // Chromosome name
		.append("s.transcript_stable_id_v,")
		.append("s.transcript_chrom_start,")
		.append("s.transcript_chrom_end,")
		.append("s.exon_stable_id_v,")
		.append("s.exon_chrom_start,")
		.append("s.exon_chrom_end,")
		.append("g.display_id,")            // Gene name
		.append("g.chrom_strand,")          // Strand position
		.append("g.description,")           // Description of gene + links Entrez, Interpro etc.
		.append("g.confidence,")            // Confidence
		.append("g.biotype")                // Biotype (protein coding etc...)
		.append(" FROM ")
		.append("ensembl_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_gene_ensembl__gene__main AS g ")
		.append("INNER JOIN ")
		.append("ensembl_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_gene_ensembl_structure__structure__main AS s ")
		.append("ON ")
		.append("g.gene_stable_id_v = s.gene_stable_id_v ")
		.append("WHERE ")
		.append(conditions).append(";")
		.toString());
		return executeQuery();
	}
	@Override
	public Object getDNAChunk(int from, int to, String chromID) throws SQLException, IOException {  
		String sequenceTable = new StringBuilder().append("sequence_mart_").append(getBiomartVersion()).append(".")
				.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_genomic_sequence__dna_chunks__main").toString();
		// construct the actual query
		setQuery(new StringBuilder()
		.append("SELECT sequence,chr_name,chr_start FROM ").append(sequenceTable).append(" ")
		.append("WHERE ")
		.append("chr_start >= ").append("(SELECT COALESCE(MAX(chr_start), ").append(from).append(") FROM ").append(sequenceTable).append(" ").append("WHERE chr_start < ").append(from).append(") ")
		.append("AND ").append("chr_name = ").append(chromID).append(" ").append("AND chr_start < ").append(to).append(";")
		.toString());
		return executeQuery();
	}
	@Override
	public Object getChromBanding() throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT k.band,k.stain,k.seq_region_start,k.seq_region_end,s.name FROM ")
		.append(getSpeciesProperties().getEnsemblSpeciesPrefix()).append("_core_").append(getBiomartVersion()).append("_").append(getAssemblyRevision())
		.append(".karyotype AS k ")
		.append("INNER JOIN ")
		.append(getSpeciesProperties().getEnsemblSpeciesPrefix()).append("_core_").append(getBiomartVersion()).append("_").append(getAssemblyRevision()).append(".seq_region AS s ")
		.append("ON ")

		.append("k.seq_region_id = s.seq_region_id")
		.append(";")
		.toString());
		return ensemblMYSQL.executeQuery(getQuery());
	}
	@Override
	public void testQueries() throws SQLException, IOException {
		System.err.println("testing DNA");
		getDNAChunk(0, 1, "'1'");
		System.err.println("testing gene");
		getGeneData("'1'", 0, 1, "1");
		System.err.println("testing banding ");
		getChromBanding();
	}

	@Override
	public String getAssemblyVersion() {
		String result = EnumConstants.NOT_AVAILABLE.getValue();
		if (getSpeciesProperties() != null) {
			result = getSpeciesProperties().getAssemblyVersion();
		}
		return result;
	}

	@Override
	public String getAssemblyRevision() {
		String result = EnumConstants.NOT_AVAILABLE.getValue();
		if (getSpeciesProperties() != null) {
			result = getSpeciesProperties().getAssemblyRevision();
		}
		return result;
	}
	/**
	 * Load preferences.
	 * @param prefs database connection preferences
	 */
	@Override
	public void loadPrefs(Preferences prefs) {
		sqlProperties.loadPrefs(prefs);
	}

	/**
	 * Save preferences.
	 * @param prefs database connection preferences
	 * @param values object array of values representing the database connection preferences
	 * @throws NumberFormatException
	 */
	@Override
	public void savePrefs(Preferences prefs, Object...values) throws NumberFormatException {
		sqlProperties.savePrefs(prefs, values);
	}

	/**
	 * Save preferences; does nothing here.
	 * @param prefs database connection preferences
	 */
	@Override
	public void savePrefs(Preferences prefs) {
	}
	/**
	 * Get database address (server url).
	 * @return database address
	 */
	@Override
	public String getAddress() {
		return sqlProperties.getAddress();
	}

	/**
	 * Set database address (server url).
	 * @param address database address
	 */
	@Override
	public void setAddress(String address) {
		sqlProperties.setAddress(address);
	}

	/**
	 * Get database server port.
	 * @return database port
	 */
	@Override
	public int getPort() {
		return sqlProperties.getPort();
	}

	/**
	 * Set database server port.
	 * @param port database server port
	 */
	@Override
	public void setPort(int port) {
		sqlProperties.setPort(port);
	}

	/**
	 * Get username used to connect to database.
	 * @return username
	 */
	@Override
	public String getUserName() {
		return sqlProperties.getUserName();
	}

	/**
	 * Set username used to connect to database.
	 * @param userName username
	 */
	@Override
	public void setUserName(String userName) {
		sqlProperties.setUserName(userName);
	}

	/**
	 * Get password used to connect to database.
	 * @return password
	 */
	@Override
	public String getPassWord() {
		return sqlProperties.getPassWord();
	}

	/**
	 * Set password used to connect to database.
	 * @param passWord password
	 */
	@Override
	public void setPassWord(String passWord) {
		sqlProperties.setPassWord(passWord);
	}
	
	@Override
	public SQLProperties getSQLProperties() {
		return sqlProperties;
	}
	@Override
	public EnsemblMartProperties getEnsemblMartProperties() {
		return ensemblMartProperties;
	}
	public EnsemblMYSQL getEnsemblMYSQL() {
		return ensemblMYSQL;
	}
	public void setEnsemblMYSQL(EnsemblMYSQL ensemblMYSQL) {
		this.ensemblMYSQL = ensemblMYSQL;
	}
	public AbstractSpecies getSpecies() {
		return species;
	}
	public void setSpecies(AbstractSpecies species) {
		this.species = species;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}

	public SpeciesProperties getSpeciesProperties() {
		return speciesProperties;
	}

	public void setSpeciesProperties(SpeciesProperties speciesProperties) {
		this.speciesProperties = speciesProperties;
	}

}
