/*
 * Builds test situations, which are edge paths from the graph's start node that cover prioritised
 * edge combinations. generateTestSituations runs its steps in a fixed order. It builds all
 * combinations, checks that the edge priorities allow this approach, keeps the smoke combinations
 * chosen by priority, and copies them into a table of still-uncovered combinations.
 * createTestSituations then finds the end nodes reachable after each combination and lists every
 * path back to start that covers an uncovered combination. It then keeps taking the path a
 * subclass rates best until that table is empty. visitedCounterMap is shared by both graph walks
 * and is cleared before each one.
 */
package norreto.ppt_algorithms;

import com.mxgraph.model.mxICell;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import norreto.AbstractSituationsGenerator;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;
import structure.PriorityLevel;
import structure.TestSituations;

import test_situations_generator.ppt_algorithms.NoEdgesPrioritiesException;

abstract class AbstractPPTSituationsGenerator extends AbstractSituationsGenerator {

	/**
	 * Smoke combinations in the order they were chosen; each is a deque of edges, and one-edge
	 * deques are added when tdl is above 1.
	 */
	private List<Deque<mxICell>> smokeCombinations = new LinkedList<Deque<mxICell>>();
	/**
	 * Combinations not yet covered by a chosen test situation, under the same keys as
	 * combinationsTable; lists shrink and keys vanish as paths are chosen, and the main loop stops
	 * when it is empty.
	 */
	private LinkedHashMap<mxICell, List<Deque<mxICell>>> remainingSmokeCombinationsTable = new LinkedHashMap<>();
	/**
	 * How many times each edge has been taken in the current walk; findEnds treats any count above
	 * zero as visited, while getAllPathsToStart lets an edge repeat up to tdl times on one path.
	 */
	private HashMap<mxICell, Integer> visitedCounterMap = new HashMap<mxICell, Integer>();
	/**
	 * Nodes without outgoing edges reached from any smoke combination, gathered across all
	 * combinations.
	 */
	private Set<mxICell> ends = new HashSet<mxICell>();
	/**
	 * End node mapped to the start-to-end paths that cover at least one uncovered combination;
	 * cleared at the start of createTestSituations.
	 */
	private Map<mxICell, Set<Deque<mxICell>>> pathsToStartMap = new HashMap<mxICell, Set<Deque<mxICell>>>();

	private PriorityLevel pl;

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * pl decides whether MEDIUM edges are kept alongside HIGH ones when smoke combinations are
	 * chosen.
	 */
	AbstractPPTSituationsGenerator(GraphModelCore model, int tdl, PriorityLevel pl, Priority defaultEdgePriority) {
		super(model, tdl, defaultEdgePriority);
		this.pl = pl;
		LOG.info(
				"Creating  AbstractPPTSituationsGenerator with tdl : " + tdl + " , pl : " + pl + " defaultEdgePriority : " + defaultEdgePriority);
	}

	private void createSmokeCombinations() {
		// A combination is judged only by the priority of its last edge. HIGH is always kept, and
		// MEDIUM only when pl is MEDIUM; for example, a MEDIUM last edge is dropped under pl HIGH.
		for (Deque<mxICell> combination : combinations) {
			mxICell edge = combination.getLast();
			Priority edgePriority;
			try {
				 AbstractGraphCell value = (AbstractGraphCell) edge.getValue();
				edgePriority = Priority.valueOf(value.getPriority().toUpperCase());
			} catch (IllegalArgumentException | NullPointerException e) {
				// A missing priority or a name that is not a Priority constant falls back to the
				// configured default.
				edgePriority = defaultEdgePriority;
			}

			if (edgePriority.equals(Priority.HIGH)) {
				smokeCombinations.add(combination);
			}
			if(pl.equals(PriorityLevel.MEDIUM) && edgePriority == Priority.MEDIUM){
				smokeCombinations.add(combination);
			}
		}

		// With tdl above 1, prioritised edges that appear in no kept combination are added alone,
		// so they still have to be covered.
		if (tdl > 1) {
			for (mxICell edge : model.getEdges()) {
				if (!edgeContainedInSmokeCombinations(edge)) {
					Priority edgePriority;
					try {
						edgePriority = Priority.valueOf(((AbstractGraphCell) edge.getValue()).getPriority().toUpperCase());
					} catch (IllegalArgumentException | NullPointerException e) {
						// Unlike the loop above, a missing or unrecognised priority counts as LOW
						// here, not as the default.
						edgePriority = Priority.LOW;
					}

					LinkedList<mxICell> edgeDeque = new LinkedList<>();
					edgeDeque.add(edge);

					if (edgePriority.equals(Priority.HIGH)) {
						smokeCombinations.add(edgeDeque);
					}
					if(pl.equals(PriorityLevel.MEDIUM) && edgePriority.equals(Priority.MEDIUM)){
						smokeCombinations.add(edgeDeque);
					}
				}
			}
		}

		LOG.info("\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013ORIGINAL SMOKE COMBINATIONS\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013");
		for (Deque<mxICell> combination : smokeCombinations) {
			printToStdOut(combination.toArray());
		}
	}

