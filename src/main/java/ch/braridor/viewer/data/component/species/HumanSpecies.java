/*
 * Describes the human species by handing fixed values to AbstractSpecies: a HumanChromosomes set
 * (IDs 1 to 22 plus X and Y, each starting at length 0), human Ensembl properties, and the name,
 * genus and species strings. The superclass constructor first adds the shared gene and location
 * links. It then calls defineExternalLinks below to append the human-only gene links. Finally it
 * sorts each link list, so the order of the calls below does not decide the final order.
 */
package ch.braridor.viewer.data.component.species;

import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.chromosome.HumanChromosomes;
import ch.braridor.viewer.data.remoteaccess.species.HumanEnsemblProperties;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.enums.EnumEntityType;

/**
 * Information about Human species
 */
public class HumanSpecies extends AbstractSpecies {

    /**
     * Holds the same text as the name given to the superclass, so it matches getName() and
     * toString(). The constructor repeats the literal rather than using this constant, so changing
     * one means changing the other to keep them equal.
     */
    public static final String name = "HUMAN";

    /**
     * Main constructor.
     */
    public HumanSpecies() {
        // The genus and species are joined with an underscore, as Homo_sapiens, in the default
        // Ensembl URLs, and with %20 in the suffix of the default gene search link.
        super( new HumanChromosomes(), new HumanEnsemblProperties(), "HUMAN", "Homo", "sapiens");
    }

    /**
     * Runs from inside the superclass constructor, before this class's own constructor body, so it
     * may rely only on inherited state. It adds ten entries, all under GENE, whose list the
     * superclass has already created. Each entry is a URL prefix and a suffix placed around the
     * searched term. Passing any type other than GENE or LOCATION would make getLinksFor throw
     * IllegalArgumentException.
     */
    @Override
    protected void defineExternalLinks() {

        // Gene Card
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.GENECARD,
                        "http://www.genecards.org/cgi-bin/carddisp.pl?gene=",
                        ""));

        // Go
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.GO,
                        "http://amigo.geneontology.org/cgi-bin/amigo/search.cgi?action=query;view=query;query=",
                        ";search_constraint=gp"));

        // Hapmap
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.HAPMAP,
                        "http://www.hapmap.org/cgi-perl/gbrowse/hapmap24_B36/?name=",
                        ""));

        // IHOP
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.IHOP,
                        "http://www.ihop-net.org/UniPub/iHOP/index.html?field=all&search=",
                        "&organism_id=0"));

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

        // OMIM
        addLinksFor(
                        EnumEntityType.GENE,
                        new ExternalLink(
                                EnumDataSource.OMIM,
                                "http://www.ncbi.nlm.nih.gov/sites/entrez?cmd=search&db=omim&term=",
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
