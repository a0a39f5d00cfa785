package ch.braridor.viewer.utils.cyclix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A graph is composed by a node
 * which represents the root and has children
 * and some categories associated to a set
 * of nodes. This set of nodes is composed
 * by all the node which appear only once
 * at the associate level
 */
public class Graph {

    public static final String rootValue = "root";

    private final GraphNode root;
    /**
     * Keeps category order; a TreeSet with natural ordering requires GraphNode to be Comparable.
     */
    private final Map<String,Set<GraphNode>> categories;

    /**
     * Constructor
     */
    Graph(GraphNode root, List<String> categories ) {
        this.root = root;

        // Init
        this.categories = new LinkedHashMap<String,Set<GraphNode>>();
        for ( String category : categories ) {
            this.categories.put( category, new TreeSet<GraphNode>() );
        }
    }

    /**
     *
     * @param category The category where to get the node
     * @param value The value of the node
     * @return The node of this value and category. Return null if the node doesn`t exists
     */
    GraphNode getNodeFromValue( String category, String value ) {
        GraphNode result = null;
        // Linear scan. A category not given to the constructor makes get return null and the loop
        // throw.
        for ( GraphNode node : this.categories.get( category ) ) {
            if ( node.getValue().equals( value ) ) {
                result = node;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the child values of the matching node, or an empty list when no such node exists.
     */
    List<String> getValuesFor( String category, String value ) {
        final List<String> values = new ArrayList<String>();
        final GraphNode node = getNodeFromValue( category, value );
        if ( node != null ) {
            for ( GraphNode child : node ) {
                values.add( child.getValue() );
            }
            return values;
        }
        return values;

    }

    /**
     * At most one node exists per category and value, and it is reused under every parent. The
     * returned node lets callers chain the next level.
     */
    GraphNode addValueAt( String category, String childValue, GraphNode parentNode ) {
        GraphNode childNode = getNodeFromValue( category, childValue );

        // Did we have to create it before
        if ( childNode == null ) {
            childNode = new GraphNode( childValue );

            // Add the node to its category
            this.categories.get( category ).add( childNode );
        }

        // Add the child to the parent node
        parentNode.addChild( childNode );

        // Return the child
        return childNode;
    }

    GraphNode getRoot() {
        return this.root;
    }

}