	@Override
	public TestSituations generateTestSituations() throws Exception {
		 // After each stage a set cancel flag makes the method return null instead of a result.
		 createAllCombinationsForNodes();
		if (isCanceled.get())
			return null;
		// Throws NoEdgesPrioritiesException before any smoke work when the priorities leave this
		// algorithm nothing to favour.
		checkDefinedPrioritiesOfEdges();
		if (isCanceled.get())
			return null;
		createSmokeCombinations();
		if (isCanceled.get())
			return null;
		// Registers each smoke combination in combinationsTable.
		for (Deque<mxICell> deque : smokeCombinations) {
			if (isCanceled.get())
				return null;
			addCombinationToCombinationsTable(deque);
		}
		if (isCanceled.get())
			return null;
		// The remaining table starts as a copy of the full table; later put and remove calls
		// change the copy's entries, not combinationsTable.
		remainingSmokeCombinationsTable = new LinkedHashMap<>(combinationsTable);
		// An empty table means no combination was prioritised; the exception is thrown unless
		// cancellation came first.
		if (combinationsTable.isEmpty()) {
			if (isCanceled.get())
				return null;
			throw new Exception("NO prioritized edges");
		} else {
			if (isCanceled.get())
				return null;
			createTestSituations();
			if (isCanceled.get())
				return null;
			System.out.println("END.....................");
			return new TestSituations(combinationsTable, testSituations, defaultEdgePriority);
		}
	}

	/**
	 * Unset priorities are skipped and unknown names are only logged. Both flags must end true:
	 * some edge must differ from the default priority, and some edge must satisfy
	 * pl.edgePriorityIsSameOrHigher. For example, with default LOW and every edge LOW, this
	 * throws.
	 */
	private void checkDefinedPrioritiesOfEdges() {
		LOG.info("Starting to validate graph's edge priorities with defined pl: " + pl + " and defaultPriorities: " + defaultEdgePriority);
		boolean anotherThanDefaultPriorityDefined = false;
		boolean higherOrEqualPriorityWithPL = false;
		for (mxICell edge : model.getEdges()) {
			AbstractGraphCell value = (AbstractGraphCell) edge.getValue();
			if (value.getPriority() != null) {
				try {
					Priority priority = Priority.valueOf(value.getPriority().toUpperCase());
					if (!priority.equals(defaultEdgePriority)) {
						anotherThanDefaultPriorityDefined = true;
					}
					if (pl.edgePriorityIsSameOrHigher(priority))
						higherOrEqualPriorityWithPL = true;
				} catch (IllegalArgumentException e) {
					LOG.error("Defined not supported priority");
				}

			}
		}
		if (!anotherThanDefaultPriorityDefined || !higherOrEqualPriorityWithPL) {
			throw new NoEdgesPrioritiesException(
					"In graph is nor defined another priority than default or same or higher priority than pl, so use another algorithm.");
		}
	}

