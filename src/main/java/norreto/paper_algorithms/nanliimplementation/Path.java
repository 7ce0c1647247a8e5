package norreto.paper_algorithms.nanliimplementation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of nodes. Paths with equal node lists are equal.
 */
public class Path {

	private final List<Node> nodes;

	public Path() {
		this(new ArrayList<>());
	}

	public Path(List<Node> nodes) {
		this.nodes = new ArrayList<>(nodes);
	}

	public int size() {
		return nodes.size();
	}

	public Node get(int index) {
		return nodes.get(index);
	}

	public void extendPath(Node node) {
		nodes.add(node);
	}

	public Iterator<Node> getNodeIterator() {
		return nodes.iterator();
	}

	/**
	 * An edge for each pair of neighbouring nodes.
	 */
	public List<Edge> getEdgeList() {
		List<Edge> edges = new ArrayList<>();
		for (int i = 1; i < nodes.size(); i++) {
			edges.add(new Edge(nodes.get(i - 1), nodes.get(i)));
		}
		return edges;
	}

	/**
	 * The live node list.
	 */
	List<Node> getNodes() {
		return nodes;
	}

	/**
	 * Length of the longest suffix of this path that equals a prefix of other, kept shorter than
	 * both paths. [A, B, C] with [B, C, D] gives 2.
	 */
	int overlap(Path other) {
		for (int length = Math.min(size(), other.size()) - 1; length > 0; length--) {
			if (nodes.subList(size() - length, size()).equals(other.nodes.subList(0, length))) {
				return length;
			}
		}
		return 0;
	}

	/**
	 * A new path: this one, then other without its first overlap nodes.
	 */
	Path merge(Path other, int overlap) {
		Path merged = new Path(nodes);
		merged.nodes.addAll(other.nodes.subList(overlap, other.size()));
		return merged;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Path && nodes.equals(((Path) o).nodes);
	}

	@Override
	public int hashCode() {
		return nodes.hashCode();
	}

	@Override
	public String toString() {
		return nodes.toString();
	}
}
