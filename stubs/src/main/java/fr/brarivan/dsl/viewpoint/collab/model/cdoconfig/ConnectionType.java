package fr.brarivan.dsl.viewpoint.collab.model.cdoconfig;

/**
 * Stand-in for the collab model's connection type enumeration (EMF style): only the types that the
 * stand-in connector can open.
 */
public enum ConnectionType {
	TCP(0, "tcp");

	private final int value;

	private final String literal;

	ConnectionType(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/**
	 * @return the connection type with this literal, or null
	 */
	public static ConnectionType get(String literal) {
		for (ConnectionType type : values()) {
			if (type.literal.equals(literal)) {
				return type;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getLiteral() {
		return literal;
	}
}
