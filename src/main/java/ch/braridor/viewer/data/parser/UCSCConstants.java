/*
 * Holds the keywords, separators and attribute keys for reading UCSC-style text formats (BED,
 * wiggle, bedGraph track and browser lines) as shared string constants, with no state or behaviour
 * of its own.
 */
package ch.braridor.viewer.data.parser;

/**
 * A class to group all UCSC constants used for parsing
 */
public final class UCSCConstants {

    public static final String chromPrefix = "chr";
    public static final String BROWSER = "browser";
    public static final String TRACK = "track";
    public static final String COMMENT = "#";
    public static final String BED_VALUE_SEPARATOR = ",";
    public static final String FORWARD_STRAND = "+";
    public static final String REVERSE_STRAND = "-";
    /**
     * A double quote, which in UCSC track lines encloses values that contain spaces, such as
     * name="my track".
     */
    public static final String FREE_TEXT_SEPARATOR = "\"";
    public static final String WHITE_SPACE_REPLACEMENT = "_";
    /**
     * Unlike the plain space below, this is a regular expression matching one whitespace character
     * of any kind; split on it, two adjacent spaces give an empty field between them.
     */
    public static final String TRACK_FIELD_SEPARATOR = "\\s";
    public static final String TRACK_FIELD_SEPARATOR_SPACE = " ";
    public static final String TRACK_KEY_VALUE_SEPARATOR = "=";

    public static final String WIGGLE_VALUE_SEPARATOR = ":";
    public static final String WIGGLE_FIXEDSTEP = "fixedStep";
    public static final String WIGGLE_VARIABLESTEP = "variableStep";
    public static final String WIGGLE_CHROM = "chrom";
    public static final String WIGGLE_SPAN = "span";
    public static final String WIGGLE_STEP = "step";
    public static final String WIGGLE_START = "start";
    public static final String WIGGLE_TYPE = "type";

    public static final String TRACK_NAME = "name";
    public static final String TRACK_DESCRIPTION = "description";

    /**
     * Values of the type key in a track line, as in track type=wiggle_0 or track type=bedGraph.
     */
    public static final String WIGGLE_FILE_TYPE = "wiggle_0";
    public static final String BEDGRAPH_FILE_TYPE = "bedGraph";

    public static final String WIGGLE_VISIBILITY = "visibility";
    public static final String WIGGLE_COLOR = "color";
    public static final String WIGGLE_ALTCOLOR = "altColor";
    public static final String WIGGLE_PRIORITY = "priority";
    public static final String WIGGLE_AUTOSCALE = "autoScale";
    public static final String WIGGLE_GRIDDEFAULT = "gridDefault";
    public static final String WIGGLE_MAXHEIGHTPIXELS = "maxHeightPixels";
    public static final String WIGGLE_GRAPHTYPE = "graphType";
    public static final String WIGGLE_VIEWLIMITS = "viewLimits";
    public static final String WIGGLE_YLINEMARK = "yLineMark";
    public static final String WIGGLE_YLINEONOFF = "yLineOnOff";
    public static final String WIGGLE_WINDOWFUNCTION = "windowFunction";
    public static final String WIGGLE_SMOOTHINGWINDOW = "smoothingWindow";
    /**
     * Private so the class is never instantiated; its members are reached statically.
     */
    private UCSCConstants() {
    }
}
