package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.generator_utils.RequirementsUtils;
import norreto.paper_algorithms.generator_utils.TransformationUtils;

import structure.GraphModelCore;
import structure.Priority;

/**
 * Concrete generator for the brute-force pipeline. It builds test requirements with
 * RequirementsUtils, simple or full as simpleReq says, from lowestPriority and the default edge
 * priority. It turns each chosen node path into a deque of edges, and it returns a new empty map
 * of combinations on every call.
 */
public class BruteForceSituationsGenerator extends AbstractBruteForceSituationGenerator {

	private Deque<mxICell> nodeStack;

	private List<Path> combinationsNodes;

	private Priority lowestPriority;
	private Boolean simpleReq;

	public BruteForceSituationsGenerator(GraphModelCore model, Priority defaultEdgePriority, Priority lowestPriority,
			Boolean simpleReq) {
		super(model, defaultEdgePriority);
		this.lowestPriority = lowestPriority;
		this.simpleReq = simpleReq;
	}

	@Override
	protected List<Deque<mxICell>> convertNodePathsToEdgePaths(List<Path> content) {
		List<Deque<mxICell>> testSituations = new LinkedList<>();
		for (Path p : content) {
			// Each node path is converted by TransformationUtils with the model and default
			// priority and then reversed, and its steps are copied into a LinkedList that serves
			// as the deque.
			testSituations.add(new LinkedList<>(TransformationUtils.reversePath(TransformationUtils.convertNodePathToEdgesPathWithHighestPriority(p, model, defaultEdgePriority)).getPathSteps()));
		}
		return testSituations;
	}

	@Override
	protected PathsResult generateTestRequirements() {
		// simpleReq is unboxed here, so it must not be null.
		return simpleReq ?
				new PathsResult(RequirementsUtils.generateSimpleTestRequirements(model, lowestPriority, defaultEdgePriority)):
				new PathsResult(RequirementsUtils.generateTestRequirements(model, lowestPriority, defaultEdgePriority));
	}

	@Override
	public Map<mxICell, List<Deque<mxICell>>> getCombinations() {
		return new HashMap<>();
	}

	@Override
	public void setCancelled() {
		throw new RuntimeException("Not implemented yet.");
	}
}
