package ch.braridor.viewer.data.component.biological;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Holds a genome sequence of a chromosome, typical in 10^5+ bp length.
 */
@SuppressWarnings("serial")
public class DNAChunkData implements Serializable {

	/**
	 * Changing this value makes chunks serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -2085705548622570033L;
	/**
     * The sequence string, it's in "transient" mode (=will not be serialized
     * using default serialization mechanism) as we use a optimized way.
     */
    private transient String sequence;
    
    /**
     * The name which identifies the chromosome to which this sequence belongs.
     */
    private final String chromosome;
    
    
//////////////////////////////////////////////////////////////////////////
//////////////////// CONSTRUCTOR & SERIALIZATION /////////////////////////
//////////////////////////////////////////////////////////////////////////
    
    /**
     * @param chromosome chromosome name
     * @param sequence the sequence of this DNA chunk
     */
    public DNAChunkData(String chromosome, String sequence) {
        this.chromosome = chromosome;
        this.sequence   = sequence;
    }

    /**
     * Method which will write the object to an ObjectOutput stream
     * so it can be persisted. Certain fields will be serialized
     * through the default mechanism, others in a more efficient way.
     * @param out an ObjectOutputStream.
     * @throws IOException when object could not be persisted.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // First write the normal way
        out.defaultWriteObject();
        // Only the sequence goes through gzip; the chromosome name is already written uncompressed
        // by defaultWriteObject above. The nested ObjectOutputStream writes its own header inside
        // the gzip data, and readObject's nested ObjectInputStream expects it.
        GZIPOutputStream zout = new GZIPOutputStream(out);
        ObjectOutputStream oos = new ObjectOutputStream(zout);
        oos.writeObject(sequence);
        // finish() writes the gzip trailer without closing, so the outer stream stays open for the
        // caller.
        zout.finish();
    }

    /**
     * Method which will read the object from an ObjectInputStream
     * so it can be reloaded. Handle the same record the writeObject
     * @param in an ObjectInputStream.
     * @throws IOException when object could not be read.
     * @throws ClassNotFoundException when a class can't be found.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Must read in the same order writeObject wrote: plain fields first, then the gzip-wrapped
        // sequence.
        in.defaultReadObject();
        GZIPInputStream zin = new GZIPInputStream(in);
        ObjectInputStream ois = new ObjectInputStream(zin);
        this.sequence = (String) ois.readObject();
    }
    
    
//////////////////////////////////////////////////////////////////////////
//////////////////////// PUBLIC ACCESSIBLE CODE //////////////////////////
//////////////////////////////////////////////////////////////////////////

    /**
     * @return the sequence
     */
    public String getSequence() {
        return sequence;
    }

    /**
     * @return the chromosome
     */
    public String getChromosome() {
        return chromosome;
    }
}
