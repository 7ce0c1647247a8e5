/*
 * Converts node sequences into edge sequences over a GraphModelCore, and reverses paths. Each
 * converter walks consecutive node pairs and chooses among the source's outgoing edges whose
 * target is the next node. The choice is the first such edge, the first passing a priority check,
 * every one passing it (which multiplies the number of paths), or the one with the highest
 * priority. A node path with zero or one node yields no edges.
 */
package norreto.paper_algorithms.generator_utils;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norreto.paper_algorithms.Path;

import structure.GraphModelCore;
import structure.Priority;

import utils.PriorityUtils;

public class TransformationUtils {
	
	/**
	 * For each pair, the first matching edge in getOutgoingEdges order is added. A pair with no
	 * connecting edge adds nothing, so the result can be shorter than the node count minus one.
	 */
	public static Path convertNodePathToEdgesPath(Path nodesPath,
			GraphModelCore model) {
		
		Iterator<mxICell> iterator = nodesPath.getPathSteps().iterator();
		Path path = new Path();
		
		if (iterator.hasNext()) {
			
			mxICell source = iterator.next();
			mxICell destination = null;

			while (iterator.hasNext()) {
				
				destination = iterator.next();
				Object[] outgoing = model.getOutgoingEdges(source);
				
				for (int i = 0; i < outgoing.length; i++) {

					mxICell edge = (mxICell) outgoing[i];
					mxICell next = edge.getTerminal(false);
					
					if (next.equals(destination)) {
						
						path.add(edge);
						break;
					}

				}
				source = destination;
			}
		}
		
		return path;
	}
	
	/**
	 * Reads the steps back to front into a new Path.
	 */
	public static Path reversePath(Path path) {
		
		List<mxICell> steps = path.getPathSteps();
		Path reverse = new Path();

		for (int i = steps.size() - 1; i >= 0; i--) {

			reverse.add(steps.get(i));
		}
		
		return reverse;
	}
	
	/**
	 * Same reversal for the nanliimplementation Path, using its size, get and extendPath.
	 */
	public static norreto.paper_algorithms.nanliimplementation.Path reversePath(
			norreto.paper_algorithms.nanliimplementation.Path path) {
		
		norreto.paper_algorithms.nanliimplementation.Path reverse = 
				new norreto.paper_algorithms.nanliimplementation.Path();

		for (int i = path.size() - 1; i >= 0; i--) {

			reverse.extendPath(path.get(i));
		}
		
		return reverse;		
	}
	
	public static Path convertNodePathToEdgesPathWithRespectToPriorities(
			Path nodesPath, GraphModelCore graphModelCore, 
			Priority lowestPriority, Priority defaultPriority) {
		
		Iterator<mxICell> iterator = nodesPath.getPathSteps().iterator();
		Path path = new Path();
		
		if(iterator.hasNext()){
			
			mxICell source = iterator.next();
			mxICell destination = null;
			mxICell choosenEdge = null;
			
			while(iterator.hasNext()){
				
				destination = iterator.next();
				// Resetting per pair means a pair with no connecting edge adds null, not the
				// previous pair's edge.
				choosenEdge = null;
				Object[] outgoing = graphModelCore.getOutgoingEdges(source);
				
				for(int i = 0; i < outgoing.length; i++){
					
					mxICell edge = (mxICell) outgoing[i];
					mxICell next = edge.getTerminal(false);
					
					Priority edgePriority = PriorityUtils.getPriority(edge, defaultPriority); 
					
					// The first connecting edge is kept as a fallback. The first connecting edge
					// accepted by checkPriority against lowestPriority replaces it and ends the
					// scan.
					if(next.equals(destination)){
						//if many edges after each other
						if(choosenEdge == null){
							
							choosenEdge = edge;
						}
						// if the edge has the required priority, take it and stop
						if(PriorityUtils.checkPriority(edgePriority, lowestPriority)){
							
							choosenEdge = edge;
							break;
						}
					}
				}
				path.add(choosenEdge);
				source = destination;
			}
		}
		return path;
	}
	
