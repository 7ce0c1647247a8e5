/*
 * Mutable holder of one value of type V; setValue replaces what getValue returns.
 */
package norreto.paper_algorithms.measuring;

public class WrapperImpl<V> implements Wrapper<V> {

	private V value;

	public WrapperImpl(V value) {
		this.value = value;
	}

	@Override
	public void setValue(V value) {
		this.value = value;
	}

	@Override
	public V getValue() {
		return value;
	}
}
