package norreto.paper_algorithms.nanliimplementation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Directed graph with initial and end nodes, built by GraphUtil.
 */
public class Graph {

	final List<Node> nodes;
	final List<Edge> edges;
	private final List<Node> initialNodes;
	private final List<Node> endNodes;

	Graph(List<Node> nodes, List<Edge> edges, List<Node> initialNodes, List<Node> endNodes) {
		this.nodes = nodes;
		this.edges = edges;
		this.initialNodes = initialNodes;
		this.endNodes = endNodes;
	}

	public List<Node> getInitialNode() {
		return initialNodes;
	}

	public List<Node> getEndNodes() {
		return endNodes;
	}

	/**
	 * Every simple path (no node twice, except a cycle that ends on its first node) that is not a
	 * contiguous part of another one.
	 */
	public List<Path> findPrimePaths() {
		List<Path> simplePaths = new ArrayList<>();
		for (Node node : nodes) {
			extendSimplePath(new Path(Collections.singletonList(node)), simplePaths);
		}
		return withoutContained(simplePaths);
	}

	/**
	 * Stores the path where it can grow no further; a path that grows is a part of the longer one.
	 */
	private void extendSimplePath(Path path, List<Path> simplePaths) {
		boolean extended = false;
		for (Edge edge : edges) {
			if (!edge.getSrc().equals(path.get(path.size() - 1))) {
				continue;
			}
			Path longer = new Path(path.getNodes());
			longer.extendPath(edge.getDest());
			if (edge.getDest().equals(path.get(0))) {
				simplePaths.add(longer);
				extended = true;
			} else if (!path.getNodes().contains(edge.getDest())) {
				extendSimplePath(longer, simplePaths);
				extended = true;
			}
		}
		if (!extended) {
			simplePaths.add(path);
		}
	}

	/**
	 * For each node on a path from an initial node to an end node, in node order, the shortest
	 * such path through it: fewest edges from an initial node, then fewest to an end node.
	 */
	public List<Path> findTestPath() {
		Map<Node, Node> fromInitial = breadthFirst(initialNodes, true);
		Map<Node, Node> toEnd = breadthFirst(endNodes, false);
		List<Path> testPaths = new ArrayList<>();
		for (Node node : nodes) {
			if (!fromInitial.containsKey(node) || !toEnd.containsKey(node)) {
				continue;
			}
			Path path = new Path();
			for (Node n = node; n != null; n = fromInitial.get(n)) {
				path.getNodes().add(0, n);
			}
			for (Node n = toEnd.get(node); n != null; n = toEnd.get(n)) {
				path.extendPath(n);
			}
			if (!testPaths.contains(path)) {
				testPaths.add(path);
			}
		}
		return testPaths;
	}

	/**
	 * Breadth-first from the sources, along the edges or against them. Maps each node reached to
	 * the node it was reached from; a source maps to null.
	 */
	private Map<Node, Node> breadthFirst(List<Node> sources, boolean forward) {
		Map<Node, Node> reachedFrom = new HashMap<>();
		Deque<Node> queue = new ArrayDeque<>();
		for (Node source : sources) {
			reachedFrom.put(source, null);
			queue.add(source);
		}
		while (!queue.isEmpty()) {
			Node node = queue.poll();
			for (Edge edge : edges) {
				Node from = forward ? edge.getSrc() : edge.getDest();
				Node to = forward ? edge.getDest() : edge.getSrc();
				if (from.equals(node) && !reachedFrom.containsKey(to)) {
					reachedFrom.put(to, node);
					queue.add(to);
				}
			}
		}
		return reachedFrom;
	}

	/**
	 * One path holding every requirement as a contiguous run: the two with the longest overlap
	 * are merged until one is left; with no overlap anywhere, the first two are joined end to end.
	 */
	public Path paper_Alg4(List<Path> requirements) {
		List<Path> paths = withoutContained(requirements);
		while (paths.size() > 1) {
			Path first = paths.get(0);
			Path second = paths.get(1);
			int longest = 0;
			for (Path a : paths) {
				for (Path b : paths) {
					if (a != b && a.overlap(b) > longest) {
						longest = a.overlap(b);
						first = a;
						second = b;
					}
				}
			}
			paths.remove(first);
			paths.remove(second);
			paths.add(first.merge(second, longest));
		}
		return paths.isEmpty() ? new Path() : paths.get(0);
	}

