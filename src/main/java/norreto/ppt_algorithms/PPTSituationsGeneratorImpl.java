/*
 * Chooses the next test situation as the path covering the most uncovered combinations, with the
 * shorter path winning a tie, and times the selection with Stopwatches.
 */
package norreto.ppt_algorithms;

import com.mxgraph.model.mxICell;

import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import norreto.paper_algorithms.measuring.Stopwatches;

import structure.GraphModelCore;
import structure.Priority;
import structure.PriorityLevel;

public class PPTSituationsGeneratorImpl extends AbstractPPTSituationsGenerator {

	private static final Logger LOG = LogManager.getLogger();

	public PPTSituationsGeneratorImpl(GraphModelCore model, int tdl, PriorityLevel pl, Priority defaultPriority){
		super(model, tdl, pl, defaultPriority);
	}

	@Override
	protected Deque<mxICell> selectMostExpensivePath(Collection<Deque<mxICell>> paths) throws Exception {
		// The timed span covers scoring and pruning but not the final log or the throw.
		Stopwatches.getInsatnce().start();
		int oldSize = paths.size();
		LOG.info("SELECT MOST EXPENSIVE PATH FROM " + oldSize + " PATHS");
		Deque<mxICell> bestPath = null;
		int bestNumberOfPrioCombinations = 0;
		for (Iterator<Deque<mxICell>> pathIterator = paths.iterator(); pathIterator.hasNext();) {
			Deque<mxICell> path = pathIterator.next();
			int numberOfPrioCombinations = countPrioCombinations(path);

			if (bestPath == null) {
				bestNumberOfPrioCombinations = numberOfPrioCombinations;
				bestPath = path;
			} else if (bestNumberOfPrioCombinations < numberOfPrioCombinations) {
				bestNumberOfPrioCombinations = numberOfPrioCombinations;
				bestPath = path;
			} else if (bestNumberOfPrioCombinations == numberOfPrioCombinations && bestPath.size() > path.size()) {
				bestNumberOfPrioCombinations = numberOfPrioCombinations;
				bestPath = path;
			}

			// Paths scoring zero are removed from the caller's collection through the iterator;
			// the log reports how many were removed.
			if (numberOfPrioCombinations == 0) {
				pathIterator.remove();
			}
		}
		Stopwatches.getInsatnce().stop();
		if (bestPath != null) {
			LOG.info("MOST EXPENSIVE PATH HAS " + bestNumberOfPrioCombinations + " PRIO COMBINATIONS AND " + bestPath.size()
					+ " STEPS. " + (oldSize - paths.size()) + " PATHS REMOVED.");
			return bestPath;
		}
		else
		{
			// Thrown only when paths was empty.
			throw new Exception("No most expensive path");
		}
	}

}