	private void createTestSituations() throws Exception {
		// LinkedList equality is element-wise, so identical edge sequences found for different
		// ends collapse into one entry.
		Set<Deque<mxICell>> allPaths = new HashSet<>();
		pathsToStartMap.clear();

		for (Deque<mxICell> combination : smokeCombinations) {
			if (isCanceled.get())
				return;
			LOG.info("------------------------------------");
			LOG.info("CURRENT COMBINATION: ");
			printToStdOut(combination.toArray());
			// The forward search starts at the target of the combination's first edge.
			mxICell combinationEndNode = combination.peekFirst().getTerminal(false);
			LOG.info("START SEARCHING FOR ENDS FOR CURRENT COMBINATION ");
			// Clearing before each walk lets edges reached for one combination be walked again for
			// the next.
			visitedCounterMap.clear();
			findEnds(combinationEndNode, new LinkedList<mxICell>());
		}
		for (mxICell end : ends) {
			if (isCanceled.get())
				return;
			if (pathsToStartMap.containsKey(end)) {
				LOG.info("PATHS FOR END: " + end.getValue().toString() + " WERE ALREADY FOUND");
				continue;
			}
			LOG.info("START SEARCHING PATHS FOR END: " + end.getValue().toString());
			visitedCounterMap.clear();
			// Fills pathsToStartMap with every path from start to this end that covers at least
			// one uncovered combination.
			getAllPathsToStart(end, model.getStart(), new LinkedList<mxICell>());
			// An end whose paths to start cover no combination gets an empty set.
			pathsToStartMap.putIfAbsent(end, new HashSet<Deque<mxICell>>());
			LOG.info("FOUND: " + pathsToStartMap.get(end).size() + " PATHS THAT GOES TO END: " + end.getValue().toString());
			allPaths.addAll(pathsToStartMap.get(end));
			LOG.info("CURRENT NUMBER OF PATHS IS: " + allPaths.size());

		}

		// Greedy cover: each round adds the best-rated path as a test situation and keeps only the
		// combinations for which countSubSet against that path is zero. A key whose list empties
		// is removed. Both shown selectors throw when they receive no path, which ends this loop
		// with that exception.
		do {
			if (isCanceled.get())
				return;
			Deque<mxICell> mostExpensivePath = selectMostExpensivePath(allPaths);

			LOG.info("--------------- TEST SITUATION FOUND --------------");
			printToStdOut(getList(mostExpensivePath).toArray());
			testSituations.add(getList(mostExpensivePath));
			// Keys are copied to an array first because entries are removed while iterating.
			Object[] keys = remainingSmokeCombinationsTable.keySet().toArray();
			for (Object key : keys) {
				if (isCanceled.get())
					return;
				mxICell keyCell = (mxICell) key;
				List<Deque<mxICell>> combinationsList = remainingSmokeCombinationsTable.get(keyCell);
				List<Deque<mxICell>> unexploredCombinationsList = new LinkedList<>();
				for (Deque<mxICell> combination : combinationsList) {
					if (isCanceled.get())
						return;
					if (countSubSet(getList(combination), mostExpensivePath) == 0) {
						unexploredCombinationsList.add(combination);
					}
				}
				if (unexploredCombinationsList.isEmpty()) {
					remainingSmokeCombinationsTable.remove(keyCell);
				} else {
					remainingSmokeCombinationsTable.put(keyCell, unexploredCombinationsList);
				}
			}
			printRemainingCombinations();
		} while (!remainingSmokeCombinationsTable.values().isEmpty());

		LOG.info("--------TEST SITUATIONS GENERATION SUCCESSFULLY FINISHED-------");
	}

	private void printRemainingCombinations() {
		LOG.info("--------REMAINING SMOKE COMBINATIONS-------");
		for (List<Deque<mxICell>> combinationsList : remainingSmokeCombinationsTable.values()) {
			for (Deque<mxICell> combination : combinationsList) {
				printToStdOut(combination.toArray());
			}
		}

	}

	/**
	 * Returns edges whose target is node and that have been taken fewer than tdl times on the
	 * current path. With tdl 2, an edge in a cycle can appear twice on one path, which bounds
	 * walks around cycles.
	 */
	private List<mxICell> getUnvisitedIncomingEdges(mxICell node) {
		List<mxICell> parentEdges = new LinkedList<>();

		for (int i = 0; i < node.getEdgeCount(); i++) {
			mxICell edge = node.getEdgeAt(i);
			if (edge.getTerminal(false).equals(node)) {
				if (visitedCounterMap.get(edge) == null || (visitedCounterMap.get(edge) < tdl)) {
					parentEdges.add(edge);
				}
			}
		}
		return parentEdges;
	}

	/**
	 * Picks the next test situation; implementations may remove entries from paths, which is the
	 * shared set of all paths.
	 */
	protected abstract Deque<mxICell> selectMostExpensivePath(Collection<Deque<mxICell>> paths) throws Exception;

