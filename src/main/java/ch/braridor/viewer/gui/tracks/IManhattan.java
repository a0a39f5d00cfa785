/*
 * Deprecated score interface that also renders a chromosome region into an image of a given pixel
 * size.
 */
package ch.braridor.viewer.gui.tracks;

import java.awt.image.BufferedImage;

import org.apache.jcs.access.exception.CacheException;

@Deprecated
public interface IManhattan extends IScore {
	
	public BufferedImage getBufferedImage(String chromId, int from, int to,int width, int height) throws CacheException;

}
