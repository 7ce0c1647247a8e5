/*
 * Computes size and priority metrics for a graph model and for test sets given as lists of edge
 * deques, one deque per test case. Model metrics count nodes as decisions and edges as actions.
 * Test-set metrics count edges with or without repeats, or by the priority read from each edge's
 * value, and build ratios from those counts. The checkMultiple methods run
 * BFSCheckMultiplePrioritizedEdges from the model's start with LOW, MEDIUM or HIGH as the lowest
 * priority.
 */
package norreto.paper_algorithms.measuring;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.bruteforce_algorithms.GraphSearch;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;

public class MetricsUtils {
	
	public static int getSumOfDecisions(GraphModelCore graph) {
		
		return graph.getNodes().size();
	}
	
	public static int getSumOfActions(GraphModelCore graph) {
		
		return graph.getEdges().size();
	}
	
	public static int getSumOfHighPriorityActions(GraphModelCore graph, Priority defaultPriority) {
		
		int sum = 0;
		
		for(mxICell a : graph.getEdges()){
			
			// An edge with missing or unknown priority text counts under defaultPriority; with
			// default HIGH, an unlabeled edge is counted here.
			Priority priority = getPriority(a, defaultPriority);
			if(priority.equals(Priority.HIGH)){
				sum++;
			}
		}
		
		return sum;
	}
	
	public static int getSumOfMediumPriorityActions(GraphModelCore graph, Priority defaultPriority) {
		
		int sum = 0;
		
		for(mxICell a : graph.getEdges()){
			
			Priority priority = getPriority(a, defaultPriority);
			if(priority.equals(Priority.MEDIUM)){
				sum++;
			}
		}
		
		return sum;
	}
	
	public static int getSumOfLowPriorityActions(GraphModelCore graph, Priority defaultPriority){
		
		int sum = 0;
		
		for(mxICell a : graph.getEdges()){
			
			Priority priority = getPriority(a, defaultPriority);
			if(priority.equals(Priority.LOW)){
				sum++;
			}
		}
		
		return sum;
	}
	
	/**
	 * Counts back edges in a depth-first walk from the start. White nodes are unvisited and grey
	 * nodes are on the current recursion path. Nodes unreachable from the start are never visited
	 * and add nothing.
	 */
	public static int getSumOfCycles(GraphModelCore graph) {
		
		Set<mxICell> white = new HashSet<>();
		Set<mxICell> grey = new HashSet<>();
		
		white.addAll(graph.getNodes());
		white.remove(graph.getStart());
		grey.add(graph.getStart());
		
		// The one-element array serves as a counter shared by all recursion levels.
		Integer[] sum = new Integer[]{0};
		
		getSumOfCyclesRec(graph, graph.getStart(), sum, white, grey);
		
		return sum[0];
	}
	
	private static void getSumOfCyclesRec(GraphModelCore graph, mxICell actual, 
			Integer[] sum, Set<mxICell> white, Set<mxICell> grey) {
		
		Object[] outgoing = graph.getOutgoingEdges(actual);
		
		for(int i=0; i<outgoing.length;i++){
			
			mxICell edge = (mxICell)outgoing[i];
			mxICell child = edge.getTerminal(false);
			
			// An edge into a grey node closes a cycle. Example: edges A→B, B→A and B→B, starting
			// at A, give 2. Finished nodes are in neither set, so an edge rejoining one adds
			// nothing.
			if(grey.contains(child)) {
				
				sum[0]++;
			} else if(white.contains(child)) {
				
				white.remove(child);
				grey.add(child);
				getSumOfCyclesRec(graph, child, sum, white, grey);
			}
		}
		
		// Leaving grey marks the node finished; it never returns to white.
		grey.remove(actual);
	}
	
	public static int getSumOfTestRequirements(List<Path> tr){
		
		return tr.size();
	}
	
	public static int getSumOfTestCases(List<Deque<mxICell>> testSet) {
		
		return testSet.size();
	}
	
