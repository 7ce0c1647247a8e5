/*
 * Holds one settable value; BFSCheckMultiplePrioritizedEdges keeps per-destination counters in it.
 */
package norreto.paper_algorithms.measuring;

public interface Wrapper<V> {
	
	public void setValue(V value);
	public V getValue();

}
