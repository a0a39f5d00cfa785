/*
 * Fetches gene, transcript and exon details from the current remote source for a list of
 * locations, as a background task with a progress dialog. It first collects the cached gene keys
 * whose genes lie strictly inside any location, then sends them as one CSV parameter with each
 * location's range. The joined rows are rebuilt into GeneData objects with their transcripts and
 * exons and written back to the data store. The location list is set once in the constructor and
 * read by both the collecting and downloading steps, and the source is closed after the last
 * query.
 */
package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.biological.ExonData;
import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.data.component.biological.TranscriptData;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

/**
 * Downloads gene info (position, id, name...)
 * 
 */
public class SwingWorkerLoadGeneInfo extends SwingWorkerParent {
    
    /**
     * Read by doInBackgroundChild and directly by downloadGeneInfo, which loops over this field
     * rather than a parameter.
     */
    private List<Location> locations;
   

    /**
     * Initializes the progress dialog.
     * 
     * @param parentFrame The parent Frame.
     * @param locations locations to download
     */
    public SwingWorkerLoadGeneInfo(JFrame parentFrame, List<Location> locations) {
        super(parentFrame);

        this.locations = locations;
    }

    /**
     * Downloads gene info (position, id, name...).
     * 
     * @return the number of genes downloaded
     */
    @Override
    protected Integer doInBackgroundChild() throws Exception {
        // With no current source, or an empty location list, nothing is requested and 0 is
        // returned.
        Biomart currentDatasource = DataFactory.getRemoteDataSourceAccess().getCurrentDataSource();
        int genesDownloaded = 0;
        
        if (currentDatasource != null) {
            String version = currentDatasource.getAssemblyVersion();
            if (!locations.isEmpty()) {
                genesDownloaded = checkGenesWithPosition(currentDatasource, version, locations);
            }
        }
        return genesDownloaded;
    }

    /**
     * The set removes duplicates, so a gene inside two overlapping locations is sent once.
     */
    private int checkGenesWithPosition(Biomart currentDatasource, String version, List<Location> locations) throws CacheException, SQLException, IOException {
        // List of genes to fetch
        Set<String> geneIDVsInCache = new HashSet<String>();
        
        // Keep cached genes lying strictly inside one of the locations
        for (Location location : locations) {
            String chromID = location.getChromosome();
            for (String geneIDV : DataFactory.getData().getGeneGroupKeys(version, chromID)) {
                GeneData geneData = (GeneData) DataFactory.getData().getGene(version, chromID, geneIDV);
                // Both bounds are exclusive: for a location 100 to 500, a gene at 100 to 300 is
                // skipped, while one at 150 to 450 is kept.
                if (geneData != null && geneData.getStart() > location.getFrom() && geneData.getEnd() < location.getTo()) {
                    geneIDVsInCache.add(geneIDV);
                }
            }
        }
        
        return downloadGeneInfo(currentDatasource, version, geneIDVsInCache);
    }

    private int downloadGeneInfo(Biomart currentDataSource, String version, Set<String> geneIDsToDownload)
                    throws SQLException, IOException, CacheException {
        // Transform given lists of genes to download in a query parameter
        String geneStableIDs = Utils.setToCSV(geneIDsToDownload, true, false);
        ResultSet rs = null;
        int nbrGenes = 0;
        
        // The source is closed on every path.
        try {
            for (Location location : locations) {
                String chromID = location.getChromosome();
                int from = location.getFrom();
                int to = location.getTo();
                
                // With several locations each query runs from its start to the chromosome end,
                // e.g. location 200 to 300 on a chromosome of length 1000 becomes 200 to 1000; a
                // single location keeps its own range.
                if (locations.size() > 1) {
                    // download up to the end of the chromosome
                    to = DataFactory.getChromosomes().getChromosome(chromID).getLength();
                }
                
                // Send request and read results
                updateDialog(true, "Requesting genes for chromosome " + chromID);
                // Every location reuses the same ID list; each result's gene count is added to the
                // total.
                rs = (ResultSet) currentDataSource.getGeneData(geneStableIDs, from, to, chromID);
                nbrGenes += manageResult(rs, version);
            }
        } finally {
            // Runs even when a query or manageResult throws.
            currentDataSource.close();
        }
        return nbrGenes;
    }

