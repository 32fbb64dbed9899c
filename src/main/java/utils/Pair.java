package utils;

import java.io.Serializable;
import java.util.Objects;

/**
 * An ordered pair of values, used as a map key for source-destination pairs, so equality and
 * hashing follow both values.
 */
public class Pair<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	private T _first;
	private T _second;

	public Pair(T first, T second) {
		_first = first;
		_second = second;
	}

	public T getFirst() {
		return _first;
	}

	public T getSecond() {
		return _second;
	}

	@Override
	public boolean equals(Object o) {
		// Pairs of any element type compare equal when their values are equal.
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?> other = (Pair<?>) o;
		// Objects.equals lets either value be null.
		return Objects.equals(_first, other._first) && Objects.equals(_second, other._second);
	}

	@Override
	public int hashCode() {
		// Uses the same two values as equals, so equal pairs hash alike.
		return Objects.hash(_first, _second);
	}
}
