/*
 * Supplies the per-node step for a depth-first GraphSearch run that extends paths from the start
 * node, then splits them wherever no edge passes a priority threshold. execute pops the stored
 * path for the current node and extends it by each child; the child is queued with its own copy
 * unless it already lies on the path. Paths that close a cycle or reach a node without children go
 * to semiResult. Because discovered nodes are not consulted, a node may be queued once per path
 * reaching it. getResult must follow the run, since it caches its answer.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import norreto.paper_algorithms.Path;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;

public class DFSPrioritizedTestRequirementPathsLogic implements GraphSearch.VertexLogic<PathsResult> {

	private final Priority lowestPriority;
	private final GraphModelCore model;
	private Priority defaultPriority;
	private PathsResult result;
	private final Map<mxICell, Path> edgeToPathMap = new HashMap<>();
	private final Map<mxICell, mxICell> edgeToNode = new HashMap<>();
	private final List<Path> semiResult = new ArrayList<>();
	Map<mxICell, Deque<Path>> nodeToPathMap = new HashMap<>();

	public DFSPrioritizedTestRequirementPathsLogic(GraphModelCore model, Priority priorityThreshold, Priority defaultPriority) {
		this.model = model;
		this.lowestPriority = priorityThreshold;
		this.defaultPriority = defaultPriority;
		result = null;
	}

	@Override
	public void execute(mxICell root, GraphSearch.Context context) {
		Path rootPath = new Path(getPath(root));

		Map<mxICell, mxICell> childsMappedByEdges = context.getChildsMappedByEdges(root);

		int sumOfFollowers = 0;

		for (mxICell childEdge : childsMappedByEdges.keySet()) {
			mxICell child = childsMappedByEdges.get(childEdge);
			Path newPath = new Path(rootPath);
			newPath.add(child);

			sumOfFollowers++;

			// A child already on the path would close a cycle, so the path including the repeated
			// node is finished instead of explored.
			if (!rootPath.contains(child)) {
				this.addPath(newPath);
				context.addNodeToExplore(child);
			} else {
				semiResult.add(newPath);
			}
		}

		// A node without outgoing edges ends its path as is.
		if (sumOfFollowers == 0) {
			semiResult.add(new Path(rootPath));
		}

	}

	private Priority getPriority(mxICell edge) {
		try {
			// An unknown or missing priority name falls back to defaultPriority.
			String ps = ((AbstractGraphCell) edge.getValue()).getPriority().toUpperCase();
			return Priority.valueOf(ps);
		} catch (IllegalArgumentException | NullPointerException e) {
			return defaultPriority;
		}
	}

	private boolean checkPriority(Priority priority) {
		// True for priorities equal to or above the threshold.
		return !priority.isLowerThan(this.lowestPriority);
	}

	@Override
	public PathsResult getResult() {
		if (result == null) {
			result = new PathsResult();
			List<Path> tmpList = new ArrayList<>();

			for (Path p : semiResult) {
				Path path = new Path();
				Iterator<mxICell> iterator = p.getPathSteps().iterator();
				if (iterator.hasNext()) {
					path.add(iterator.next());
				}
				// Starts a new fragment wherever no edge between two consecutive nodes passes the
				// threshold; e.g. A,B,C,D with only B->C failing gives A,B and C,D, and
				// single-node fragments are dropped.
				while (iterator.hasNext()) {
					mxICell source = path.getLastNode();
					mxICell destination = iterator.next();
					List<mxICell> edges = getEdges(source, destination);
					if (containsPrioritizedPath(edges)) {
						path.add(destination);
					} else {
						if (path.getSize() > 1)
							tmpList.add(path);
						path = new Path();
						path.add(destination);
					}
				}
				if (path.getSize() > 1)
					tmpList.add(path);
			}
			System.out.println("splitted");
			// Longest first, so any path that could contain a shorter one is already kept when the
			// shorter one is checked.
			List<Path> tmpList2 = tmpList.stream().sorted((o1, o2) -> ((Integer) o2.getSize()).compareTo(o1.getSize())).collect(Collectors.toList());
			System.out.println("sorted");
			// DO filtr usuwajacy wszystkie sciezki, ktore sa w podzbiorze

			tmpList = new ArrayList<>();

			for (Path p : tmpList2) {
				boolean add = true;
				for (Path other : tmpList) {
					if (other.contains(p)) {
						add = false;
						break;
					}
				}
				if (add) {
					tmpList.add(p);
					result.addPath(p);
				}
			}
			System.out.println("filtered");

		}

		return result;

	}

	private boolean containsPrioritizedPath(List<mxICell> edges) {
		for (mxICell edge : edges) {
			if (checkPriority(getPriority(edge))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public GraphSearch.Context getContext() {
		return GraphSearch.getDefaultDFSContext();
	}

	private List<mxICell> getEdges(mxICell source, mxICell destination) {
		List<mxICell> edges = new ArrayList<>();
		Object[] outgoing = model.getOutgoingEdges(source);
		for (int i = 0; i < outgoing.length; i++) {
			mxICell edge = (mxICell) outgoing[i];
			mxICell next = edge.getTerminal(false);
			if (next.equals(destination)) {
				edges.add(edge);
			}
		}
		return edges;
	}

	/**
	 * Removes and returns the newest path stored for the node, creating a one-node path on first
	 * request, as for the start node; stack pops and these per-node pops stay paired because both
	 * are last-in first-out.
	 */
	public Path getPath(mxICell destination) {
		Deque<Path> paths = nodeToPathMap.get(destination);
		if (paths == null) {
			paths = new LinkedList<>(); 
			paths.push(new Path(destination));
			nodeToPathMap.put(destination, paths);
		}
		return paths.pollFirst();
	}
	

	public boolean addPath(Path path) {
		mxICell key = path.getLastNode();
		if (!nodeToPathMap.containsKey(path.getLastNode())) {
			nodeToPathMap.put(key, new LinkedList<>());
		}
		
		nodeToPathMap.get(key).push(path);
		return true;
	}
	
}
