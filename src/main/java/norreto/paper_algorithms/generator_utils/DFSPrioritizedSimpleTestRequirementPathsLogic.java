/*
 * Visits each vertex during a depth-first GraphSearch run. It marks unseen children as discovered
 * and queues them, so the search keeps going. For each child reached by an edge whose priority is
 * not lower than lowestPriority, it records a two-node path from the vertex to that child. Paths
 * from all visits build up in one PathsResult, so two qualifying parallel edges to the same child
 * give two equal paths.
 */
package norreto.paper_algorithms.generator_utils;

import com.mxgraph.model.mxICell;

import java.util.Map;

import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.bruteforce_algorithms.GraphSearch;
import norreto.paper_algorithms.bruteforce_algorithms.PathsResult;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;

public class DFSPrioritizedSimpleTestRequirementPathsLogic
		implements GraphSearch.VertexLogic<PathsResult> {
	
	private GraphModelCore model;
	private Priority lowestPriority;
	private Priority defaultEdgePriority;
	private PathsResult pathResult = new PathsResult();
	
	public DFSPrioritizedSimpleTestRequirementPathsLogic(GraphModelCore model,
			Priority lowestPriority, Priority defaultEdgePriority){
		
		this.model = model;
		this.lowestPriority = lowestPriority;
		this.defaultEdgePriority = defaultEdgePriority;
	}

	@Override
	public void execute(mxICell vertex, GraphSearch.Context context) {

		Map<mxICell, mxICell> childsMappedByEdges = context
				.getChildsMappedByEdges(vertex);

		int sumOfFollowers = 0;

		for (mxICell childEdge : childsMappedByEdges.keySet()) {

			// The child comes from the edge's target terminal, not from the map value.
			mxICell child = childEdge.getTerminal(false);
			
			if(!context.isDiscovered(child)){
				context.addToDiscovered(child);
				context.addNodeToExplore(child);
			}
			
			// The constructor's lowestPriority is the bar; an edge with missing or unparsable
			// priority text is judged by defaultEdgePriority instead.
			if (!getPriority(childEdge).isLowerThan(lowestPriority)){
				
				Path path = new Path(vertex);
				path.add(child);
				pathResult.addPath(path);
			}
		}
	}
	

	@Override
	public PathsResult getResult() {
		
		return pathResult;
	}

	@Override
	public GraphSearch.Context getContext() {
		return GraphSearch.getDefaultDFSContext();
	}
	
	/**
	 * Uppercases the edge value's priority text so it matches the Priority constant names, e.g.
	 * "high" becomes HIGH. It falls back to defaultEdgePriority when the text names no constant or
	 * a null is met on the way.
	 */
	private Priority getPriority(mxICell edge) {
		try {
			String ps = ((AbstractGraphCell) edge.getValue()).getPriority()
					.toUpperCase();
			return Priority.valueOf(ps);
		} catch (IllegalArgumentException e) {
			return defaultEdgePriority;
		} catch (NullPointerException e) {
			return defaultEdgePriority;
		}
	}

}
