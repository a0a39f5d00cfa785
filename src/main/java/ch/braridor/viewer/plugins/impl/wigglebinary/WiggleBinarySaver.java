package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.track.data.WiggleData;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.data.saver.AbstractBinarySaver;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.utils.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.jcs.access.exception.CacheException;

/**
 * Always writes format 1 in little-endian, the layout WiggleBinaryParser reads without a format
 * field.
 */
public class WiggleBinarySaver extends AbstractBinarySaver
{
    private final WiggleData data;

    private final WrapperSlices slices;

    public static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public WiggleBinarySaver(File parent, WiggleData data, WrapperSlices slices) throws IOException
    {
        super(parent, data.getFileLoadedFrom(), "bin");
        this.data = data;
        this.slices = slices;
    }

// ***************************************************************************
// * METHODS
// ***************************************************************************

    @Override
    protected void saveChild() throws Exception
    {
        saveFormat1(data, slices);
    }

    private void saveFormat1(WiggleData data, WrapperSlices slices) throws IOException, CacheException
    {
        DataOutputStream dos = getDataOutputStream();
        // Sorting keeps every chromosome's records contiguous, which the parser relies on to group
        // them.
        List<String> groupIDs = new ArrayList<>(data.getGroupIDs());
        Collections.sort(groupIDs);
        byte[] buffer = null;
        int from = 0, to = 0;
        float score = 0;
        ByteBuffer bb = null;
        byte[] chromosomeBuffer = null, tempBuffer = null;

        //write the format
        buffer = new byte[WiggleBinaryParser.lengthPrimitive];
        bb = ByteBuffer.wrap(buffer);
        bb.order(byteOrder);
        // Only the magic is written, no format int, so the parser's getFormat resets and reads the
        // file as format 1.
        bb.putInt(WiggleBinaryParser.magicNumber);
        dos.write(bb.array());
        dos.flush();

        //write the header
        buffer = new byte[WiggleBinaryParser.lengthHeader];
        // The header text must fit in 508 bytes; unused bytes stay zero and are trimmed when read.
        saveHeader(getDataOutputStream(), data.getWiggleHeader(), buffer);

        //go through each group
        buffer = new byte[WiggleBinaryParser.lengthLine];
        for(String chromID : groupIDs)
        {
            AbstractCacheableDataUnit[] dataUnits = data.getFromCacheFor(chromID);
            for(int i = 0; i < dataUnits.length; i++)
            {
                ScorePrimitiveDataUnit dataUnit = (ScorePrimitiveDataUnit)dataUnits[i];
                if(dataUnit == null)
                    continue;

                //convert chromosome id in byte
                chromosomeBuffer = new byte[WiggleBinaryParser.lengthPrimitive];
                // Ids must fit in 4 bytes; shorter ones stay zero-padded, and the parser trims the
                // padding.
                tempBuffer = chromID.getBytes();
                int maxChromosome = tempBuffer.length;
                for(int j = 0; j < maxChromosome; j++)
                    chromosomeBuffer[j] = tempBuffer[j];

                //get each element of the datas
                int max = dataUnit.getNbrElements();
                for(int j = 0; j < max; j++)
                {
                    //get values...
                    from = dataUnit.getFrom(j);
                    to = dataUnit.getTo(j);
                    //check if we can save this element, if whole chromosome is selected, attention: -1 is reserved for whole chromosome
                    if(slices.isEmpty() || slices.hasSlice(chromID, from, to))
                    {
                        score = dataUnit.getScore(j);

                        //... and save them
                        //A multi-byte value written or read with putShort, putChar, putInt, putLong,
                        //putFloat, or putDouble is written or read at the returned byte order. There is no method
                        //defined to change the byte order of a value in a byte buffer, but one may easily write such a
                        //method, or use the Character.reverseBytes, Short.reverseBytes, etc., methods defined in the
                        //corresponding core-API classes.
                        bb = ByteBuffer.wrap(buffer);

                        bb.order(byteOrder);

                        bb.put(chromosomeBuffer);

                        bb.putInt(from);

                        bb.putInt(to);

                        bb.putFloat(score);

                        dos.write(bb.array());
                    }
                }
                dos.flush();
            }
            dos.flush();
        }
    }

    private void saveHeader(DataOutputStream dos, WiggleHeader header, byte[] buffer)
            throws IOException
    {
        StringBuilder temp = new StringBuilder();
        temp.append("track ");
        temp.append("type=wiggle_0 ");
        // Builds a "track type=wiggle_0 name=... description=... color=..." line, which
        // WiggleParser.parseTrackLine reads back.
        temp.append(new StringBuilder("name=\"").append(header.getName()).append("\"").append(" ").toString());
        temp.append(new StringBuilder("description=\"").
                append(header.getDescription()).append("\"").append(" ").toString());
        temp.append(new StringBuilder("color=").append(Utils.color2RGB(header.getColor())).toString());
        byte[] result = temp.toString().getBytes();
        for(int i = 0; i < Math.min(result.length, buffer.length); i++)
            buffer[i] = result[i];
        writeBuffer(dos, buffer, byteOrder);
    }

    public static final void writeBuffer(DataOutputStream dos, byte[] buffer, ByteOrder byteOrder) throws IOException
    {
        ByteBuffer bb;
        bb = ByteBuffer.wrap(buffer);
        bb.order(byteOrder);
        // The bytes are written as they are and flushed.
        dos.write(buffer);
        dos.flush();
    }
}
