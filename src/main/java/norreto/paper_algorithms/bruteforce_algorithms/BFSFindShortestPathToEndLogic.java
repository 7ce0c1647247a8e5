package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norreto.paper_algorithms.Path;

/**
 * Search logic that records each discovered vertex's path from the first vertex. At the first
 * vertex it is handed that is in finalNodes, it stores that vertex's path as the result and clears
 * the context's nodes to explore. The result stays null if no final vertex is reached; if the
 * first vertex is final, the result is that single node.
 */
public class BFSFindShortestPathToEndLogic implements GraphSearch.VertexLogic<Path> {
	Path result;

	List<mxICell> finalNodes;

	Map<mxICell, Path> nodeToPathMap = new HashMap<>();

	public BFSFindShortestPathToEndLogic(List<mxICell> finalNodes) {
		this.finalNodes = finalNodes;
	}

	@Override
	public void execute(mxICell root, GraphSearch.Context context) {
		// if end
		if (finalNodes.contains(root)) {
			result = new Path(getPath(root));
			// Clearing the nodes to explore leaves nothing queued after this end, so the end first
			// handed over is the one kept.
			context.clearNodesToExplore();
		} else {

			Path rootPath = new Path(getPath(root));
			for (mxICell child : context.getChilds(root)) {
				if (!context.isDiscovered(child)) {
					Path childPath = new Path(rootPath);
					childPath.add(child);
					addPath(childPath);
					context.addToDiscovered(child);
					context.addNodeToExplore(child);
				}
			}
		}
	}

	@Override
	public Path getResult() {
		return result;
	}

	@Override
	public GraphSearch.Context getContext() {
		return GraphSearch.getDefaultBFSContext();
	}

	public Path getPath(mxICell destination) {
		Path path = nodeToPathMap.get(destination);
		if (path == null) {
			path = new Path(destination);
			nodeToPathMap.put(destination, path);
		}
		return path;
	}

	public boolean addPath(Path path) {
		// The first path recorded for a vertex is kept; later ones are ignored and false is
		// returned.
		if (nodeToPathMap.containsKey(path.getLastNode())) {
			return false;
		} else {
			nodeToPathMap.put(path.getLastNode(), new Path(path));
		}
		return true;
	}

}
