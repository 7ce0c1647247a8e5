/*
 * Vertex logic for a breadth-first GraphSearch that answers whether some vertex has two or more
 * edges to one destination, both passing checkPriority against lowestPriority. Each visit queues
 * unseen children and counts qualifying edges per destination in a map local to that visit. The
 * second qualifying edge to one destination sets result and clears the queue, ending the search.
 * result is never reset, so one instance serves one search.
 */
package norreto.paper_algorithms.measuring;

import com.mxgraph.model.mxICell;

import java.util.HashMap;
import java.util.Map;

import norreto.paper_algorithms.bruteforce_algorithms.GraphSearch;

import structure.GraphModelCore;
import structure.Priority;

import utils.PriorityUtils;

public class BFSCheckMultiplePrioritizedEdges implements GraphSearch.VertexLogic<Boolean>{

	private GraphModelCore graphModelCore;
	private Priority lowestPriority;
	private Priority defaultPriority;
	private Boolean result = false;
	
	public BFSCheckMultiplePrioritizedEdges(GraphModelCore graphModelCore,
			Priority lowestPriority, Priority defaultPriority){
		
		this.graphModelCore = graphModelCore;
		this.lowestPriority = lowestPriority;
		this.defaultPriority = defaultPriority;
	}
	
	@Override
	public void execute(mxICell vertex, GraphSearch.Context context) {
		
		Map<mxICell, mxICell> childsMappedByEdges = context.getChildsMappedByEdges(vertex);
		Map<mxICell, Wrapper<Integer>> sumOfPrioritizedEdgesMappedByDestinationNodes = 
				new HashMap<>();
		
		for(mxICell edge : childsMappedByEdges.keySet()){
			
			// The destination is the map value for the edge key.
			mxICell destination = childsMappedByEdges.get(edge);
			// if the node isn't discovered, then discover it
			if(!context.isDiscovered(destination)){
				
				context.addNodeToExplore(destination);
				context.addToDiscovered(destination);
			}
			
			if(PriorityUtils.checkPriority(PriorityUtils.getPriority(edge, defaultPriority), lowestPriority)){
				// sum of destination nodes mapped with prioritized edges: 
				Wrapper<Integer> wrapper = sumOfPrioritizedEdgesMappedByDestinationNodes
						.getOrDefault(destination, new WrapperImpl<Integer>(0));
				
				Integer value = wrapper.getValue();
				
				if(value >= 1){
					
					// Remaining children of this vertex are left unqueued; emptying the queue
					// stops the search once the answer is true.
					context.clearNodesToExplore();
					result = true;
					return;
				}
				wrapper.setValue(value + 1);
				sumOfPrioritizedEdgesMappedByDestinationNodes.putIfAbsent(destination, wrapper);
			}
		}
	}

	@Override
	public Boolean getResult() {
		
		return result;
	}

	@Override
	public GraphSearch.Context getContext() {
		
		return GraphSearch.getDefaultBFSContext();
	}

}
