package ch.braridor.viewer.utils.cyclix;

import ch.braridor.viewer.enums.EnumDisplayStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A files object contains
 * several categories and
 * a collection of files,
 * which have several values
 * for different categories
 */
class Files implements Iterable<File> {

    /**
     * Unordered map from category name to its display status and its column in each file's values.
     */
    private final Map<String, CategoryWrapper> categories;
    private final List<File> files;
    /**
     * Insertion order follows the constructor's category order, which defines the "ordered"
     * categories; each TreeSet keeps that category's distinct values sorted.
     */
    private final Map<String, TreeSet<String>> unique;
    private String url;

    /**
     * Constructor
     *
     * @param url Url prefix for this files
     * @param categories Category names for this files
     * @param displayStatus Category display type for this files
     */
    Files( String url, String[] categories, String[] displayStatus ) {

        this.categories = new HashMap<String, CategoryWrapper>();
        this.unique = new LinkedHashMap<String, TreeSet<String>>();

        // Add categories
        for ( int i = 0; i < categories.length; i++ ) {
            // displayStatus must have at least as many entries as categories, and index i is the
            // column read from every file's values.
            final EnumDisplayStatus tempStatus = EnumDisplayStatus.getEnumFor( displayStatus[ i ] );
            // A repeated category name replaces the earlier entry and its column, while the
            // LinkedHashMap keeps the first position.
            this.categories.put( categories[ i ], new CategoryWrapper( tempStatus, i ) );
            this.unique.put( categories[ i ], new TreeSet<String>() );
        }

        this.files = new ArrayList<File>();
        this.url = url;
    }

    /**
     * Add file in the list of files
     *
     * @param file File to add
     */
    void addFile( File file ) {
        // Add file
        this.files.add( file );

        // Update unique values
        for ( String category : this.categories.keySet() ) {
            final int column = this.categories.get( category ).getIndex();
            // Every file must have a value at each category's column; the TreeSet drops repeats,
            // and a null value throws.
            this.unique.get( category ).add( file.getValues()[ column ] );
        }
    }

    /**
     * @return Categories for this files
     */
    Map<String, CategoryWrapper> getCategories() {
        return this.categories;
    }

    /**
     * @return True if there is no files False otherwise
     */
    boolean isEmpty() {
        return this.files.isEmpty();
    }

    /**
     * @return List of ordered categories
     */
    List<String> getOrderedCategories() {
        return new ArrayList<String>( this.unique.keySet() );
    }

    /**
     * @param category
     * @return Ordered unique values of the category
     */
    Collection<String> getOrderedUniqueFor( String category ) {
        return this.unique.get( category );
    }

    /**
     * Column j of each row is matched to the j-th category in constructor order. A file is enabled
     * only by a row holding all of its values, so values of different rows never combine.
     */
    void modifyFiles( List<String[]> values ) {
        for ( int i = 0; i < values.size(); i++ ) {
            for ( File file : this.files ) {
                if ( Arrays.equals( file.getValues(), values.get( i ) ) ) {
                    for ( int j = 0; j < values.get(i).length; j++ ) {
                        file.setEnabled( j, values.get( i )[ j ], true );
                    }
                }
            }
        }
    }

    void modifyFiles( String category, String value ) {
        final int column = this.categories.get( category ).getIndex();

        for ( File file : this.files ) {
            boolean enabled = false;
            if ( file.getValues()[ column ].equals( value ) ) {
                enabled = true;
            }
            // Every file receives the call, with enabled true only when its value in that column
            // matches.
            file.setEnabled( column, file.getValues()[ column ], enabled );
        }
    }

    /**
     * @param values Array of values
     */
    boolean exists( String[] values ) {
        // Values are compared by position from index 0, so a shorter array checks only a prefix,
        // and an empty array matches any file.
        for ( File file : this.files ) {
            int count = 0;
            for ( int i = 0; i < values.length; i++ ) {
                if ( file.getValues()[ i ].equals( values[ i ] ) ) {
                    count++;
                }
            }
            if ( count == values.length ) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return Iterator of files
     */
    @Override
    public Iterator<File> iterator() {
        return this.files.iterator();
    }

    /**
     * @return Url
     */
    String getUrl() {
        return this.url;
    }

    boolean hasHiddenCategory() {
        final List<String> categories = getOrderedCategories();
        for ( String category : categories ) {
            final EnumDisplayStatus displayStatus = getCategories().get( category ).getDisplayStatus();
            if ( displayStatus == EnumDisplayStatus.HIDE ) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param onlyVisible List only categories with the show status
     */
    String[][] toArray( boolean onlyVisible ) {
        final List<String[]> temp = new ArrayList<String[]>();
        int max = 0;

        final List<String> categories = getOrderedCategories();
        for ( String category : categories ) {
            final EnumDisplayStatus displayStatus = getCategories().get( category ).getDisplayStatus();
            // Equivalent to skipping non-SHOW categories only when onlyVisible is true; otherwise
            // every category is kept.
            if ( onlyVisible && ( !onlyVisible || displayStatus != EnumDisplayStatus.SHOW ) ) continue;

            final Collection<String> values = getOrderedUniqueFor( category );
            final String[] line = new String[ values.size() ];
            temp.add( line );

            int i = 0;
            for ( String value : values ) {
                line[ i++ ] = value;
            }

            max = Math.max( max, line.length );
        }

        // The result is transposed, with one column per kept category and one row per sorted
        // value. For example, A={x,y,z} and B={p} give a 3x2 array whose rows 1 and 2 hold null
        // under B. If no category is kept, the result is a 0x0 array.
        final String[][] result = new String[ max ][ temp.size() ];

        int colIndex = 0;
        for ( String[] col : temp ) {
            int rowIndex = 0;
            for ( String value : col ) {
                result[ rowIndex ][ colIndex ] = value;
                rowIndex++;
            }
            colIndex++;
        }

        return result;
    }

    /**
     * Only enabled files produce a URL, e.g. prefix "u?q" with categories A,B gives
     * "u?q&A=a&B=b&extension=..&category=..".
     */
    String[] toURLs() {
        final List<String> result = new ArrayList<String>();
        final Collection<String> categories = getOrderedCategories();

        for ( File file : this.files ) {
            if ( file.isEnabled() ) {
                int i = 0;
                final StringBuilder temp = new StringBuilder( getUrl() );
                for ( String category : categories ) {
                    // This always holds inside the loop, so every pair is preceded by "&".
                    if ( i < categories.size() ) {
                        temp.append( "&" );
                    }
                    final int index = getCategories().get( category ).getIndex();
                    temp.append( category + "=" + file.getValues()[ index ] );
                    i++;
                }
                temp.append( "&extension=" + file.getExtension() );
                temp.append( "&category=" + file.getCategory() );
                result.add( temp.toString() );
            }
        }

        return result.toArray( new String[ result.size() ] );
    }

    /**
     * Each file becomes a path from the root through one node per category. Nodes are shared per
     * category and value, so paths with equal values merge.
     */
    Graph toGraph() {
        GraphNode parent = new GraphNode( Graph.rootValue );
        final Graph graph = new Graph( parent, getOrderedCategories() );

        // For each file
        for ( File file : this.files ) {
            parent = graph.getRoot();
            // For each value
            for ( int i = 0; i < file.getValues().length; i++ ) {
                final String value = file.getValues()[ i ];
                // Value i is placed under the i-th category in constructor order, so file values
                // must follow that order.
                final String category = getOrderedCategories().get( i );
                parent = graph.addValueAt( category, value, parent );
            }
        }

        return graph;
    }

}
