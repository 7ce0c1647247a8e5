/*
 * Declares the graph operations the program uses, in terms of JGraphX stylesheet and event types:
 * inserting, adding and removing cells, reading child cells and vertices and incoming, outgoing or
 * all edges, styling, refreshing, event listeners and access to a GraphModel.
 */
package structure;

import com.mxgraph.util.mxEventSource;
import com.mxgraph.view.mxStylesheet;

public interface Graph {
    void setDefaultLookAndFeel();

    Object[] getChildCells(Object parent);

    Object getDefaultParent();

    Object[] getChildVertices(Object parent);

    Object[] removeCells(Object[] cells);

    mxStylesheet getStylesheet();

    Object getCurrentRoot();

    void refresh();

    Object[] getIncomingEdges(Object vertex);

    Object[] getOutgoingEdges(Object vertex);

    Object[] getAllEdges(Object[] vertices);

    Object insertVertex(
            Object parent, String id, Object value,
            double x, double y, double width, double height, String style
    );

    Object insertEdge(Object parent, String id, Object value, Object source, Object target,
                      String style);

    /**
     * Same as the six-argument insertEdge but without a style string.
     */
    Object insertEdge(Object parent, String id, Object value, Object source,
                      Object target);

    Object addCell(Object cell);

    void addListener(String eventName, mxEventSource.mxIEventListener listener);

    GraphModel getGraphModel();
}
