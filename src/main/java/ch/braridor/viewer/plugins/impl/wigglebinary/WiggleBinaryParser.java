/*
 * Reads a binary wiggle file into a WiggleBinaryTrackData and stores its scores in the cache one
 * chromosome at a time. parse first works out the byte order from a four-byte magic value. It then
 * peeks at an optional format tag to choose between the plain record stream of format1, which is
 * the layout WiggleBinarySaver writes, and the indexed layout of format2. Both readers call
 * saveDataAndClean once per chromosome and fire a "chromosomeChange" progress event. The stream
 * must support mark/reset because a missing format tag is pushed back, and a file with an
 * unrecognised magic value yields an empty track instead of an exception.
 */
package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.WrapperScores;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableScoreTrackData;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.data.exception.UnknownFormatException;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.data.parser.WiggleParser;
import ch.braridor.viewer.factories.DataFactory;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.jcs.access.exception.CacheException;

public class WiggleBinaryParser extends AbstractParser
{
    public final static String contentDisposition = "Content-Disposition";

    public final static String fileName = "filename";

    /**
     * Read back as the first int of the file; whether it equals 1 in little- or big-endian order
     * decides the byte order used for everything after it.
     */
    public final static int magicNumber = 1; //this is a signature of the file

    /**
     * Format1 has no tag on disk: any int after the magic other than 2 is treated as format1 and
     * pushed back into the stream.
     */
    public final static int format1 = 1;

    public final static int format2 = 2;

    public final static int lengthPrimitive = 4;

    public final static int lengthEndianness = lengthPrimitive;

    /**
     * The saver fills this block with track-line text and leaves the rest as zero bytes, which
     * trim later strips.
     */
    public final static int lengthHeader = 508; //this is the maximum read in WIG file header

    /**
     * Format1 record size: a 4-byte chromosome id, an int from, an int to and a float score.
     */
    public final static int lengthLine = 16;

    public final static int lengthFormat = 4;

    /**
     * Format2 ids are 16-byte text fields, unlike the 4-byte ids inside format1 records.
     */
    public final static int lengthChromosome = 16; //length of a chromosome id

    public final static int lengthName = 64;

    public final static int lengthJumpEntry = 64;

    /**
     * Multiplied by lengthName, this gives the 1024 bytes skipped per chromosome for jump entries
     * in format2.
     */
    public final static int lengthJumpEntrySize = 16;

    public final static int lengthDescription = 512;

    /**
     * Sized so the fixed format2 header totals 2048 bytes: 4 magic + 4 format + 7 four-byte fields
     * (28) + 64 name + 512 description + 1436.
     */
    public final static int lengthReserved = 1436; //not used

    /**
     * Format2 record size: int from, int to and float score, with no id because records are
     * grouped per chromosome.
     */
    private final int lengthLine2 = 12;

    /**
     * Used only by getString for format2 text; the format1 header and ids are decoded with the
     * platform default charset.
     */
    private final Charset charset = Charset.forName("US-ASCII");

// ***************************************************************************
// * CONSTRUCTOR
// ***************************************************************************

    public WiggleBinaryParser()
    {}

// ***************************************************************************
// * M&T
// ***************************************************************************

    @Override
    protected AbstractCacheableTrackData[] parse(AbstractFile file) throws Exception
    {
        // Default entry point, which parses into a fresh track data object.
        return parse(file, new WiggleBinaryTrackData());
    }

