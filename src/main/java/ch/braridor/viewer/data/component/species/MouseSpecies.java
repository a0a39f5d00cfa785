/*
 * Describes the mouse species in the same way as the human one. It passes a MouseChromosomes set
 * (IDs 1 to 19 plus X and Y), mouse Ensembl properties, and the name, genus and species to
 * AbstractSpecies. That constructor adds the shared links, calls defineExternalLinks below and
 * then sorts every link list.
 */
package ch.braridor.viewer.data.component.species;

import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.chromosome.MouseChromosomes;
import ch.braridor.viewer.data.remoteaccess.species.MouseEnsemblProperties;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.enums.EnumEntityType;

/**
 * Information relative to the mouse species
 */
public class MouseSpecies extends AbstractSpecies {

    /**
     * Must stay equal to the name literal passed to the superclass, which is the value getName()
     * returns.
     */
    public static final String name = "MOUSE";

    /**
     * Main constructor.
     */
    public MouseSpecies() {
        // Mus and musculus become Mus_musculus in the default Ensembl URLs.
        super( new MouseChromosomes(), new MouseEnsemblProperties(), "MOUSE", "Mus", "musculus");
    }

    /**
     * Appends six GENE links, each also present in the human list. Like the human version, it runs
     * inside the superclass constructor and relies only on inherited state.
     */
    @Override
    protected void defineExternalLinks() {

        // Go
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.GO,
                        "http://amigo.geneontology.org/cgi-bin/amigo/search.cgi?action=query;view=query;query=",
                        ";search_constraint=gp"));


        // Intact
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.INTACT,
                        "http://www.ebi.ac.uk/intact/binary-search/faces/search.xhtml?query=",
                        ""));
        // KEGG
        addLinksFor(
                        EnumEntityType.GENE,
                        new ExternalLink(
                                EnumDataSource.KEGG,
                                "http://www.genome.jp/dbget-bin/www_bfind_sub?dbkey=genes&mode=bfind&max_hit=1000&keywords=",
                                        ""));
        // Pubmed
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.PUBMED,
                        "http://www.ncbi.nlm.nih.gov/sites/entrez?term=",
                        "&cmd=search&db=pubmed"));

        // STRING
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.STRING,
                        "http://string.embl.de/newstring_cgi/show_network_section.pl?identifier=",
                        ""));

        // Uniprot
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.UNIPROT,
                        "http://www.uniprot.org/uniprot/?query=",
                        ""));
    }
}
