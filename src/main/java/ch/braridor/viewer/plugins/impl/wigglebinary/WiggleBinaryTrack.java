/*
 * Score track for binary wiggle data. The constructor copies name, description, scale mode and a
 * zero baseline from the model's WiggleHeader, and reads a normalization factor from a "tags="
 * entry in the description. Color reads and writes go to the header when one exists. Saving
 * delegates to WiggleBinarySaver with the current slice selection.
 */
package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.saver.AbstractSaver;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.score.ScorePrimitiveTrack;

import java.awt.Color;
import java.io.File;

public class WiggleBinaryTrack extends ScorePrimitiveTrack
{
    /**
     * The description is split into comma-separated key=value tokens; only the "tags" key is used.
     */
    private final String descriptionDelimiter = ",";

    private final String descriptionSeparator = "=";

    private final String tagKey = "tags";

    public WiggleBinaryTrack(AbstractCacheableTrackData data, AbstractFormat format)
    {
        super(data, format);
        // Shows the wait icon while the model is still streaming its data.
        setDisplayWaitIcon(getModel().isStreaming());
        setNameAndDescription();
    }

// ***************************************************************************
// * M&T
// ***************************************************************************

    @Override
    public WiggleBinaryTrackData getModel()
    {
        // The cast assumes the model was created as WiggleBinaryTrackData.
        return (WiggleBinaryTrackData)super.getModel();
    }

    @Override
    public AbstractSaver getSaver(File directory, WrapperSlices slices) throws Exception
    {
        return new WiggleBinarySaver(directory, getModel(), slices);
    }

    @Override
    public Color getDisplayableColor()
    {
        // When a header exists, its color takes precedence over the track's own color.
        WiggleHeader header = getWiggleHeader();
        if(header == null)
            return super.getDisplayableColor();
        return header.getColor();
    }

    @Override
    public void setDisplayableColor(Color displayableColor)
    {
        WiggleHeader header = getWiggleHeader();
        if(header == null)
            super.setDisplayableColor(displayableColor);
        else
            header.setColor(displayableColor);
    }

// ***************************************************************************
// * METHODS
// ***************************************************************************

    private WiggleHeader getWiggleHeader()
    {
        if(getModel() != null)
        return getModel().getWiggleHeader();
        return null;
    }

    public void setNameAndDescription()
    {
        if(getWiggleHeader() != null)
        {
            // An auto-scale flag in the header switches the track to dynamic scaling; otherwise
            // the inherited scale mode is kept.
            if(getWiggleHeader().isAutoScale())
                setScaleMode(EnumScaleMode.DYNAMIC);
            getWiggleHeader().setYLineMark(0);
            getWiggleHeader().setYLineOnOff(true);
            setShortDescription(getWiggleHeader().getName(), false);
            setLongDescription(getWiggleHeader().getDescription());
            setDefaultToolTip(getLongDescription(), false);
            //set statistic information, normalization factor
            String[] tokens = getWiggleHeader().getDescription().split(descriptionDelimiter);
            for(String token : tokens)
            {
                String[] temp = token.split(descriptionSeparator);
                if(tagKey.equals(temp[0]) && temp.length > 1)
                {
                    String tagValue = temp[1].trim();
                    try
                    {
                        float factor = Float.parseFloat(tagValue);
                        // Overwrites whatever normalization factor the model already holds.
                        getModel().setNormalizationFactor(factor);
                        break;
                    }
                    catch (NumberFormatException e)
                    {
                        break;
                    }
                }
            }
        }
        else
            setShortDescription("NA", true);
    }
}
