package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.HashMap;
import java.util.Map;

import norreto.paper_algorithms.Path;

/**
 * Search logic that records, for each child it discovers, the root's path extended by that child,
 * and reports the path of any vertex that yields no newly discovered child. nodeToPathMap keeps
 * one path per vertex, so an instance serves a single search.
 */
public class BFSCoverAllNodesPathsLogic implements GraphSearch.VertexLogic<PathsResult> {

	PathsResult result = new PathsResult();

	Map<mxICell, Path> nodeToPathMap = new HashMap<>();

	@Override
	public void execute(mxICell root, GraphSearch.Context context) {
		int sumOfUndiscoveredChilds = 0;
		// Works on a copy so that extending it for a child never alters the root's stored entry.
		Path rootPath = new Path(getPath(root));
		for (mxICell child : context.getChilds(root)) {

			if (!context.isDiscovered(child)) {
				sumOfUndiscoveredChilds++;

				Path childPath = new Path(rootPath);
				childPath.add(child);

				addPath(childPath);

				context.addToDiscovered(child);
				context.addNodeToExplore(child);

			}

		}
		// A vertex whose children were all discovered earlier ends a branch, so its path goes into
		// the result.
		if (sumOfUndiscoveredChilds == 0) {
			result.addPath(new Path(getPath(root)));
		}
	}

	@Override
	public PathsResult getResult() {
		return result;
	}

	@Override
	public GraphSearch.Context getContext() {
		return GraphSearch.getDefaultBFSContext();
	}

	public Path getPath(mxICell destination) {
		Path path = nodeToPathMap.get(destination);
		// A vertex not yet mapped, such as the first vertex searched, starts a one-node path.
		if (path == null) {
			path = new Path(destination);
			nodeToPathMap.put(destination, path);
		}
		return path;
	}

	public boolean addPath(Path path) {

		if (nodeToPathMap.containsKey(path.getLastNode())) {
			return false;
		} else {

			nodeToPathMap.put(path.getLastNode(), new Path(path));
		}
		return true;
	}

}
