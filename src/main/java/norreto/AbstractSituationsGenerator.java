package norreto;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import norreto.paper_algorithms.generator_utils.RequirementsUtils;

import structure.GraphModelCore;
import structure.Priority;

/**
 * Base of the generators that work on tdl-long edge combinations. Combinations and test
 * situations are deques of edges, newest (nearest the end) first.
 */
public abstract class AbstractSituationsGenerator implements SituationsGeneratorInterface {

	protected GraphModelCore model;
	protected int tdl;
	protected Priority defaultEdgePriority;
	protected List<Deque<mxICell>> combinations = new LinkedList<>();
	/**
	 * Combinations keyed by the target of their first edge, in the order they were added.
	 */
	protected Map<mxICell, List<Deque<mxICell>>> combinationsTable = new LinkedHashMap<>();
	protected List<Deque<mxICell>> testSituations = new LinkedList<>();
	protected AtomicBoolean isCanceled = new AtomicBoolean(false);

	public AbstractSituationsGenerator(GraphModelCore model, int tdl, Priority defaultEdgePriority) {
		this.model = model;
		this.tdl = tdl;
		this.defaultEdgePriority = defaultEdgePriority;
	}

	/**
	 * Every walk of tdl edges from every node, cut short at a node with no outgoing edges.
	 */
	protected void createAllCombinationsForNodes() {
		combinations = RequirementsUtils.generateTDLCombinations(model, tdl);
	}

	protected void addCombinationToCombinationsTable(Deque<mxICell> combination) {
		combinationsTable.computeIfAbsent(combination.peekLast().getTerminal(false), k -> new LinkedList<>())
				.add(combination);
	}

	/**
	 * The deque's cells in reverse order, in a new list.
	 */
	protected LinkedList<mxICell> getList(Deque<mxICell> deque) {
		LinkedList<mxICell> list = new LinkedList<>();
		deque.descendingIterator().forEachRemaining(list::add);
		return list;
	}

	/**
	 * How many times subSet stands in path as a contiguous run, in order.
	 */
	protected int countSubSet(List<mxICell> subSet, Deque<mxICell> path) {
		List<mxICell> cells = new ArrayList<>(path);
		int count = 0;
		for (int i = 0; i + subSet.size() <= cells.size(); i++) {
			if (cells.subList(i, i + subSet.size()).equals(subSet)) {
				count++;
			}
		}
		return count;
	}

	protected void printToStdOut(Object[] cells) {
		System.out.println(Arrays.stream(cells).map(cell -> String.valueOf(((mxICell) cell).getValue()))
				.collect(Collectors.joining(" ")));
	}

	@Override
	public void setCancelled() {
		isCanceled.set(true);
	}
}
