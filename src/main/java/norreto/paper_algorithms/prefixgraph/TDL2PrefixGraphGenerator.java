/*
 * Runs the prefix-graph pipeline on requirements from RequirementsUtils.generateTDLRequirements
 * with argument 2, converted into the graph's Path type by GraphAdapter.toNanliPath. The edge for
 * each node pair is chosen by convertNodePathToEdgesPathWithHighestPriority using defaultPriority.
 * The result is always labelled Priority.LOW, whatever the model holds.
 */
package norreto.paper_algorithms.prefixgraph;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.generator_utils.RequirementsUtils;
import norreto.paper_algorithms.generator_utils.TransformationUtils;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestSituations;

public class TDL2PrefixGraphGenerator extends AbstractPrefixGraphGenerator {
    private Priority defaultPriority;

    public TDL2PrefixGraphGenerator(GraphModelCore model, Priority defaultPriority) {
        super(model);
        this.defaultPriority = defaultPriority;
    }

    @Override
    protected Path convertNodePathToEdgePath(Path nodePath) {
        return TransformationUtils.convertNodePathToEdgesPathWithHighestPriority(nodePath, getModel(), defaultPriority);
    }

    @Override
    protected List<norreto.paper_algorithms.nanliimplementation.Path> getTestRequirements() {
        List<norreto.paper_algorithms.Path> R 
                = RequirementsUtils.generateTDLRequirements(getModel(), 2);
        // Each requirement is converted one-for-one, so the list keeps its size and order.
        return R.stream().map(path -> GraphAdapter.toNanliPath(path)).collect(Collectors.toList());
    }

    @Override
    protected TestSituations getTestSituation(List<Deque<mxICell>> ts) {
        return new TestSituations(new HashMap<>(), ts, Priority.LOW);
    }
}