	/**
	 * Counts the uncovered combinations that countSubSet matches in path. For example, three
	 * uncovered combinations of which two match gives 2. A path's count falls from round to round
	 * as covered combinations leave the table.
	 */
	int countPrioCombinations(Deque<mxICell> path) {
		int result = 0;
		for (List<Deque<mxICell>> combinationsList : remainingSmokeCombinationsTable.values()) {
			for (Deque<mxICell> combination : combinationsList) {
				if (countSubSet(getList(combination), path) > 0) {
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Breadth-first walk forward: each outgoing edge not yet visited is marked and its target
	 * queued, and a node with no outgoing edges goes into ends. Each recursive call takes the next
	 * node from the front of the shared queue, so depth grows with the number of nodes dequeued.
	 */
	private void findEnds(mxICell node, LinkedList<mxICell> queue) {
		List<mxICell> childEdges = new LinkedList<>();
		List<mxICell> unvisitedChildEdges = new LinkedList<>();
		for (int i = 0; i < node.getEdgeCount(); i++) {
			mxICell edge = node.getEdgeAt(i);
			if (edge.getTerminal(true).equals(node)) {
				childEdges.add(edge);
				if (visitedCounterMap.get(edge) == null || visitedCounterMap.get(edge) == 0) {
					unvisitedChildEdges.add(edge);
				}
			}
		}
		if (childEdges.isEmpty() && unvisitedChildEdges.isEmpty()) {
			ends.add(node);
		} else {
			for (mxICell childEdge : unvisitedChildEdges) {
				Integer visits = visitedCounterMap.get(childEdge) == null ? 0 : visitedCounterMap.get(childEdge);
				visitedCounterMap.put(childEdge, ++visits);
				queue.add(childEdge.getTerminal(false));
			}
		}
		if (!queue.isEmpty()) {
			findEnds(queue.pollFirst(), queue);
		}
	}

	/**
	 * Depth-first walk backwards along incoming edges, with stack holding the current path. push
	 * adds at the front, so the stack reads in start-to-end order. Each pushed edge is popped
	 * once: right after reaching start when start has no usable incoming edges, otherwise at the
	 * end of the recursive call for its source node, which also lowers its count.
	 */
	private void getAllPathsToStart(mxICell node, mxICell start, Deque<mxICell> stack) {
		if (isCanceled.get())
			return;
		List<mxICell> incomingEdges = getUnvisitedIncomingEdges(node);
		for (mxICell parentEdge : incomingEdges) {
			Integer visits = visitedCounterMap.get(parentEdge) == null ? 0 : visitedCounterMap.get(parentEdge);
			stack.push(parentEdge);
			visitedCounterMap.put(parentEdge, ++visits);
			// Start is recognised by equal value strings, not by cell identity. Reaching it does
			// not stop the walk when start still has usable incoming edges, so longer paths that
			// loop back through start are also explored.
			if (parentEdge.getTerminal(true).getValue().toString().equals(start.getValue().toString())) {
				// The last element is the first edge pushed, the one entering the end node, so its
				// target is that end.
				mxICell endNode = stack.getLast().getTerminal(false);
				if (stackContainedInSmokeCombinationsTable(stack)) {
					Set<Deque<mxICell>> setOfPathsToEnd = pathsToStartMap.get(endNode);
					if (setOfPathsToEnd == null) {
						setOfPathsToEnd = new HashSet<Deque<mxICell>>();
					}
					// A copy is stored because the stack keeps changing.
					setOfPathsToEnd.add(new LinkedList<mxICell>(stack));
					pathsToStartMap.put(endNode, setOfPathsToEnd);
				}
				if (getUnvisitedIncomingEdges(parentEdge.getTerminal(true)).isEmpty()) {
					mxICell first = stack.pop();
					visitedCounterMap.put(first, --visits);
				} else {
					getAllPathsToStart(parentEdge.getTerminal(true), start, stack);
				}
			} else {
				getAllPathsToStart(parentEdge.getTerminal(true), start, stack);
			}
		}
		// Pops the edge that led into node; in the outermost call nothing was pushed for node, so
		// the stack is already empty here.
		if (!stack.isEmpty()) {
			mxICell first = stack.pop();
			Integer visits = visitedCounterMap.get(first) == null ? 0 : visitedCounterMap.get(first);
			visitedCounterMap.put(first, --visits);
		}
	}

	/**
	 * True as soon as countSubSet matches any uncovered combination in the path.
	 */
	private boolean stackContainedInSmokeCombinationsTable(Deque<mxICell> stack) {
		for (List<Deque<mxICell>> combinationsList : remainingSmokeCombinationsTable.values()) {
			for (Deque<mxICell> combination : combinationsList) {
				if (countSubSet(getList(combination), stack) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean edgeContainedInSmokeCombinations(mxICell edge) {
		for (Deque<mxICell> combs : smokeCombinations) {
			if (combs.contains(edge))
				return true;
		}
		return false;
	}
}
