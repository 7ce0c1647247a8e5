package norreto.paper_algorithms.nanliimplementation;

/**
 * A node stands for the object it holds: a node name, a cell value or a requirement path. Nodes
 * are equal when their objects print the same text, so a node read by name equals a node made
 * from a cell value of that name.
 */
public class Node {

	private final Object object;

	public Node(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Node && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