	/**
	 * Counts every occurrence, so an edge used by three test cases adds 3.
	 */
	public static int getSumOfActions(List<Deque<mxICell>> testSet){
		
		int sum = 0;
		
		for(Deque l : testSet){
			
			sum += l.size();
		}
		
		return sum;
	}
	
	public static int getSumOfActionsUnique(List<Deque<mxICell>> testSet){
		
		Set<mxICell> set = new HashSet<>();
		
		for(Deque<mxICell> l : testSet){
			
			for(mxICell e : l){
				
				set.add(e);
			}
			
		}
		
		return set.size();
	}
	
	public static double getDeltaOfActionsInPercentages(
			List<Deque<mxICell>> testSetParticular, List<Deque<mxICell>> testSetPCT) {
		
		// Returns a fraction, not a percentage: 30 actions against 60 gives 0.5. The cast makes
		// this a double division, so an empty PCT set gives Infinity or NaN rather than an
		// exception.
		return (double)getSumOfActions(testSetParticular)/getSumOfActions(testSetPCT);
	}
	
	public static int getSumOfHighPriorityActions(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		return getSumOfSpecificPriorityActions(testSet, Priority.HIGH, defaultPriority);
	}
	
	public static int getSumOfMediumAndHighPriorityActions(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		// Two separate passes; each edge parses to one priority, so none is counted twice.
		return getSumOfSpecificPriorityActions(testSet, Priority.MEDIUM, defaultPriority) + 
				getSumOfSpecificPriorityActions(testSet, Priority.HIGH, defaultPriority);
	}
	
	public static int getSumOfLowPriorityActions(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		return getSumOfSpecificPriorityActions(testSet, Priority.LOW, defaultPriority);
	}
	
	private static int getSumOfSpecificPriorityActions(
			List<Deque<mxICell>> testSet, Priority priority, Priority defaultPriority){
		
		int sum = 0;
		
		for(Deque<mxICell> deque : testSet){
			
			for(mxICell edge : deque){
				
				Priority priority2 = getPriority(edge, defaultPriority);
				if(priority2.equals(priority)){
					
					sum++;
				}
			}
		}
		
		return sum;
	}
	
	public static int getSumOfHighPriorityActionsUnique(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		return getSumOfSpecificPriorityActionsUnique(testSet, Priority.HIGH, defaultPriority);
	}
	
	public static int getSumOfMediumAndHighPriorityActionsUnique(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		// Each pass keeps its own seen-edge set, and an edge has one priority, so the two unique
		// counts never overlap.
		return getSumOfSpecificPriorityActionsUnique(testSet, Priority.MEDIUM, defaultPriority) + 
				getSumOfSpecificPriorityActionsUnique(testSet, Priority.HIGH, defaultPriority);
	}
	
	public static int getSumOfLowPriorityActionsUnique(
			List<Deque<mxICell>> testSet, Priority defaultPriority){
		
		return getSumOfSpecificPriorityActionsUnique(testSet, Priority.LOW, defaultPriority);
	}
	
	private static int getSumOfSpecificPriorityActionsUnique(
			List<Deque<mxICell>> testSet, Priority priority, Priority defaultPriority){
		
		int sum = 0;
		Set<mxICell> knownEdges = new HashSet<>();
		for(Deque<mxICell> deque : testSet){
			
			for(mxICell edge : deque){
				
				// Set.add returns false for an edge already seen, so each distinct edge is
				// classified once, however many test cases hold it.
				if(knownEdges.add(edge)){
				
					Priority priority2 = getPriority(edge, defaultPriority);
					if(priority2.equals(priority)){
						
						sum++;
					}
				}
			}
		}
		
		return sum;
	}
	
	/**
	 * Same parsing as the logic classes: uppercase the value's priority text, with defaultPriority
	 * for unknown or null text.
	 */
	private static Priority getPriority(mxICell edge, Priority defaultPriority) {
		
		try {
			String ps = ((AbstractGraphCell) edge.getValue()).getPriority()
					.toUpperCase();
			return Priority.valueOf(ps);
		} catch (IllegalArgumentException e) {
			return defaultPriority;
		} catch (NullPointerException e) {
			return defaultPriority;
		}
	}
	
