/*
 * Turns a graph model into test requirements. The first two methods run GraphSearch from the
 * model's start with a vertex logic and return the collected paths. The TDL pair enumerate walks
 * of up to tdl edges from every node through the same recursive goToDepth. One of the pair keeps
 * node paths and the other keeps edge deques, and each call repeats the whole enumeration and
 * discards the other list.
 */
package norreto.paper_algorithms.generator_utils;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.bruteforce_algorithms.DFSPrioritizedTestRequirementPathsLogic;
import norreto.paper_algorithms.bruteforce_algorithms.GraphSearch;
import norreto.paper_algorithms.bruteforce_algorithms.PathsResult;

import structure.GraphModelCore;
import structure.Priority;

public class RequirementsUtils {
	
	
	public static List<Path> generateTestRequirements(GraphModelCore model, 
			Priority lowestPriority, Priority defaultEdgePriority) {
		
		GraphSearch.VertexLogic<PathsResult> logic = new DFSPrioritizedTestRequirementPathsLogic(model,
				lowestPriority, defaultEdgePriority);
		
		GraphSearch.run(model, model.getStart(), logic);
		
		PathsResult tr = logic.getResult();
		
		return tr.getContent();
	}
	
	public static List<Path> generateSimpleTestRequirements(GraphModelCore model, 
			Priority lowestPriority, Priority defaultEdgePriority) {
		
		GraphSearch.VertexLogic<PathsResult> logic = new DFSPrioritizedSimpleTestRequirementPathsLogic(model,
				lowestPriority, defaultEdgePriority);
		
		GraphSearch.run(model, model.getStart(), logic);
		
		PathsResult tr = logic.getResult();
		
		return tr.getContent();
	}
	
	/**
	 * Returns node paths of every walk that takes tdl edges, or stops earlier at a node without
	 * outgoing edges. For tdl 0 or less the list is empty, because no walk holds an edge.
	 */
	public static List<Path> generateTDLRequirements(GraphModelCore model, int tdl) {
		
		List<Path> combinationsNodes = new ArrayList<>();
		
		createAllCombinationsForNodes(model, tdl, combinationsNodes, new LinkedList<>());
		
		return combinationsNodes;

	}
	
	/**
	 * The edge walks behind generateTDLRequirements, each a deque of its edges, newest first.
	 */
	public static List<Deque<mxICell>> generateTDLCombinations(GraphModelCore model, int tdl) {
		
		List<Deque<mxICell>> combinations = new LinkedList<>();
		
		createAllCombinationsForNodes(model, tdl, new ArrayList<>(), combinations);
		
		return combinations;
	}
	
	private static void createAllCombinationsForNodes(GraphModelCore model,
			int tdl, List<Path> combinationsNodes, List<Deque<mxICell>> combinations) {

		// Walks are started from every node, not only from the model's start.
		List<mxICell> nodes = model.getNodes();
		
		for (mxICell node : nodes) {
				
			goToDepth(model, node, tdl, new LinkedList<>(),
					new LinkedList<>(), combinationsNodes, combinations);
		}

	}

	/**
	 * depth is the number of edges still allowed. stack holds the edges and nodeStack the nodes of
	 * the current branch, newest at the head.
	 */
	private static void goToDepth(GraphModelCore model, mxICell root,
			int depth, Deque<mxICell> stack, Deque<mxICell> nodeStack,
			List<Path> combinationsNodes, List<Deque<mxICell>> combinations) {

		// Trace for tdl 2 from A with edges A→B→C→D: depth becomes 1 at A, 0 at B and -1 at C. The
		// walk stops at C and records nodes A, B, C with edges [B→C, A→B].
		depth--;
		nodeStack.push(root);
		Object[] outEdges = model.getGraph().getOutgoingEdges(root);

		if (depth < 0 || outEdges.length == 0) {
			
			// nodeStack lists the newest node first, so reading it backwards gives start-to-end
			// order.
			List<mxICell> reverse = new ArrayList<>(nodeStack);

			List<mxICell> ok = new ArrayList<>();
			for(int i = reverse.size()-1; i >= 0; i--){
				
				ok.add(reverse.get(i));
			}
			
				// A start node without outgoing edges arrives here with an empty edge stack and is
				// not recorded as a walk.
				if (stack.size() > 0) {
					
					combinationsNodes.add(new Path(ok));
					// A copy is stored because the same stack keeps changing as the recursion goes
					// on.
					combinations.add(new LinkedList(stack));
				}

			// Each exit pops its own node so nodeStack matches the caller's branch again.
			nodeStack.pop();
			return;
		}

		// No visited set is kept, so cycles are walked around again; only the shrinking depth
		// bounds the recursion.
		for (Object outEdge : outEdges) {

			mxICell edge = (mxICell) outEdge;

			stack.push(edge);

			goToDepth(model, edge.getTerminal(false), depth, stack, nodeStack,
					combinationsNodes, combinations);

			// Popping restores the edge stack before the next sibling edge is tried.
			stack.pop();
		}
		nodeStack.pop();
	}

}
