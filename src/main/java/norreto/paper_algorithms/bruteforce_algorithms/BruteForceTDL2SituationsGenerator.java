/*
 * Enumerates, from every node of the model, each walk of up to two outgoing edges, stopping early
 * at a node with no outgoing edges, and keeps each walk both as a node path and as an edge deque.
 * Both lists are filled in the same recursion step, so entry i of one matches entry i of the
 * other. Whichever of generateTestRequirements or getCombinations runs first builds them, and
 * getCombinations then groups the edge deques by the node their first edge leads into.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.generator_utils.TransformationUtils;

import structure.GraphModelCore;
import structure.Priority;

public class BruteForceTDL2SituationsGenerator extends AbstractBruteForceSituationGenerator {
	private Deque<mxICell> nodeStack;
	/**
	 * Maximum number of edges per walk; goToDepth counts it down once for each node it enters.
	 */
	private static int tdl = 2;
	private List<Path> combinationsNodes;
	private List<Deque<mxICell>> combinations;
	private Map<mxICell, List<Deque<mxICell>>> combinationsTable;

	public BruteForceTDL2SituationsGenerator(GraphModelCore model) {
		super(model, Priority.LOW);
	}

	protected void createAllCombinationsForNodes() {
		nodeStack = new LinkedList<>();
		combinationsNodes = new LinkedList<>();
		combinations = new LinkedList<>();

		List<mxICell> nodes = model.getNodes();
		for (mxICell node : nodes) {
			goToDepth(node, tdl, new LinkedList<>());
		}
		// nodeStack only lives during this build, so goToDepth must not be called from elsewhere.
		nodeStack = null;
	}

	private void goToDepth(mxICell root, int depth, Deque<mxICell> stack) {
		depth--;
		nodeStack.push(root);
		Object[] outEdges = model.getGraph().getOutgoingEdges(root);

		// The walk ends once depth drops below zero (the third node for a depth of 2) or at a node
		// without outgoing edges; e.g. on A->B->C->D from A it records nodes A, B, C and edges BC,
		// AB, newest edge first as pushed.
		if (depth < 0 || outEdges.length == 0) {
			// nodeStack holds the nodes newest first; store them in walk order
			List<mxICell> reverse = new ArrayList<>(nodeStack);
			List<mxICell> ok = new ArrayList<>();
			for (int i = reverse.size() - 1; i >= 0; i--) {
				ok.add(reverse.get(i));
			}
			// Skips the zero-edge walk of a start node that has no outgoing edges.
			if (stack.size() > 0) {
				combinationsNodes.add(new Path(ok));
				combinations.add(new LinkedList(stack));
			}
			nodeStack.pop();
			return;
		}

		for (Object out : outEdges) {
			mxICell edge = (mxICell) out;
			stack.push(edge);
			goToDepth(edge.getTerminal(false), depth, stack);
			stack.pop();
		}
		nodeStack.pop();
	}

	@Override
	protected List<Deque<mxICell>> convertNodePathsToEdgePaths(List<Path> content) {
		List<Deque<mxICell>> testSituations = new LinkedList<>();
		for (Path p : content) {
			testSituations.add(new LinkedList(TransformationUtils.reversePath(TransformationUtils
					.convertNodePathToEdgesPathWithHighestPriority(p, this.model, this.defaultEdgePriority))
					.getPathSteps()));
		}
		return testSituations;
	}

	@Override
	protected PathsResult generateTestRequirements() {
		if (combinationsNodes == null) {
			createAllCombinationsForNodes();
		}
		return new PathsResult(combinationsNodes);
	}

	@Override
	public Map<mxICell, List<Deque<mxICell>>> getCombinations() {
		try {
			if (combinations == null) {
				createAllCombinationsForNodes();
			}
			if (combinationsTable == null) {
				combinationsTable = new HashMap<>();
				for (Deque<mxICell> deque : combinations) {
					addCombinationToCombinationsTable(deque);
				}
			}
			return combinationsTable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void addCombinationToCombinationsTable(Deque<mxICell> combination) {
		// The edge deque is newest first, so its last element is the first edge walked, and the
		// key is that edge's target, e.g. B for the walk A->B->C.
		mxICell firstNode = combination.peekLast().getTerminal(false);
		if (combinationsTable.containsKey(firstNode)) {
			combinationsTable.get(firstNode).add(combination);
		} else {
			LinkedList<Deque<mxICell>> list = new LinkedList<>();
			list.add(combination);
			combinationsTable.put(firstNode, list);
		}
	}

	@Override
	public void setCancelled() {
		throw new RuntimeException("Not implemented yet.");
	}

}