	public static int getSumOfDecisions(List<Deque<mxICell>> ts){
		
		int sum=0;
		
		for(Deque<mxICell> t: ts){
			
			// Adds one less than the deque's edge count: a 3-edge test case counts 2, and an empty
			// deque counts -1.
			sum += t.size() - 1;
		}
		
		return sum;
	}
	
	public static int getSumOfDecisionsUnique(List<Deque<mxICell>> ts) {
		
		int sum=0;
		
		Set<mxICell> known = new HashSet<>();
		
		for(Deque<mxICell> t: ts){
			
			for(mxICell edge : t){
				// Skips every element equal to the deque's last one. In deques built newest first,
				// as generateTDLCombinations builds them, that is the walk's first edge. An edge
				// skipped in one test case can still be counted from another.
				if(!t.getLast().equals(edge)){
					if(known.add(edge)){
						
						sum++;
					}
				}
			}
		}
		return sum;
	}
	
	/*
	 * this method return true if exist medium or higher multiple edges 
	 * in this model
	 */
	public static boolean checkMultipleMediumAndHighPriotiryEdges(
			GraphModelCore graphModelCore, Priority defaultPriority) {
		
		return checkMultiplePrioritizedEdges(graphModelCore, Priority.MEDIUM, defaultPriority);
	}
	
	/*
	 * this method return true if exist high or higher multiple edges 
	 * in this model
	 */
	public static boolean checkMultipleHighPriotiryEdges(
			GraphModelCore graphModelCore, Priority defaultPriority) {
		
		return checkMultiplePrioritizedEdges(graphModelCore, Priority.HIGH, defaultPriority);
	}
	
	private static boolean checkMultiplePrioritizedEdges(
			GraphModelCore graphModelCore, Priority lowestPriority, Priority defaultPriority) {
		
		GraphSearch.VertexLogic<Boolean> logic = 
				new BFSCheckMultiplePrioritizedEdges(graphModelCore, lowestPriority, defaultPriority);
		
		// Breadth-first search from the model's start, so only reachable vertices are checked.
		GraphSearch.run(graphModelCore, graphModelCore.getStart(), logic);
		
		return logic.getResult();
	}
	
	/*
	 * this method return true if exist multiple edges 
	 * in this model
	 */
	public static boolean checkMultipleEdges(
			GraphModelCore graphModelCore, Priority defaultPriority) {
		
		return checkMultiplePrioritizedEdges(graphModelCore, Priority.LOW, defaultPriority);
	}
	
	public static double getUniqueActionsRatio(GraphModelCore graphModelCore,
			List<Deque<mxICell>> ts) {
		
		// Distinct edges used by the test set over all edges in the model, e.g. 8 of 10 gives 0.8.
		return getSumOfActionsUnique(ts)/ (double) getSumOfActions(graphModelCore);
	}
	
	public static double getHighPriorityActionsRatio(
			List<Deque<mxICell>> ts, Priority defaultPriority) {
		
		// This ratio and those below divide by the total with repeats, including the Unique
		// variants.
		return getSumOfHighPriorityActions(ts, defaultPriority) / 
				(double) getSumOfActions(ts);
	}
	
	public static double getUniqueHighPriorityActionsRatio(
			List<Deque<mxICell>> ts, Priority defaultPriority) {
		
		return getSumOfHighPriorityActionsUnique(ts, defaultPriority) / 
				(double) getSumOfActions(ts);
	}
	
	public static double getMediumAndHighPriorityActionsRatio(
			List<Deque<mxICell>> ts, Priority defaultPriority) {
		
		return getSumOfMediumAndHighPriorityActions(ts, defaultPriority) / 
				(double) getSumOfActions(ts);
	}
	
	public static double getUniqueMediumAndHighPriorityActionsRatio(
			List<Deque<mxICell>> ts, Priority defaultPriority) {
		
		return getSumOfMediumAndHighPriorityActionsUnique(ts, defaultPriority) / 
				(double) getSumOfActions(ts);
	}
	
}