    @Override
    protected AbstractCacheableTrackData[] parse(AbstractFile file, AbstractCacheableTrackData data) throws Exception
    {
        // Only WiggleBinaryTrackData is accepted, because both format readers fill in its
        // WiggleHeader and normalization factor.
        if(!(data instanceof WiggleBinaryTrackData))
            throw new IllegalArgumentException("Error, argument is not a wiggle data structure");
        WiggleBinaryTrackData wiggleTrackData = (WiggleBinaryTrackData)data;
        wiggleTrackData.setManualSaving(true);
        DataInputStream dis = null;
        // Built before reading, so the same one-element array comes back even when the file is not
        // recognised and the data stays empty.
        AbstractCacheableTrackData[] result = new AbstractCacheableTrackData[] {wiggleTrackData};
        try
        {
            dis = new DataInputStream(new BufferedInputStream(file.getInputStream()));
            // getFormat depends on mark/reset to push four bytes back when no format tag is
            // present.
            if(!dis.markSupported())
                throw new IllegalArgumentException("Error, stream does not support reset");
            //endianness
            ByteOrder byteOrder = getEndianness(dis, lengthEndianness);
            //format
            int selectedFormat = getFormat(dis, byteOrder);
            // getFormat returns only format1 or format2, so exactly one branch runs.
            switch(selectedFormat)
            {
                case format1 :
                    parseFormat1(dis, byteOrder, wiggleTrackData);
                    break;
                case format2 :
                    parseFormat2(dis, byteOrder, wiggleTrackData);
                    break;
            }
        }
        catch (UnknownFormatException e_)
        {
            //do nothing, file was not recognized
        }
        finally
        {
            // The stream is closed on every path, including an unrecognised file or an exception
            // from a reader.
            if(dis != null)
                dis.close();
        }

        return result;
    }

