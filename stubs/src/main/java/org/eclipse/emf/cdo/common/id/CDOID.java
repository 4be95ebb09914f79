package org.eclipse.emf.cdo.common.id;

/**
 * Stand-in for CDO's object id: a long, made by {@link CDOIDUtil#createLong(long)}.
 */
public final class CDOID implements Comparable<CDOID> {

	final long value;

	CDOID(long value) {
		this.value = value;
	}

	@Override
	public int compareTo(CDOID other) {
		return Long.compare(value, other.value);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CDOID && ((CDOID) other).value == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String toString() {
		return "L" + value;
	}
}
