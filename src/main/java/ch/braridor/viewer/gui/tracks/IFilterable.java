/*
 * Contract for tracks that filter their data into locations on one chromosome and expose a display
 * color.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;

import java.awt.Color;

public interface IFilterable {

	public Locations filter(WrapperFilter filter,String chromID,int minimumMatch) throws Exception;
	public Color getDisplayableColor();
}