    /**
     * Returns the number of distinct genes saved from one result set, or 0 when it is null.
     */
    private int manageResult(ResultSet rs, String version) throws SQLException, CacheException {
        // Structure: chromID - geneStableID - GeneData
        Map<String, Map<String, GeneData>> tempCollection;
        int nbrGenes = 0;
        if (rs != null) {
            // Local structures to save results
            tempCollection = new HashMap<String, Map<String, GeneData>>();
            String geneStableID = null;
            int geneStart = 0;
            int geneEnd = 0;
            String chromID = null;
            String transcriptIDV = null;
            int transcriptStart = 0;
            int transcriptEnd = 0;
            String exonIDV = null;
            int exonStart = 0;
            int exonEnd = 0;
            String displayID = null;
            boolean forward = true;
            String description = null;
            String confidence = null;
            String biotype = null;

            // Local structures to manage results
            GeneData gene = null;
            TranscriptData transcript = null;
            ExonData exon = null;

            // Jumping to the last row gives the row count as the progress maximum; this needs a
            // scrollable result set. With no rows the count is 0 and the loop never calls
            // setProgress.
            rs.last();
            // Holds the row count only until saving, when it is reset to the number of distinct
            // genes.
            nbrGenes = rs.getRow();
            rs.beforeFirst();
            updateDialog(false, "Receiving genes");

            // For each line
            while (rs.next()) {
                // Intern the gene id
                geneStableID = rs.getString(1).intern();

                // Gene position
                geneStart = rs.getInt(2);
                // Column layout: 1 gene ID, 2 and 3 gene bounds, 4 chromosome, 5 transcript ID, 6
                // and 7 transcript bounds, 8 exon ID, 9 and 10 exon bounds, 11 display ID, 12
                // strand, 13 description, 14 confidence, 15 biotype.
                geneEnd = rs.getInt(3);

                // Get info
                chromID = rs.getString(4);
                transcriptIDV = rs.getString(5);
                exonIDV = rs.getString(8);
                displayID = rs.getString(11);
                // Any value other than 1 marks the reverse strand.
                forward = rs.getInt(12) == 1;
                description = rs.getString(13);
                confidence = rs.getString(14);
                biotype = rs.getString(15);

                // Populate gene
                // If chromosome not mapped yet, map the chromosome
                if (tempCollection.get(chromID) == null) {
                    tempCollection.put(chromID, new HashMap<String, GeneData>());
                }
                // Retrieve corresponding gene in collection
                gene = tempCollection.get(chromID).get(geneStableID);
                // If gene not mapped yet
                if (gene == null) {
                    // Gene-level fields come from the first row seen for that gene; the same
                    // columns on later rows are ignored.
                    gene = new GeneData();
                    gene.setChromosome(chromID);
                    gene.setStart(geneStart);
                    gene.setEnd(geneEnd);
                    gene.setDisplayID(displayID);
                    gene.setForward(forward);
                    gene.setBiotype(biotype);
                    gene.setConfidence(confidence);
                    gene.setDescription(description);
                }

                // Populate exon
                exon = gene.getExon(exonIDV);

                // Exon bounds are read only when the exon ID is new for this gene, so a gene's
                // exon is one shared object.
                if (exon == null) {
                    exonStart = rs.getInt(9);
                    exonEnd = rs.getInt(10);

                    // Create exon
                    exon = new ExonData(exonIDV, exonStart, exonEnd);

                    gene.addExon(exonIDV, exon);
                }

                // Populate transcript
                transcript = gene.getTranscript(transcriptIDV);
                // Transcript bounds are likewise read only on the first row naming that
                // transcript.
                if (transcript == null) {
                    // Create new transcript
                    transcriptStart = rs.getInt(6);
                    transcriptEnd = rs.getInt(7);

                    transcript = new TranscriptData(transcriptStart, transcriptEnd);

                    gene.addTranscript(transcriptIDV.intern(), transcript);
                }
                // Runs on every row, linking the gene's shared exon object into each transcript
                // that lists it.
                transcript.addExon(exonIDV, exon);

                // Putting the same object again on later rows leaves the map unchanged; only the
                // first put matters.
                tempCollection.get(chromID).put(geneStableID, gene);

                // update progress
                setProgress(rs.getRow(), nbrGenes);
            }

            // Save new genes
            nbrGenes = 0;
            updateDialog(true, "Saving genes");
            // Counts distinct genes per chromosome: 12 rows covering 2 genes on one chromosome
            // give 2.
            for (String tempChromID : tempCollection.keySet()) {
                nbrGenes += tempCollection.get(tempChromID).size();
                for (String tempGeneID : tempCollection.get(tempChromID).keySet()) {
                    DataFactory.getData().addGene(version, tempChromID, tempGeneID, tempCollection.get(tempChromID).get(tempGeneID));
                }
            }
        }
        return nbrGenes;
    }
}