	/**
	 * Example: take nodes A, B, C, where edges e1 and e2 from A to B pass the check and e3 from B
	 * to C passes it. After A→B the paths are [e1] and [e2]; after B→C they are [e1,e3] and
	 * [e2,e3]. The path count is the product of the qualifying edges per pair.
	 */
	public static List<Path> convertNodePathToEdgesPathsWithRespectToPriorities(
			Path nodesPath, GraphModelCore graphModelCore, 
			Priority lowestPriority, Priority defaultPriority) {
		
		Iterator<mxICell> iterator = nodesPath.getPathSteps().iterator();
		List<Path> paths = new ArrayList<>();
		
		// The first pair seeds one new path per edge; every later pair extends each existing path.
		boolean isFirstStep = true;
		
		if(iterator.hasNext()){
			
			mxICell source = iterator.next();
			mxICell destination = null;
			mxICell defaultEdge = null;
			
			while(iterator.hasNext()){
				
				destination = iterator.next();
				defaultEdge = null;
				Object[] outgoing = graphModelCore.getOutgoingEdges(source);
				
				List<mxICell> prioritizedEdges = new ArrayList<>();
				
				for(int i = 0; i < outgoing.length; i++){
					
					mxICell edge = (mxICell) outgoing[i];
					mxICell next = edge.getTerminal(false);
					
					Priority edgePriority = PriorityUtils.getPriority(edge, defaultPriority); 
					
					if(next.equals(destination)){
						//if many edges after each other
						if(defaultEdge == null){
							
							defaultEdge = edge;
						}
						// if the edge has the required priority, keep it
						if(PriorityUtils.checkPriority(edgePriority, lowestPriority)){
							
							prioritizedEdges.add(edge);
						}
					}
				}
				// if don't has any priotitized edges between:
				if(prioritizedEdges.isEmpty()){
					// When none pass, the first connecting edge is used alone (null if none
					// connect). Each pair therefore adds at least one element and the path count
					// never drops to zero.
					prioritizedEdges.add(defaultEdge);
				}
				
				List<Path> newPaths = new ArrayList<>();
				// maybe 2 or more edges special situation
				for(mxICell edge : prioritizedEdges){
					
					// if the building path is empty
					if(isFirstStep){
						
						newPaths.add(new Path(edge));
						
						continue;
					}
					// if the path isn't empty
					for(Path path : paths){
						
						Path newPath = new Path(path);
						newPath.add(edge);
						newPaths.add(newPath);
					}
				}
				isFirstStep = false;
				// continue from the extended paths
				paths = newPaths;
				source = destination;
			}
		}
		
		return paths;
	}
	
	public static Path convertNodePathToEdgesPathWithHighestPriority(
			Path p, GraphModelCore model, Priority defaultEdgePriority) {
		
		Iterator<mxICell> iterator = p.getPathSteps().iterator();
		Path path = new Path();
		
		if(iterator.hasNext()){
			
			mxICell source = iterator.next();
			mxICell destination = null;
			// Not reset per pair, but the first connecting edge of each pair overwrites it before
			// any comparison.
			Priority choosenPriority = null;
			
			while(iterator.hasNext()){
				
				destination = iterator.next();
				mxICell choosenEdge = null;
				Object[] outgoing = model.getOutgoingEdges(source);
				
				for(int i = 0; i < outgoing.length; i++){
					
					mxICell edge = (mxICell) outgoing[i];
					mxICell next = edge.getTerminal(false);
					
					Priority edgePriority = PriorityUtils.getPriority(edge, defaultEdgePriority); 
					
					if(next.equals(destination)){
						//if many edges after each other
						if(choosenEdge == null){
							
							choosenEdge = edge;
							choosenPriority = edgePriority;
						}
						// if the edge passes the chosen priority, take it; stop at high
						if(PriorityUtils.checkPriority(edgePriority, choosenPriority)){
							
							choosenEdge = edge;
							choosenPriority = edgePriority;
							
							if(choosenPriority.equals(Priority.HIGH)){
								
								break;
							}
						}
					}
				}
				path.add(choosenEdge);
				source = destination;
			}
		}
		return path;
	}
	
}