	public List<Path> findMinimumPrimePathCoverageViaSetCover(List<Path> primePaths) {
		return Collections.singletonList(paper_Alg4(primePaths));
	}

	/**
	 * Cuts the covering path wherever two neighbours are not joined by an edge, then completes
	 * each piece from the test paths so that it runs from an initial node to an end node.
	 */
	public List<Path> paper_Alg6(Path superString, List<Path> testPaths) {
		List<Path> pieces = new ArrayList<>();
		Path piece = new Path();
		for (Node node : superString.getNodes()) {
			if (piece.size() > 0 && !hasEdge(piece.get(piece.size() - 1), node)) {
				pieces.add(completed(piece, testPaths));
				piece = new Path();
			}
			piece.extendPath(node);
		}
		if (piece.size() > 0) {
			pieces.add(completed(piece, testPaths));
		}
		return pieces;
	}

	public List<Path> splittedPathsFromSuperString(Path superString, List<Path> testPaths) {
		return paper_Alg6(superString, testPaths);
	}

	/**
	 * Puts in front of a piece that does not begin at an initial node the part of the first test
	 * path holding its first node that comes before that node, and behind a piece that does not
	 * finish at an end node the part of the first test path holding its last node after it.
	 */
	private Path completed(Path piece, List<Path> testPaths) {
		List<Node> completed = new ArrayList<>(piece.getNodes());
		Node first = piece.get(0);
		Node last = piece.get(piece.size() - 1);
		if (!initialNodes.contains(first)) {
			firstHolding(testPaths, first).ifPresent(t -> completed.addAll(0, t.subList(0, t.indexOf(first))));
		}
		if (!endNodes.contains(last)) {
			firstHolding(testPaths, last).ifPresent(t -> completed.addAll(t.subList(t.indexOf(last) + 1, t.size())));
		}
		return new Path(completed);
	}

	private static Optional<List<Node>> firstHolding(List<Path> testPaths, Node node) {
		return testPaths.stream().map(Path::getNodes).filter(t -> t.contains(node)).findFirst();
	}

	/**
	 * Called on the bipartite graph: chains the requirements along its edges, each time merging
	 * on the one with the longest overlap that the last one taken has an edge to, or else joining
	 * the next unused one end to end. The chain begins at a requirement that starts at an initial
	 * node, if there is one.
	 */
	public List<Path> findMinimumPrimePathCoverageViaPrefixGraphOptimized(List<Path> requirements) {
		List<Path> unused = withoutContained(requirements);
		if (unused.isEmpty()) {
			return Collections.singletonList(new Path());
		}
		Path last = unused.stream().filter(r -> initialNodes.contains(r.get(0))).findFirst().orElse(unused.get(0));
		unused.remove(last);
		Path chain = last;
		while (!unused.isEmpty()) {
			Path next = null;
			int longest = 0;
			for (Path candidate : unused) {
				if (hasEdge(new Node(last), new Node(candidate)) && last.overlap(candidate) > longest) {
					longest = last.overlap(candidate);
					next = candidate;
				}
			}
			if (next == null) {
				next = unused.get(0);
			}
			chain = chain.merge(next, longest);
			unused.remove(next);
			last = next;
		}
		return Collections.singletonList(chain);
	}

	private boolean hasEdge(Node src, Node dest) {
		return edges.stream().anyMatch(e -> e.getSrc().equals(src) && e.getDest().equals(dest));
	}

	/**
	 * Drops the paths that stand as a contiguous run inside another, and repeats of an earlier
	 * path.
	 */
	private static List<Path> withoutContained(List<Path> paths) {
		List<Path> kept = new ArrayList<>();
		for (int i = 0; i < paths.size(); i++) {
			boolean inside = false;
			for (int j = 0; j < paths.size() && !inside; j++) {
				Path other = paths.get(j);
				inside = j != i && Collections.indexOfSubList(other.getNodes(), paths.get(i).getNodes()) >= 0
						&& (j < i || !other.equals(paths.get(i)));
			}
			if (!inside) {
				kept.add(paths.get(i));
			}
		}
		return kept;
	}
}
