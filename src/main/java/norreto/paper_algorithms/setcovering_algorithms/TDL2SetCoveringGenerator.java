/*
 * Runs the set-covering pipeline on requirements from RequirementsUtils.generateTDLRequirements
 * with argument 2, converted to the graph's Path type. Each node pair's edge is chosen with
 * convertNodePathToEdgesPathWithHighestPriority and defaultPriority, and the result is labelled
 * Priority.LOW.
 */
package norreto.paper_algorithms.setcovering_algorithms;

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

public class TDL2SetCoveringGenerator extends AbstractSetCoveringGenerator {
    private final Priority defaultPriority;

    public TDL2SetCoveringGenerator(GraphModelCore model, boolean measureRequirementsTime, Priority defaultPriority) {
        // The caller decides whether requirement generation is measured.
        super(model, measureRequirementsTime);
        this.defaultPriority = defaultPriority;
    }

    @Override
    protected Path convertNodePathToEdgePath(Path nodePath) {
        return TransformationUtils.convertNodePathToEdgesPathWithHighestPriority(nodePath, getModel(), defaultPriority);
    }

    @Override
    public List<norreto.paper_algorithms.nanliimplementation.Path> getTestRequirements() {
        List<norreto.paper_algorithms.Path> R
                = RequirementsUtils.generateTDLRequirements(getModel(), 2);
        return R.stream().map(path -> GraphAdapter.toNanliPath(path)).collect(Collectors.toList());
    }

    @Override
    protected TestSituations getTestSituation(List<Deque<mxICell>> ts) {
        return new TestSituations(new HashMap<>(), ts, Priority.LOW);
    }

}
