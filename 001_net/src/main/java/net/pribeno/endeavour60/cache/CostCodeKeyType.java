package net.pribeno.endeavour60.cache;

/**
 * The kind of key for a cost code list: a project number, a contract doc Id or the master records.
 */
public enum CostCodeKeyType {
	/**
	 * Keys of this type are loaded by the category in the project view.
	 */
	PROJECT_NO,			// Cost codes used in a particular project
	CONTRACT_DOCID,		// Cost codes used in a specific contract
	MASTER_RECORDS;		// Master cost code list
}
