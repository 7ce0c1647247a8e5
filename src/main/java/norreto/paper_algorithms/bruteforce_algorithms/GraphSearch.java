/*
 * Drives a graph traversal whose visiting order comes from a Context and whose work per node comes
 * from a VertexLogic. run asks the logic for its context, sets the model and seeds the start node.
 * It then repeatedly takes the next node, lets the logic process it and marks it explored. The
 * context supplies the pending-node container, first-in first-out for the breadth-first variant
 * and last-in first-out for the depth-first one, plus explored and discovered sets and child and
 * parent lookups through the model. run never checks those sets, so whether a node is queued again
 * is up to the logic.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import norreto.paper_algorithms.Path;

import structure.GraphModelCore;

public class GraphSearch {

	public static void run(GraphModelCore model, mxICell root, VertexLogic logic) {
		Context context = logic.getContext();
		context.setModel(model);
		context.addNodeToExplore(root);
		context.addToDiscovered(root);
		// Ends once the logic has queued no further nodes.
		while (context.hasNextToExplore()) {
			root = context.getNextNodeToExplore();
			logic.execute(root, context);
			context.addToExplored(root);
		}
	}

	public static Context getDefaultBFSContext() {
		return new DefaultBFSContext();
	}

	public static Context getDefaultDFSContext() {
		return new DefaultDFSContext();
	}

	public interface VertexLogic<R> {

		public void execute(mxICell node, Context context);

		public R getResult();

		/**
		 * run calls this once and uses that single context for the whole traversal.
		 */
		public Context getContext();
	}

	public static abstract class Context {

		Set<mxICell> explored = new HashSet<>();
		Set<mxICell> discovered = new HashSet<>();
		GraphModelCore model;
		Map<mxICell, Path> nodeToPathMap = new HashMap<>();

		public Context() {
			super();
		}

		public Context(GraphModelCore model) {
			this.model = model;
		}

		public boolean addToExplored(mxICell vertex) {
			return explored.add(vertex);
		}

		public boolean addToDiscovered(mxICell vertex) {
			return discovered.add(vertex);
		}

		public boolean isExplored(mxICell vertex) {
			return explored.contains(vertex);
		}

		public boolean isDiscovered(mxICell vertex) {
			return discovered.contains(vertex);
		}

		public abstract mxICell getNextNodeToExplore();

		public abstract void addNodeToExplore(mxICell vertex);

		public abstract boolean hasNextToExplore();

		public abstract void clearNodesToExplore();

		/**
		 * Gives one target per outgoing edge, in the model's edge order, so parallel edges repeat
		 * a child.
		 */
		public mxICell[] getChilds(mxICell root) {
			List<mxICell> childs = new ArrayList<>();
			Object[] outgoing = getModel().getOutgoingEdges(root);
			for (int i = 0; i < outgoing.length; i++) {
				mxICell edge = (mxICell) outgoing[i];
				mxICell next = edge.getTerminal(false);
				childs.add(next);
			}
			return childs.toArray(new mxICell[outgoing.length]);
		}
		
		/**
		 * Keyed by edge so parallel edges to one child stay separate; HashMap order means children
		 * are not returned in edge order.
		 */
		public Map<mxICell, mxICell> getChildsMappedByEdges(mxICell root) {
			Map<mxICell, mxICell> childs = new HashMap<>();
			Object[] outgoing = getModel().getOutgoingEdges(root);
			for (int i = 0; i < outgoing.length; i++) {
				mxICell edge = (mxICell) outgoing[i];
				mxICell next = edge.getTerminal(false);
				childs.put(edge, next);
			}
			return childs;
		}

		/**
		 * Maps each incoming edge to its source node, mirroring getChildsMappedByEdges.
		 */
		public Map<mxICell,mxICell> getParentsMappedByEdges(mxICell node) {
			Map<mxICell,mxICell> parents = new HashMap<>();
			Object[] incoming = getModel().getIncomingEdges(node);
			for (int i = 0; i < incoming.length; i++) {
				mxICell edge = (mxICell) incoming[i];
				mxICell source = edge.getTerminal(true);
				parents.put(edge, source);
			}
			return parents;
		}
		
		/**
		 * run sets the model, so contexts built with the no-argument constructor work there; used
		 * directly, they throw until setModel is called.
		 */
		public GraphModelCore getModel() {
			if (model == null) {
				throw new RuntimeException("Model is not set. See constructors.");
			}
			return model;
		}

		public void setModel(GraphModelCore model) {
			this.model = model;
		}
	}

	private static class DefaultBFSContext extends Context {

		Deque<mxICell> deq = new LinkedList<>();

		public DefaultBFSContext() {
			super();
		}

		public DefaultBFSContext(GraphModelCore model) {
			super(model);
		}

		@Override
		public boolean addToExplored(mxICell vertex) {
			return explored.add(vertex);
		}

		@Override
		public boolean addToDiscovered(mxICell vertex) {
			return discovered.add(vertex);
		}

		@Override
		public boolean isExplored(mxICell vertex) {
			return explored.contains(vertex);
		}

		@Override
		public boolean isDiscovered(mxICell vertex) {
			return discovered.contains(vertex);
		}

		@Override
		public mxICell getNextNodeToExplore() {
			// Returns null when empty; run checks hasNextToExplore first.
			return deq.poll();
		}

		@Override
		public void addNodeToExplore(mxICell vertex) {
			deq.add(vertex);
		}

		@Override
		public boolean hasNextToExplore() {
			return !deq.isEmpty();
		}

		@Override
		public void clearNodesToExplore() {
			deq.clear();
		}
	}

	private static class DefaultDFSContext extends Context {

		/**
		 * The last node added is explored first, so a node's children are taken in reverse of the
		 * order they were added.
		 */
		Stack<mxICell> stack = new Stack<>();

		public DefaultDFSContext() {
			super();
		}

		public DefaultDFSContext(GraphModelCore model) {
			super(model);
		}

		@Override
		public boolean addToExplored(mxICell vertex) {
			return explored.add(vertex);
		}

		@Override
		public boolean addToDiscovered(mxICell vertex) {
			return discovered.add(vertex);
		}

		@Override
		public boolean isExplored(mxICell vertex) {
			return explored.contains(vertex);
		}

		@Override
		public boolean isDiscovered(mxICell vertex) {
			return discovered.contains(vertex);
		}

		@Override
		public mxICell getNextNodeToExplore() {
			// Throws EmptyStackException when empty, so callers check hasNextToExplore first.
			return stack.pop();
		}

		@Override
		public void addNodeToExplore(mxICell vertex) {
			stack.add(vertex);
		}

		@Override
		public boolean hasNextToExplore() {
			return !stack.isEmpty();
		}

		@Override
		public void clearNodesToExplore() {
			stack.clear();
		}

	}

}
