/*
 * Draws a vertical value axis at the right edge of a track's left panel: a line with a tick at
 * each end, the minimum value at the bottom, the maximum at the top, and in the middle either the
 * track's short description wrapped into lines or one line value. update stores the three values
 * and repaints, and drawLeftTrack hands each paint to drawScale. The font is shrunk until each
 * text line fits its share of the height, and numbers switch to scientific notation when they are
 * too wide, too small or too large.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ScaleLeftTrack extends AbstractLeftTrack {
    private static final long serialVersionUID = -9050149539456899749L;

    private final int tickWidth = 3;
    private final int minFontSize = 8;
    /**
     * Nonzero values with magnitude below 0.1, and values of magnitude 10000 or more, are shown in
     * scientific form, e.g. 0.05 as 5E-2 and 12345 as 1.23E4.
     */
    private final float minDisplayedDecimalValue = 1F / 10F;
    private final float maxDisplayedDecimalValue = 10000F;
    
    private float minValue;
    private float maxValue;
    private float yLineValue;
    /**
     * Fixed at construction: true shows the line value in the middle, false shows the wrapped
     * track name.
     */
    private final boolean isYLineValue;
    private final NumberFormat scientificFormatter = new DecimalFormat("0.##E0");
    private final NumberFormat simpleFormatter = new DecimalFormat("0.##");
    
    public ScaleLeftTrack(boolean isYLineValue) {
        super();
        this.isYLineValue = isYLineValue;
        simpleFormatter.setMaximumFractionDigits(2);
    }

    @Override
    protected void drawLeftTrack(Graphics g) {
        drawScale(g);
    }
    
    protected void drawScale(Graphics gOrig) {
        ITrackView view = getView();
        Graphics g = gOrig.create();
        FontMetrics fm = g.getFontMetrics();
        int rightX = getWidth() - 1;
        String[] trackName = {};
                
        g.setColor(Color.BLACK);
        // Moves the origin to the bottom of the displayable area, so y = 0 is the bottom and
        // -displayableHeight the top; the axis runs along the last pixel column with ticks
        // pointing left.
        g.translate(0, getMasterTrack().getTopMargin() + view.getDisplayableHeight());
        g.drawLine(rightX, 0, rightX, -view.getDisplayableHeight());
        g.drawLine(rightX, 0, rightX - getTickWidth(), 0);
        g.drawLine(rightX, -view.getDisplayableHeight(), rightX - getTickWidth(), -view.getDisplayableHeight());             
        if (! isYLineValue()) {
            trackName = formatTrackName(fm, getMasterTrack().getShortDescription());            
        }
                
        // Two extra lines are reserved for the min and max labels; in line value mode trackName is
        // empty, so the height is split in two. E.g. height 60 with 3 name lines gives 5 lines of
        // 12 pixels.
        g.setFont(computeFont(g, view.getDisplayableHeight(), trackName.length + 2));       
        fm = g.getFontMetrics();
        int fontHeight = fm.getHeight();
                
        String minValue = getAxesValue(fm, getMinValue());
        String maxValue = getAxesValue(fm, getMaxValue());
                
        g.drawString(minValue, 0, 0);
        // drawString takes the baseline, so the max label is moved down by one font height to stay
        // inside the area while the min label sits on the bottom.
        g.drawString(maxValue, 0, -view.getDisplayableHeight() + fontHeight);
                
        if (! isYLineValue()) {
            int i = 0;
            int blockHeight = fontHeight * trackName.length;                 
            // Centers the name block vertically; adding fontHeight turns the block's top into the
            // first baseline. E.g. height 60, font height 12 and 2 lines give -30 - 12 + 12 = -30,
            // so the lines land at -30 and -18.
            int startLine = - (view.getDisplayableHeight() / 2 ) - blockHeight / 2 + fontHeight;
            int maxWidth = getMaxWidth(fm, trackName);
             
            for (String line : trackName) {
                // The whole block is shifted left from WIDTH by its widest line, so all lines
                // share one left edge.
                g.drawString(line, WIDTH - maxWidth, startLine + i * fontHeight);
                i++;
                    
            }                
        } else {
            String yLineValue = getAxesValue(fm, getYLineValue());
            // Moving the baseline half a font height below the middle centers the text roughly on
            // the middle.
            g.drawString(yLineValue, 0, -(view.getDisplayableHeight() / 2 ) + fontHeight / 2);
        }
                
        g.dispose();
    }
    
    private int getMaxWidth(FontMetrics fm, String[] tokens) {
        int result = 0;
        for (String token : tokens) {                
            result = Math.max(result, fm.stringWidth(token));
        }
        return result;
    }
    
    /**
     * Steps the size down by one from the current font until the line height fits heightPerLine or
     * the size reaches minFontSize; because the test runs only while size is above 8, the smallest
     * derived size is 9, and a starting font of 8 or less is returned unchanged. nbrLines is at
     * least 2 from drawScale.
     */
    private Font computeFont(Graphics g, int displayableHeight, int nbrLines) {
        // shrink the font until one line fits its share of the height
        Graphics tempG = g.create();
        int heightPerLine = displayableHeight / nbrLines;
        Font currentFont = tempG.getFont();
        Font newFont = currentFont;
        int size = currentFont.getSize();
        FontMetrics fm;
                
        while (size > minFontSize) {
            newFont = currentFont.deriveFont((float) size);
            tempG.setFont(newFont);
            fm = tempG.getFontMetrics();
            if (fm.getHeight() <= heightPerLine) {
                break;
            }
            size --;
        }            
        tempG.dispose();
        return newFont;
    }
    
    /**
     * Formats with up to two decimals first and falls back to scientific notation when the text is
     * wider than WIDTH minus the tick, or the value lies outside the thresholds of the fields;
     * zero stays "0" although it is below 0.1.
     */
    protected String getAxesValue(FontMetrics fm, float value) {
        String result;
        int availableWidth = WIDTH - getTickWidth();            
        int width;

        result = simpleFormatter.format(value);            
        width = fm.stringWidth(result);

        if (width > availableWidth  // drawn stuff is bigger than available width
             || (Math.abs(value) < minDisplayedDecimalValue && Float.compare(value, 0F) != 0)
             || Math.abs(value) >= maxDisplayedDecimalValue) {
                    
            result = scientificFormatter.format(value);
        }                                    
        return result;
    }

    /**
     * Uses whichever separator the set from Utils.getSeparators yields first, and String.split
     * reads it as a regular expression. Tokens keep their trailing separator and are appended to
     * the current line until one would push it past WIDTH; then the line is flushed and a new one
     * starts, and a lone token wider than WIDTH still gets its own line. E.g. "a_b_c" with "_" and
     * a narrow WIDTH gives "a_", "b_", "c". With no separator the whole name is one line.
     */
    private String[] formatTrackName(FontMetrics fm, String trackName) {
        Set<String> separators = Utils.getSeparators(Arrays.asList(trackName));
        if (! separators.isEmpty()) {
            String nameSeparator = new ArrayList<>(separators).get(0);
            List<String> result = new ArrayList<>();
            StringBuilder temp = new StringBuilder();
            String[] tokens = trackName.split(nameSeparator);

            int currentLength = 0;
            int totalLength = 0;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                currentLength = fm.stringWidth(temp.toString());
                if (i < tokens.length - 1) {
                    token += nameSeparator;
                }
                totalLength = currentLength + fm.stringWidth(token);

                if (totalLength > WIDTH && temp.length() > 0) {
                    result.add(temp.toString());
                    temp = new StringBuilder(token);
                } else {
                    temp.append(token);
                }
                if (i == tokens.length - 1) {
                    result.add(temp.toString());
                }

            }                
            return result.toArray(new String[result.size()]);
        }
        return new String[] {trackName};
    }
    
    /**
     * Stores all three values, then requests a single repaint.
     */
    public void update(float minValue, float maxValue, float lineValue) {
        setMinValue(minValue);
        setMaxValue(maxValue);
        setYLineValue(lineValue);
        repaint();            
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getYLineValue() {
        return yLineValue;
    }

    public void setYLineValue(float lineValue) {
        this.yLineValue = lineValue;
    }

    public boolean isYLineValue() {
        return isYLineValue;
    }

    public int getTickWidth() {
        return tickWidth;
    }
    
}
