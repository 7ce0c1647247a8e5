package norreto.paper_algorithms.nanliimplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphUtil {

	/**
	 * edges holds one "from to" pair a line; initialNodes and endNodes hold names separated by
	 * white space. Each name becomes one node, in order of first mention.
	 */
	public static Graph readGraph(String edges, String initialNodes, String endNodes) {
		Map<String, Node> nodes = new LinkedHashMap<>();
		List<Edge> edgeList = new ArrayList<>();
		for (String line : edges.split("\n")) {
			List<Node> pair = nodesNamed(line, "\\s+", nodes);
			if (pair.size() >= 2) {
				edgeList.add(new Edge(pair.get(0), pair.get(1)));
			}
		}
		List<Node> initial = nodesNamed(initialNodes, "\\s+", nodes);
		List<Node> ends = nodesNamed(endNodes, "\\s+", nodes);
		return new Graph(new ArrayList<>(nodes.values()), edgeList, initial, ends);
	}

	/**
	 * A node per requirement, holding it, and an edge from a to b where a suffix of a equals a
	 * prefix of b.
	 */
	public static Graph getPrefixGraph(List<Path> requirements) {
		List<Node> nodes = new ArrayList<>();
		List<Edge> edges = new ArrayList<>();
		for (Path requirement : requirements) {
			nodes.add(new Node(requirement));
		}
		for (Node a : nodes) {
			for (Node b : nodes) {
				if (a != b && ((Path) a.getObject()).overlap((Path) b.getObject()) > 0) {
					edges.add(new Edge(a, b));
				}
			}
		}
		return new Graph(nodes, edges, new ArrayList<>(), new ArrayList<>());
	}

	/**
	 * The prefix graph with the named nodes, separated by ", ", as its initial and end nodes.
	 */
	public static Graph getBipartiteGraph(Graph prefix, String initialNodes, String endNodes) {
		return new Graph(prefix.nodes, prefix.edges, nodesNamed(initialNodes, ",", new HashMap<>()),
				nodesNamed(endNodes, ",", new HashMap<>()));
	}

	private static List<Node> nodesNamed(String names, String separator, Map<String, Node> nodes) {
		List<Node> named = new ArrayList<>();
		for (String name : names.trim().split(separator)) {
			String trimmed = name.trim();
			if (!trimmed.isEmpty()) {
				named.add(nodes.computeIfAbsent(trimmed, Node::new));
			}
		}
		return named;
	}
}
