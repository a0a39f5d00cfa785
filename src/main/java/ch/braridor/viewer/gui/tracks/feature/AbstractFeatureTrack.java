/*
 * Base class for feature tracks, whose features are laid out as fixed 10-pixel lines separated by
 * 3-pixel gaps. Its constructor makes the track non-resizable but removable and sets the minimum
 * height to one line plus the margins. getSlices exports the cached feature intervals of every
 * chromosome as slices. A cache failure is shown to the user, and the slices collected before it
 * are still returned.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.ISlicer;
import ch.braridor.viewer.utils.Utils;

import org.apache.jcs.access.exception.CacheException;

public abstract class AbstractFeatureTrack extends AbstractCacheableTrack implements ISlicer
{
    public static final int TRACK_HEIGHT = 10;
    public static final int SPACE_BETWEEN_TRACK = 3;
    public static final int THICK_TRACK = 10;

    public AbstractFeatureTrack(AbstractCacheableTrackData model, AbstractFormat format)
    {
        super(model, format);
        this.setResizable(false);
        this.setRemovable(true);
        this.setMinHeight(this.computePanelHeight(1) + getTopMargin() + getBottomMargin());
    }

    public int computePanelHeight(int nbrLines)
    {
        // Gaps are counted only between lines: 3 lines give 30 + 6 = 36, and 1 line gives 10.
        return (nbrLines * TRACK_HEIGHT) + ((nbrLines - 1) * SPACE_BETWEEN_TRACK);
    }

    /**
     * One slice per feature of every chromosome, read from the cache.
     */
    @Override
    public WrapperSlices getSlices()
    {
        WrapperSlices slices = new WrapperSlices();
        try
        {
            for (String chromID : getModel().getGroupIDs())
            {
                for (AbstractCacheableDataUnit dataUnit : getModel().getFromCacheForChromosome(chromID))
                {
                    // A null data unit fails the loop condition and adds nothing, and each index i
                    // gives one feature's from/to pair.
                    for (int i = 0; (dataUnit != null) && (i < dataUnit.getNbrElements()); i++)
                    {
                        slices.addSlice(getShortDescription(), chromID, dataUnit.getFrom(i), dataUnit.getTo(i));
                    }
                }
            }
        }
        catch (CacheException e)
        {
            Utils.displayDetailedMessage("Error, cannot read from cache", e);
        }
        return slices;
    }
}