    /**
     * Reads 16-byte records until the stream ends and groups consecutive records with the same
     * chromosome; a chromosome that shows up again after another one starts a new group.
     */
    private void parseFormat1(DataInputStream dis, ByteOrder byteOrder, WiggleBinaryTrackData wiggleTrackData)
        throws EOFException, IOException, CacheException
    {
        //setup
        WrapperScores wrapperScores = new WrapperScores();
        int currentChromosome = 0;
        String chromosome = null;
        String previousChromosome = null;
        int from = 0, to = 0;
        float score = 0;

        //get header
        String header = getHeader(dis, byteOrder, lengthHeader);
        // A header that is missing or unparsable is ignored, so the track keeps its default header
        // values.
        try
        {
            WiggleParser.parseTrackLine(header, wiggleTrackData.getWiggleHeader());
        }
        catch(Exception e_)
        {
            //header is not available, do nothing
        }

        //go through datas
        ByteBuffer bb;
        // One buffer is reused for every record and wrapped anew each time, so its byte order is
        // set again per record.
        byte[] buffer = new byte[lengthLine];
        try
        {
            // The loop ends only through EOFException from readFully; any other IOException
            // propagates after the finally block has run.
            while(true)
            {
                //chromosome - get next element
                dis.readFully(buffer);
                bb = ByteBuffer.wrap(buffer);
                bb.order(byteOrder);
                // The first four bytes hold the chromosome id; for example '1' followed by three
                // zero bytes becomes "1" after trim.
                for(int j = 0; j < chromosomeBuffer.length; j++)
                    chromosomeBuffer[j] = bb.get();
                chromosome = new String(chromosomeBuffer).intern().trim();

                //from
                from = bb.getInt();

                //to
                to = bb.getInt();

                //score
                score = bb.getFloat();

                // Seeds the previous id from the first record so that no empty group is saved
                // before it.
                if(previousChromosome == null)
                    previousChromosome = chromosome;

                //test last chromosome - if different, add what we have so far
                if(!chromosome.equals(previousChromosome))
                {
                    // Saves the finished group under the old id; for records chr1, chr1, chr2,
                    // both chr1 records are saved when chr2 arrives.
                    AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, wrapperScores.toDataUnit(),
                            previousChromosome);
                    previousChromosome = chromosome;
                    wrapperScores = new WrapperScores();
                    currentChromosome++;
                    // The event's old value is the number of chromosome switches so far, and its
                    // new value is the total chromosome count held by DataFactory.
                    getPropertyChangeSupport().firePropertyChange("chromosomeChange", currentChromosome,
                            DataFactory.getChromosomes().getChromosomesIDs().size());
                }

                //add line to list
                wrapperScores.add(from, to, score);
            }
        }
        catch(EOFException e_)
        {
            //do nothing
        }
        finally
        {
            //we have to add the final collection
            AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, wrapperScores.toDataUnit(),
                    chromosome);
        }
    }

    /**
     * Format2 layout: the 2048-byte fixed header, then tables of ids, record counts and skipped
     * jump entries, then each chromosome's records in table order, each group followed by 12
     * trailing bytes.
     */
    private void parseFormat2(DataInputStream dis, ByteOrder byteOrder, WiggleBinaryTrackData wiggleTrackData)
        throws IOException, CacheException
    {
        // The header object is filled in place, so the track sees name, description and color once
        // parsing returns.
        WiggleHeader header = wiggleTrackData.getWiggleHeader();
        //setup
        ByteBuffer bb;
        String[] chromosomeIDs = null;
        int[] chromosomeLength = null;
        int from = 0, to = 0;
        float score = 0;
        int currentChromosome = 0;
        //chromosomes count
        int nbrChromosomes = getNextElement(dis, lengthPrimitive, byteOrder).getInt();
        //experiment count
        getNextElement(dis, lengthPrimitive, byteOrder).getInt();
        //number of tags
        int nbrTags = getNextElement(dis, lengthPrimitive, byteOrder).getInt();
        // A tag count of zero is replaced by 1 so the normalization factor is never zero.
        if(nbrTags == 0)
            nbrTags = 1;
        wiggleTrackData.setNormalizationFactor(nbrTags);
        //span
        getNextElement(dis, lengthPrimitive, byteOrder).getInt();
        //color
        float red = getNextElement(dis, lengthPrimitive, byteOrder).getFloat();
        float green = getNextElement(dis, lengthPrimitive, byteOrder).getFloat();
        float blue = getNextElement(dis, lengthPrimitive, byteOrder).getFloat();
        // The float Color constructor requires each component in 0..1 and otherwise throws
        // IllegalArgumentException, which propagates out of parse.
        Color color = new Color(red, green, blue);
        //name
        String name = getString(getNextElement(dis, lengthName, byteOrder), lengthName);
        //description
        String description = getString(getNextElement(dis, lengthDescription, byteOrder), lengthDescription);
        //reserved
        bb = getNextElement(dis, lengthReserved, byteOrder);

        //header
        header.setName(name);
        header.setDescription(description);
        header.setColor(color);

        //chromosomes IDs
        if(nbrChromosomes < 0)
            throw new IOException("Error, invalid number of chromosomes: " + nbrChromosomes);
        // The three tables must be read in this order: all ids, then all counts, then all jump
        // entries.
        List<String> ids = new ArrayList<>();
        for(int i = 0; i < nbrChromosomes; i++)
            ids.add(getString(getNextElement(dis, lengthChromosome, byteOrder), lengthChromosome));
        chromosomeIDs = ids.toArray(new String[ids.size()]);
        //chromosomes length
        chromosomeLength = new int[nbrChromosomes];
        // These are record counts, not byte counts; each record takes lengthLine2 (12) bytes.
        for(int i = 0; i < nbrChromosomes; i++)
            chromosomeLength[i] = getNextElement(dis, lengthPrimitive, byteOrder).getInt();
        //jump entries
        for(int i = 0; i < nbrChromosomes; i++)
            bb = getNextElement(dis, lengthJumpEntrySize*lengthName, byteOrder);

        //get each group
        final int blockEntries = 4096;
        for(int i = 0; i < chromosomeIDs.length; i++)
        {
            String chromID = chromosomeIDs[i];
            int length = chromosomeLength[i];
            if(length < 0)
                throw new IOException("Error, invalid length for chromosome " + chromID + ": " + length);
            //read data
            List<ByteBuffer> blocks = new ArrayList<>();
            // Reads in chunks of at most 4096 records: a length of 10000 gives reads of 49152,
            // 49152 and 21696 bytes, so count*12 cannot overflow and a truncated file fails at end
            // of stream before scores is sized.
            int remaining = length;
            while(remaining > 0)
            {
                int count = Math.min(remaining, blockEntries);
                blocks.add(getNextElement(dis, count*lengthLine2, byteOrder));
                remaining -= count;
            }
            ScorePrimitiveDataUnit scores = new ScorePrimitiveDataUnit(length);
            //get data
            for(ByteBuffer block : blocks)
            {
                // Each block holds only whole records, because its size is a multiple of 12.
                while(block.hasRemaining())
                {
                    from = block.getInt();
                    to = block.getInt();
                    score = block.getFloat();
                    scores.addData(from, to, score);
                }
            }
            //skip trailing data
            getNextElement(dis, lengthPrimitive*3, byteOrder);
            //add data
            AbstractCacheableTrackData.saveDataAndClean(wiggleTrackData, scores, chromID);
            currentChromosome++;
            getPropertyChangeSupport().firePropertyChange("chromosomeChange", currentChromosome,
                    DataFactory.getChromosomes().getChromosomesIDs().size());
        }
    }

    /**
     * Tries little-endian first: bytes 01 00 00 00 give little-endian, 00 00 00 01 give
     * big-endian, and anything else, or fewer than four bytes, raises UnknownFormatException.
     */
    public final ByteOrder getEndianness(DataInputStream dataInputStream, int lengthEndianness)
            throws EOFException, IOException, UnknownFormatException
    {
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        ByteBuffer bb = null;
        try
        {
            bb = getNextElement(dataInputStream, lengthEndianness, byteOrder);
        }
        catch(EOFException e_)
        {
            throw new UnknownFormatException("Error, endianness cannot be determined, aborting");
        }
        if(!tryMagic(bb, byteOrder, magicNumber))
        {
            byteOrder = ByteOrder.BIG_ENDIAN;
            if(!tryMagic(bb, byteOrder, magicNumber))
                throw new UnknownFormatException("Error, endianness cannot be determined, aborting");
        }
        return byteOrder;
    }

    /**
     * Uses the absolute getInt(0), so the buffer position does not affect the result and the same
     * buffer can be tested in both orders.
     */
    private boolean tryMagic(ByteBuffer bb, ByteOrder byteOrder, int magicNumber)
    {
            bb.position(0);
            bb.order(byteOrder);
            int tag = bb.getInt(0);
            if(tag != magicNumber)
                return false;
            return true;
    }

    /**
     * Marks before reading four bytes; if they do not decode to 2, reset returns them to the
     * stream as the start of the format1 header.
     */
    private int getFormat(DataInputStream dataInputStream, ByteOrder byteOrder)
            throws EOFException, IOException
    {
        int result = format1;
        dataInputStream.mark(lengthFormat);
        ByteBuffer bb = getNextElement(dataInputStream, lengthFormat, byteOrder);
        int format = bb.getInt();
        if(format == format2)
            result = format;
        else
            dataInputStream.reset();
        return result;
    }

    /**
     * Decodes all 508 bytes, and trim removes the zero padding and spaces around the track line.
     */
    private String getHeader(DataInputStream dataInputStream, ByteOrder byteOrder, int lengthHeader)
            throws EOFException, IOException
    {
        ByteBuffer bb =  getNextElement(dataInputStream, lengthHeader, byteOrder);
        return new String(bb.array()).trim();
    }

    /**
     * Consumes exactly lengthBuffer bytes from the buffer's current position, so the buffer must
     * hold at least that many.
     */
    private String getString(ByteBuffer bb, int lengthBuffer)
    {
        byte[] buffer = new byte[lengthBuffer];
        for(int i = 0; i < buffer.length; i++)
            buffer[i] = bb.get();
        return new String(buffer, charset).intern().trim();
    }

// ***************************************************************************
// * HELPERS
// ***************************************************************************

    public final static byte[] chromosomeBuffer = new byte[4];

    /**
     * Allocates a new buffer on each call; readFully throws EOFException when the stream ends
     * before length bytes are read.
     */
    private final ByteBuffer getNextElement(DataInputStream dataInputStream, int length, ByteOrder endianness)
        throws EOFException, IOException
    {
        byte[] buffer = new byte[length];
        return getNextElement(dataInputStream, buffer, endianness);
    }

    private final ByteBuffer getNextElement(DataInputStream dataInputStream, byte[] buffer, ByteOrder endianness)
        throws EOFException, IOException
    {
        ByteBuffer bb;
        dataInputStream.readFully(buffer);
        bb = ByteBuffer.wrap(buffer);
        bb.order(endianness);
        return bb;
    }
}
