/*
 * Sizes in pixels, resizability and a cursor setter, read by MarginHandler to lay out and draw a
 * component's margins and to change its cursor.
 */
package ch.braridor.viewer.gui.tracks;

import java.awt.Cursor;

public interface IMargin {

	public int getDisplayableWidth();
	public int getTopMargin(); 
	public int getLeftMargin(); 
	public int getDisplayableHeight();
	public int getBottomMargin();
	public int getRightMargin();
	public boolean isResizable();
	public void setCursor(Cursor cursor);
}
