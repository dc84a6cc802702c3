package net.pribeno.endeavour60.reportingservices.birt;

/**
 * One column of a BirtDataSet: the property name and the BIRT type it maps to.
 */
class BirtProperty {
	/**
	 * Both fields are set once in the constructor and never checked for null.
	 */
	private final String name;
	private final DataType dataType;

	BirtProperty(final String name, final DataType dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() {
		return this.name;
	}

	public DataType getDataType() {
		return this.dataType;
	}
}
