package ch.braridor.viewer.utils.cyclix;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A node of the descriptor's graph: a value and its children, ordered by value.
 */
class GraphNode implements Iterable<GraphNode>, Comparable<GraphNode> {

	private final String value;
	private final Set<GraphNode> children = new TreeSet<GraphNode>();

	GraphNode(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}

	void addChild(GraphNode child) {
		children.add(child);
	}

	@Override
	public Iterator<GraphNode> iterator() {
		return children.iterator();
	}

	@Override
	public int compareTo(GraphNode o) {
		return value.compareTo(o.value);
	}
}
