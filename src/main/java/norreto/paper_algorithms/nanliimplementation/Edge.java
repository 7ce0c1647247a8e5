/*
 * Directed edge from one Node to another in this package's Graph, fixed once built.
 */
package norreto.paper_algorithms.nanliimplementation;

public class Edge {

	private final Node src;
	private final Node dest;

	public Edge(Node src, Node dest) {
		this.src = src;
		this.dest = dest;
	}

	public Node getSrc() {
		return src;
	}

	public Node getDest() {
		return dest;
	}
}
