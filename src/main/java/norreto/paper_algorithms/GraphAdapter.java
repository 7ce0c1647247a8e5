/*
 * Converts a graph model into the graph type of the nanliimplementation package, and turns
 * generated test requirements into that package's paths. from writes the model as text: one line
 * per connected ordered node pair, plus a space-separated list of nodes without outgoing edges. It
 * passes both, with the start node's value, to GraphUtil.readGraph. getRequirements runs one of
 * the two RequirementsUtils generators and maps each resulting Path through toNanliPath, which
 * keeps only each step's value.
 */
package norreto.paper_algorithms;

import com.mxgraph.model.mxICell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import norreto.paper_algorithms.generator_utils.RequirementsUtils;
import norreto.paper_algorithms.nanliimplementation.Graph;
import norreto.paper_algorithms.nanliimplementation.GraphUtil;
import norreto.paper_algorithms.nanliimplementation.Node;

import structure.GraphModelCore;
import structure.Priority;

public class GraphAdapter {

	public static Graph from(GraphModelCore graphModelCore) {
		System.out.println(" generating oxygen graph to nan-li graph.");

		mxICell start = graphModelCore.getStart();

		List<mxICell> nodes = graphModelCore.getNodes();
		String nodePairs = "";
		String endNodes = "";
		for (mxICell n : nodes) {
			for (mxICell c : nodes) {
				if (n == c ) continue;
				// Two distinct nodes count as connected when some outgoing edge of n is also an
				// incoming edge of c. Parallel edges still give one line, and self-loops are
				// skipped by the check above. For edges A to B and B to C this builds "A B\nB
				// C\n".
				if (!Collections.disjoint(Arrays.asList(graphModelCore.getOutgoingEdges(n)), Arrays.asList(graphModelCore.getIncomingEdges(c)))){
					nodePairs += n.getValue() + " " + c.getValue();
					nodePairs += "\n";
				}
				
			}
		}

		System.out.println("Pairs of nodes conected by edge" + nodePairs);

		for (mxICell n : nodes) {
			// Nodes with no outgoing edges are the end nodes, joined by single spaces with no
			// leading space, for example "C D".
			if (graphModelCore.getOutgoingEdges(n).length == 0) {
				if (endNodes.isEmpty())
					endNodes += n.getValue();
				else
					endNodes += " " + n.getValue();
			}
		}

		System.out.println(" end nodes : " + endNodes);
		return GraphUtil.readGraph(nodePairs, start.getValue().toString(), endNodes);
	}

	
	public static List<norreto.paper_algorithms.nanliimplementation.Path> getRequirements(GraphModelCore pctGraph,
                                                                                                        Priority lowestPriority,
                                                                                                        Priority defaultPriority,
                                                                                                        boolean simpleReq) {
		// Path here is this package's Path; simpleReq chooses between the simple and the full
		// requirement generator, both given the same two priorities.
		List<Path> paths = (simpleReq
				? RequirementsUtils.generateSimpleTestRequirements(pctGraph, lowestPriority, defaultPriority)
				: RequirementsUtils.generateTestRequirements(pctGraph, lowestPriority, defaultPriority));

		return paths.stream().map(GraphAdapter::toNanliPath).collect(Collectors.toList());
	}

	public static norreto.paper_algorithms.nanliimplementation.Path toNanliPath(Path path){

		List<Node> nodes = path.getPathSteps().stream().map(s -> new Node(s.getValue())).collect(Collectors.toList());
		return new norreto.paper_algorithms.nanliimplementation.Path(nodes);
	}

}
