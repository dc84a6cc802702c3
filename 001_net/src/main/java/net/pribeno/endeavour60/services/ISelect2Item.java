package net.pribeno.endeavour60.services;

/**
 * Interface to specify a Select2 Item
 */
public interface ISelect2Item {
	
	/**
	 * Converts this object to the Select2 data representation.
	 */
	Select2Item toSelect2Item();

}
