/*
 * Replaces the parent MySQL mart class's gene and SNP lookups with queries against a different
 * table and column layout, while DNA chunks, banding, connection handling and preferences are
 * inherited unchanged. Each method builds one SQL string from the mart version, the species prefix
 * and caller-supplied lists, stores it with setQuery and runs it through the inherited
 * executeQuery, which opens the connection on first use. ID and position lists are inserted
 * verbatim into IN clauses, so callers must pass them already comma-separated and, for text IDs,
 * quoted. Species properties must be set before any call, because every query reads its table
 * prefix from them.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.io.IOException;
import java.sql.SQLException;
import java.util.prefs.Preferences;

public class BiomartMYSQLNew extends BiomartMYSQL {

	public BiomartMYSQLNew(Preferences prefs, String address, int port, String userName, String password, String biomartVersion,
			String key, String url) {
		super(prefs, address, port, userName, password, biomartVersion, key, url);
	}
	@Override
	public Object getGeneData(String geneIDs, int from, int to, String onChromosome) throws SQLException, IOException {
		// Two modes: a chromosome window when from differs from to and a chromosome is given,
		// otherwise a lookup by ID list.
		String conditions = null;
		if (from != to && onChromosome != null) {
			// Only genes lying wholly inside the window match, e.g. from=1000, to=5000,
			// onChromosome "X" gives start >= 1000 AND end <= 5000 AND name = 'X'; the chromosome
			// is quoted here, so pass it bare.
			conditions = new StringBuilder()
			.append("g.seq_region_start_1020 >= ").append(from).append(" ")
			.append("AND ")
			.append("g.seq_region_end_1020 <= ").append(to).append(" ")
			.append("AND ")
			.append("g.name_1059 = '").append(onChromosome).append("'").toString();

			// specific case of gene selection, window between two markers
			// only SNP are selected not genes between
			if (geneIDs != null && !geneIDs.isEmpty()) {
				// With geneIDs "'A','B'" the window query gains NOT IN ('A','B'), dropping those
				// genes from the window result.
				conditions = new StringBuilder(conditions)
				.append(" AND g.stable_id_1023 NOT IN (").append(geneIDs).append(")").toString();
			}
		}
		else {
			// Reached whenever from equals to or the chromosome is null, e.g. getGeneData("'A'",
			// 0, 0, null) selects gene A wherever it lies.
			conditions = new StringBuilder()
			.append("g.stable_id_1023 IN (").append(geneIDs).append(")").toString();
		}
		// set up the actual query
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")
		.append("g.stable_id_1023,")           // Gene stable id
		.append("g.seq_region_start_1020,")    // Gene start ?
		.append("g.seq_region_end_1020,")      // Gene end ? 
		.append("g.name_1059,")                // Chromosome name
		.append("g.stable_id_1066,")
		.append("g.seq_region_start_1064,")
		.append("g.seq_region_end_1064,")
		.append("e.stable_id_1016,")
		.append("e.seq_region_start_1015,")
		.append("e.seq_region_end_1015,")
		.append("g.display_label_1074,")      // Gene name
		.append("g.seq_region_strand_1020,")  // Strand position
		.append("g.description_1020,")        // Description of gene + links Entrez, Interpro etc.
		.append("g.status_1020,")             // Confidence
		.append("g.biotype_1020")             // Biotype (protein coding etc...)
		.append(" FROM ")
		.append("ensembl_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_gene_ensembl__transcript__main AS g ")
		.append("INNER JOIN ")
		.append("ensembl_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_gene_ensembl__exon_transcript__dm AS e ")
		.append("ON ")
		.append("g.transcript_id_1064_key = e.transcript_id_1064_key ")
		.append("WHERE ")
		.append(conditions).append(";")
		.toString());
		// The join on the transcript key yields one row per gene, transcript and exon combination,
		// so a gene repeats once per exon; DISTINCT removes only identical rows.
		return executeQuery();
	}
	/**
	 * Both lists are used verbatim, e.g. snpIDs "'rs1','rs2'" and chromIDs "'1','2'"; rows give
	 * SNP id, start and chromosome name.
	 */
	@Override
	public Object getSNPPositions(String snpIDs, String chromIDs) throws SQLException, IOException {
		// set up the actual query
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")	   
		.append("name_2025,")                 // SNP id
		.append("seq_region_start_2026,")     // SNP chromosomal start
		.append("name_1059")                  // SNP chromosome id
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__variation_feature__main ")
		.append("WHERE ")   
		.append("name_2025 IN (").append(snpIDs).append(") ")
		.append("AND ")
		.append("name_1059 IN (").append(chromIDs).append(");")
		.toString());
		return executeQuery();
	}
	/**
	 * Positions are unquoted numbers such as "1200,3400", while chromID must be bare because the
	 * method adds the quotes, unlike the quoted list getSNPPositions expects.
	 */
	@Override
	public Object getSNPAtPositions(String positions, String chromID) throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT DISTINCT ")
		.append("name_2025,")                 // SNP id
		.append("seq_region_start_2026")      // SNP chromosomal start
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__variation_feature__main ")
		.append("WHERE ")   
		.append("seq_region_start_2026 IN (").append(positions).append(") ")
		.append("AND ")
		.append("name_1059 = '").append(chromID).append("';")
		.toString());
		return executeQuery();
	}
	/**
	 * The inner join keeps only SNPs that have a transcript variation row whose gene is in
	 * geneStableIDs; with no DISTINCT, a SNP on several transcripts of one gene appears once per
	 * transcript.
	 */
	@Override
	public Object getSNPOnGene(String snpIDs, String geneStableIDs) throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT ")
		.append("m.name_2025,")         // SNP id
		.append("g.stable_id_1023")     // Gene stable id
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__variation_feature__main AS m ")
		.append("INNER JOIN ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__transcript_variation__dm AS g ")
		.append("ON ")
		.append("m.variation_feature_id_2026_key = g.variation_feature_id_2026_key ")  // join on key to only select SNPs on Gene
		.append("WHERE ")
		.append("m.name_2025 IN (").append(snpIDs).append(") ")
		.append("AND ")
		.append("g.stable_id_1023 IN (").append(geneStableIDs).append(");")
		.toString());
		return executeQuery();
	}
	/**
	 * The left outer join keeps SNPs without any transcript variation row, leaving their gene,
	 * consequence and transcript columns null.
	 */
	@Override
	public Object getSNPGeneralData(String snpIDs, String chromIDs) throws SQLException, IOException {
		setQuery(new StringBuilder()
		.append("SELECT "
				+ "m.name_2025,"                 // SNP id
				+ "m.allele_string_2026,"        // Alleles
				+ "v.stable_id_1023,"              // Gene stable id
				+ "m.name_1059,"                 // Chromosome name
				+ "m.seq_region_start_2026,"     // Chromosome position
				+ "v.consequence_type_2024,"      // Type (EXON,INTERCEPTED,INTRONIC,WITHIN MIDCODING ELEMENT)
				+ "v.stable_id_1066")
		.append(" FROM ")
		.append("snp_mart_").append(getBiomartVersion()).append(".")
		.append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__variation_feature__main AS m ")
		.append("LEFT OUTER JOIN ")
		.append("snp_mart_").append(getBiomartVersion()).append(".").append(getSpeciesProperties().getBiomartSpeciesPrefix()).append("_snp__transcript_variation__dm AS v ")
		.append("ON ")
		.append("m.variation_feature_id_2026_key = v.variation_feature_id_2026_key ")
		.append("WHERE ")
		.append("m.name_2025 IN (").append(snpIDs).append(") ").append("AND m.name_1059 IN (").append(chromIDs).append(")")
		.toString());
		return null;
	}

}
