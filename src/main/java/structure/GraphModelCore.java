/*
 * Bundles a Graph with a node list, an edge list and a start cell, and forwards edge queries for a
 * cell to that graph.
 */
package structure;

import com.mxgraph.model.mxICell;

import java.util.List;

public class GraphModelCore {
    private mxICell start;
    private List<mxICell> nodes;
    private List<mxICell> edges;
    private Graph graph;

    /**
     * Stores the lists as given without copying, so later changes made by the caller show through
     * getNodes and getEdges.
     */
    public GraphModelCore(Graph graph, List<mxICell> nodes, List<mxICell> edges, mxICell start) {
        this.graph = graph;
        this.start = start;
        this.nodes = nodes;
        this.edges = edges;
    }

    /**
     * Asks whichever graph is current, so after setGraph the same cell is looked up in the new
     * graph.
     */
    public Object[] getOutgoingEdges(mxICell cell) {
        return graph.getOutgoingEdges(cell);
    }

    public Object[] getIncomingEdges(mxICell cell) {
        return graph.getIncomingEdges(cell);
    }

    public Graph getGraph() {
        return graph;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }

    public mxICell getStart() {
        return start;
    }

    public void setStart(mxICell start) {
        this.start = start;
    }

    public List<mxICell> getNodes() {
        return nodes;
    }

    public void setNodes(List<mxICell> nodes) {
        this.nodes = nodes;
    }

    public List<mxICell> getEdges() {
        return edges;
    }

    public void setEdges(List<mxICell> edges) {
        this.edges = edges;
    }
}
