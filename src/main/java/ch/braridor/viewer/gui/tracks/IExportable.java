/*
 * Contract for tracks that can supply a saver writing a given slice under a base directory;
 * creating it may throw.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.data.saver.AbstractSaver;
import ch.braridor.viewer.gui.reporting.WrapperSlices;

import java.io.File;

public interface IExportable {

    public AbstractSaver getSaver(File baseDirectory, WrapperSlices slice) throws Exception;

}
