package ch.braridor.viewer.utils.cyclix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper create all combination
 * between several row values
 * (aka : horizontal and vertical)
 */
class ListDataWrapper implements Iterable< ListDataWrapper.LineWrapper > {

    /**
     * A class which contains a line and its iterator
     */
    class LineWrapper implements Comparable<LineWrapper>, Iterable<String> {

        public static final String separator = " ";
        private final List<String> line;

        /**
         * Constructor
         */
        LineWrapper() {
            this.line = new ArrayList<String>();
        }

        /**
         * Constructor
         */
        LineWrapper( String[] values ) {
            // Arrays.asList gives a fixed-size list, so add throws on it; only lines built with
            // the empty constructor or by getDeepCopy can grow.
            this.line = Arrays.asList( values );
        }
        /**
         * Add a value at the end of the list
         * @param value
         */
        private void add( String value ) {
            this.line.add( value );
        }

        /**
         * @return The deep copy of the line
         */
        private LineWrapper getDeepCopy() {
            final LineWrapper copy = new LineWrapper();
            for ( String value : this.line ) {
                copy.add( value );
            }
            return copy;
        }

        @Override
        public String toString() {
            final StringBuilder temp = new StringBuilder();
            for ( String value : this ) {
                // Each value is followed by the separator, e.g. ["a","b"] gives "a b ".
                temp.append( value + separator );
            }
            return temp.toString();
        }

        /**
         * Compare two lines
         */
        @Override
        public int compareTo( LineWrapper o ) {
            // Ordering uses the joined string, so ["a b"] and ["a","b"] compare as equal.
            return toString().compareTo( o.toString() );
        }

        @Override
        public Iterator<String> iterator() {
            return this.line.iterator();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Lines belonging to different ListDataWrapper instances are never equal.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + (( line == null ) ? 0 : line.toString().hashCode() );
            return result;
        }

        @Override
        public boolean equals( Object obj ) {
            if ( this == obj ) return true;
            if ( obj == null ) return false;
            if ( getClass() != obj.getClass() ) return false;
            final LineWrapper other = (LineWrapper) obj;
            if ( !getOuterType().equals( other.getOuterType() ) ) return false;
            if ( this.line == null ) {
                if ( other.line != null ) return false;
            } else if ( !this.line.toString().equals( other.line.toString() ) ) return false;
            return true;
        }

        private ListDataWrapper getOuterType() {
            return ListDataWrapper.this;
        }


    }

    private List<LineWrapper> lines = new ArrayList< LineWrapper >();

    /**
     * Add new lines
     * @param lines
     */
    void addLines( List<LineWrapper> lines ) {
        for ( LineWrapper line : lines ) {
            addLine( line );
        }
    }

    /**
     * Add a new line
     * @param line
     */
    void addLine( LineWrapper line ) {
        // Duplicates, as defined by equals, are dropped by a linear scan.
        if ( !this.lines.contains( line ) ) {
            this.lines.add( line );
        }
    }

    /**
     * Inject data into the list data wrapper
     * and generate all combination
     * @param values
     */
    void buildWithValues( List<String> values ) {
        // All generated lines
        final List<LineWrapper> newLines = new ArrayList<LineWrapper>();

        // For each value
        for ( String value : values ) {

            // Create on all existing lines
            final List<LineWrapper> copy = copy();
            // Every existing line is copied once per value with that value appended. Lines [a],[b]
            // and values x,y give four lines, sorted as "a x", "a y", "b x", "b y". With no
            // existing lines, or no values, the result is empty.
            addValue( value, copy );

            // Add newly created lines to the collection
            newLines.addAll( copy );
        }

        // These lines bypass addLine, so no duplicate check applies here.
        this.lines = newLines;
        sort();
    }

    /**
     * Sort the list data wrapper
     */
    void sort() {
        Collections.sort( this.lines );
    }

    /**
     * @return The size of this list data wrapper
     */
    int size() {
        return this.lines.size();
    }

    /**
     * Add a value at the end of each line
     * @param value
     * @param lines
     */
    private void addValue( String value, List<LineWrapper> lines ) {
        for ( LineWrapper line : lines ) {
            line.add( value );
        }
    }

    /**
     * @return The deep copy of all the line
     */
    private List<LineWrapper> copy() {
        final List<LineWrapper> copy = new ArrayList<LineWrapper>();
        for ( LineWrapper line : this.lines ) {
            copy.add( line.getDeepCopy() );
        }
        return copy;
    }

    /**
     * @return The list iterator
     */
    @Override
    public Iterator<LineWrapper> iterator() {
        return this.lines.iterator();
    }

}
