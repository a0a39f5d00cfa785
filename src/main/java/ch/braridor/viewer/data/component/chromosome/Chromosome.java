package ch.braridor.viewer.data.component.chromosome;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A (human/animal) chromosome, which decomposed in several "bands".
 */
public class Chromosome implements Serializable {

    private static final long serialVersionUID = -2324131684095068563L;

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// ATTRIBUTES */
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Length of this chromosome (number of bp)
     */
    private int length;

    /**
     * Contains all the BandingData instances that detail this chromosome. The
     * key represents the name of the band (ex: 12p56).
     */
    private Map<String, BandingData> hashBanding;

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// CONSTRUCTOR ////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Main constructor.
     */
    public Chromosome() {
        // ConcurrentHashMap rejects null keys and values, so addBand with a null name or band
        // throws NullPointerException. Band iteration order is not insertion order.
        hashBanding = new ConcurrentHashMap<String, BandingData>();
    }

    /**
     * @param length
     *            the length of this chromosome
     */
    public Chromosome(final int length) {
        // Calls this() first so the band map exists.
        this();
        this.length = length;
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// PUBLIC CODE */
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // The first line is the length, then one "name start end color" line per band, in map
        // order.
        StringBuilder temp = new StringBuilder(getLength() + "\n");
        for (String id : hashBanding.keySet()) {
            temp.append(id + " " + hashBanding.get(id).getStart() + " "
                    + hashBanding.get(id).getEnd() + " "
                    + hashBanding.get(id).getColor() + "\n");
        }
        return temp.toString();
    }

    /**
     * Add a new band in this chromosome.
     * 
     * @param name
     *            the band name (ex: p20)
     * @param band
     *            the band object.
     */
    public void addBand(final String name, final BandingData band) {
        getHashBanding().put(name, band);
        // Length only grows to the furthest band end: bands ending at 500 and 1200 leave 1200.
        // Replacing a band with a shorter one never shrinks it.
        setLength(Math.max(band.getEnd(), getLength()));
    }

    /**
     * @param name
     *            the name (ex: p20)
     * @return the Bandingdata instance associated to the given name, null if
     *         none.
     */
    public BandingData getband(final String name) {
        return getHashBanding().get(name);
    }

    /**
     * @return the possible band names.
     */
    public Set<String> getBandNames() {
        // Live view of the band map.
        return getHashBanding().keySet();
    }

    /**
     * @return the bands
     */
    public Collection<BandingData> getBands() {
        return getHashBanding().values();
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// GETTER & SETTER */
    // ///////////////////////////////////////////////////////////////////////

    /**
     * @return the hashBanding
     */
    public Map<String, BandingData> getHashBanding() {
        return hashBanding;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param length
     *            the length to set
     */
    public void setLength(final int length) {
        this.length = length;
    }

}
