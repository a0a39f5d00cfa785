package ch.braridor.viewer.data;

import java.awt.Color;

/**
 * The classe used to provide Color object for any method that needs Color.<br>
 * When asking for more colors than available, method provides gradient colors.<br>
 */
public class ColorProvider {
	//alpha channel
	private static int alpha = 255;
	
	//if asked for more than size of colors, return gradient of first and second color
	public static Color [] colors = new Color[]{
			getAlphaColor(Color.RED, alpha),
			getAlphaColor(Color.GREEN, alpha),
			getAlphaColor(Color.BLUE, alpha),
			getAlphaColor(Color.BLACK, alpha), 
			getAlphaColor(Color.CYAN, alpha),
			getAlphaColor(Color.DARK_GRAY, alpha),
			getAlphaColor(Color.GRAY, alpha),
			getAlphaColor(Color.MAGENTA, alpha), 
			getAlphaColor(Color.ORANGE, alpha),
			getAlphaColor(Color.PINK, alpha), 
			getAlphaColor(Color.YELLOW, alpha)};

	/**
	 * Get new color with alpha
	 * @param c
	 * @param alpha
	 * @return
	 */
	public static Color getAlphaColor(Color c, int alpha) {
		// The alpha of c is ignored; only its red, green and blue are kept.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/**
	 * Return a set of size "numberColors" of specifics colors, or gradient color if more
	 * @param numberColors
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Color[] getColors(int numberColors) throws IllegalArgumentException{
		// Zero or a negative count is rejected before any array is allocated.
		if(numberColors <= 0){
			throw new IllegalArgumentException("Error, cannot get color with argument "+numberColors);
		}
		Color result[] = new Color [numberColors];
		// Up to the 11 fixed colors are handed out in table order; above that, the whole result
		// becomes a gradient from the first to the second entry.
		if(numberColors <= colors.length){
			for (int i = 0; i < numberColors; i++) {
				result[i] = colors[i];
			}
		}
		else{
			result = getGradientColors(colors[0], colors[1], numberColors);
		}
		return result;
	}

	/**
	 * Return gradient color.
	 * @param startColor
	 * @param endColor
	 * @param numberColors
	 * @return
	 */
	public static Color[] getGradientColors(Color startColor, Color endColor, int numberColors) {
		Color[] result = new Color[numberColors];
		int rStart = startColor.getRed(), gStart = startColor.getGreen(),
		bStart = startColor.getBlue();
		// Get the values from the end color.
		int rEnd = endColor.getRed(), gEnd = endColor.getGreen(),
		bEnd = endColor.getBlue();
		// Calculate the range between the values of the 2 colors.
		int rRange = rEnd - rStart, gRange = gEnd - gStart, bRange = bEnd
		- bStart;
		// Fill the array.
		for (int i = 0; i < numberColors; i++) {
			int r = getValue(numberColors, i, rRange, rStart);
			int g = getValue(numberColors, i, gRange, gStart);
			int b = getValue(numberColors, i, bRange, bStart);
			// Always uses the class alpha, whatever alpha the start and end colors carry.
			result[i] = new Color(r, g, b, alpha);
		}
		return result;
	}
	
	/**
	 * The step divides by numberColors rather than numberColors - 1, so the last value stops one
	 * step short of the end color. Red channel, red to green over 12 colors: range -255, step
	 * -21.25, i = 11 gives 21.25, truncated to 21.
	 */
	private static int getValue(int numberColors, int i, int range, int start){
		float step = (float) range / 
				(float) numberColors;
		return (int) (step * i + start);
	}

}
