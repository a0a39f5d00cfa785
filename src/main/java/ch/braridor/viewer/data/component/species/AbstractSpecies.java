package ch.braridor.viewer.data.component.species;

import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.chromosome.AbstractChromosomes;
import ch.braridor.viewer.data.remoteaccess.species.AbstractEnsemblProperties;
import ch.braridor.viewer.data.remoteaccess.species.SpeciesProperties;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.enums.EnumEntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Information about a species.
 */
public abstract class AbstractSpecies {
    
    // ////////////////////////////////////////////////////////////////////// 
    ///////////////////// ATTRIBUTES ////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////// 

    /**
     * Mouse, Human, Zebrafish, ...
     */
    private final String name;
    
    /**
     * Genus of species (ex: Homo).
     */
    private final String genus;
    
    /**
     * Species name (ex: sapiens).
     */
    private final String species;

    /**
     * Information about the ensembl version to associate for each biomart 
     * version.
     */
    private final AbstractEnsemblProperties ensemblProperties;


    /**
     * Holds the possible links to third party data.
     */
    private final HashMap<EnumEntityType, List<ExternalLink>> links;

    
    /**
     * Chromosomes of this species.
     */
    private final AbstractChromosomes chromosomes;

    // ////////////////////////////////////////////////////////////////////// 
    ///////////////////// CONSTRUCTOR AND INIT ////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////// 

    
    /**
     * Main constructor.
     * @param chromosomes
     *            the chromosomes of this species
     * @param ensemblProperties
     *            the ensembl server properties.
     * @param name name
     * @param genus genus
     * @param species species
     */
    public AbstractSpecies(AbstractChromosomes chromosomes,
            AbstractEnsemblProperties ensemblProperties, String name,
            String genus, String species) {
        // Fields are set first because defineDefaultExternalLinks reads name, genus and species.
        this.name = name;
        this.genus = genus;
        this.species = species;
        this.chromosomes = chromosomes;
        this.ensemblProperties = ensemblProperties;

        // initialize objects attributes
        links        = new HashMap<EnumEntityType, List<ExternalLink>>();
        // Only GENE and LOCATION get lists. addLinksFor with any other type throws
        // IllegalArgumentException from getLinksFor.
        links.put(EnumEntityType.GENE, new ArrayList<ExternalLink>());
        links.put(EnumEntityType.LOCATION, new ArrayList<ExternalLink>());

        // prepare the different external links
        defineDefaultExternalLinks();
        // Runs inside this constructor, before the subclass constructor body and its field
        // initializers. Overrides must not depend on subclass instance fields.
        defineExternalLinks();
        // Sorts once, after all built-in links exist. Links added later through addLinksFor stay
        // in the order they were added.
        for (EnumEntityType type : getLinks().keySet()) {
            Collections.sort(getLinks().get(type));
        }
        
    }
    
    @Override
    public String toString() {
        // The species name, for example "HUMAN".
        return getName();
    }

    /**
     * Add external links that are general. For exemple, ENSEMBL link to other
     * species's information available.
     */
    private void defineDefaultExternalLinks() {
        // ensembl link
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.ENSEMBL,
                        "http://www.ensembl.org/" + getGenus() + "_"
                                + getSpecies() + "/geneview?gene=",
                        ""));
        // NCBI
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.ENTREZ,
                        "http://www.ncbi.nlm.nih.gov/sites/entrez?db=gene&cmd=search&term=",
                        "," + getGenus() + "%20" + getSpecies()));
        // UCSC
        addLinksFor(
                EnumEntityType.GENE,
                new ExternalLink(
                        EnumDataSource.UCSC,
                        "http://genome.ucsc.edu/cgi-bin/hgTracks?clade=vertebrate&org="
                                + getName() + "&position=",
                        ""));

        // add for LOCATION

        // ensembl link
        addLinksFor(
                EnumEntityType.LOCATION,
                new ExternalLink(
                        EnumDataSource.ENSEMBL,
                        "http://www.ensembl.org/"
                                + getGenus()
                                + "_"
                                + getSpecies()
                                + "/Location/View?r=",
                        ""));
        // UCSC
        addLinksFor(
                EnumEntityType.LOCATION,
                new ExternalLink(
                        EnumDataSource.UCSC,
                        "http://genome.ucsc.edu/cgi-bin/hgTracks?clade=vertebrate&org="
                                + getName() + "&position=",
                        ""));

    }

    /**
     * Init the specific external links associated to this species.
     */
    protected abstract void defineExternalLinks();

    // ////////////////////////////////////////////////////////////////////// 
    ///////////////////// PUBLIC CODE /////////////////////////////////
    // ////////////////////////////////////////////////////////////////////// 
    /**
     * @param version
     *            id of the biomart version
     * @return properties associated to this biomartversion and this species.
     */
    public SpeciesProperties getPropertiesFor(String version) {
        // Delegates to the properties object given at construction.
        return ensemblProperties.getProperties(version);
    }

    // ////////////////////////////////////////////////////////////////////// 
    ///////////////////// GETTER & SETTER /////////////////////////////
    // ////////////////////////////////////////////////////////////////////// 
    /**
     * @return the ensemblProperties
     */
    public AbstractEnsemblProperties getEnsemblProperties() {
        return ensemblProperties;
    }

    /**
     * @return the chromosomes
     */
    public AbstractChromosomes getChromosomes() {
        return chromosomes;
    }

    /**
     * @return
     *            all entity type with external links defined for this specie.
     */
    public Set<EnumEntityType> getAvailableEntityTypes() {
        // Always GENE and LOCATION, as set in the constructor; this is a live key view.
        return getLinks().keySet();
    }

    /**
     * @return the links
     */
    private HashMap<EnumEntityType, List<ExternalLink>> getLinks() {
        return links;
    }

    // ////////////////////////////////////////////////////////////////////// 
    ///////////////////// ADD/MODIFY METHODS /////////////////////////////
    // ////////////////////////////////////////////////////////////////////// 
    /**
     * Add a new external link for a given Entity type.
     * 
     * @param type the entity type
     * @param link the external link to add.
     */
    public void addLinksFor(EnumEntityType type, ExternalLink link) {
        // The new link is appended and the list is not re-sorted.
        getLinksFor(type).add(link);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the genus
     */
    public String getGenus() {
        return genus;
    }

    /**
     * @return the species
     */
    public String getSpecies() {
        return species;
    }

    /**
     * Return all the external Links for this species.
     * 
     * @param type
     *            the entity type
     * @return the links
     */
    public Collection<ExternalLink> getLinksFor(final EnumEntityType type) {
        // Returns the stored list itself, so changes made through it affect this species.
        Collection<ExternalLink> result = getLinks().get(type);
        if (result == null)
            throw new IllegalArgumentException("Error, " + type
                    + " is not a known type for external links");
        return result;
    }

}
