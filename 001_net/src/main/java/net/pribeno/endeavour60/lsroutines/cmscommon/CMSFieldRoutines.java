package net.pribeno.endeavour60.lsroutines.cmscommon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;

/**
 * Enum with no constants, so it cannot be instantiated and serves only as a holder for static
 * routines.
 */
public enum CMSFieldRoutines {
	;

	/**
	 * Adds the String value to the list item, if it isn't already present.
	 * 
	 * @param document      A valid Document object; must not be null.
	 * @param fieldName     The name of the Item field.
	 * @param newEntry      The new String to add to the list.
	 * 
	 * @return A boolean; true if the new String was added and false if it
	 *         was empty or already present.
	 */
	public static boolean addToListField(final Document document, final String fieldName, final String newEntry) {
		boolean bResult = true;
		
		// The empty check comes before the null check on the document, so an empty entry returns
		// false even when the document is null.
		if (EndeavourStrings.isEmpty(newEntry)) {
			return false;
		}
		
		Objects.requireNonNull(document);
		
		if (EndeavourDominoUtil.hasItem(document, fieldName)) {
			List<String> itemList = NullUtil.getItemValues(document, NullUtil.toString(fieldName), String.class);

			// An item that exists but holds no values is overwritten with the single entry rather
			// than appended to.
			if ((itemList == null) || (itemList.isEmpty())) {
				document.replaceItemValue(fieldName, newEntry);
			} else {
				// Matching is exact and case-sensitive; any duplicates already in the item are
				// left as they are.
				if (itemList.contains(newEntry)) {
					bResult = false;
				} else {
					itemList.add(newEntry);
					// The whole list is written back, so the item becomes a multi-value text list.
					document.replaceItemValue(fieldName, itemList);
				}
			}
		} else {
			document.replaceItemValue(fieldName, newEntry);
		}
		
		return bResult;
	}
	
	/**
	 * Appends additional data to an existing field value.
	 * 
	 * @param doc        The Document to check.
	 * @param fieldName  The field being appended to.
	 * @param value      The new value to append.
	 * @return true if the value was written; false if the value is null.
	 */
	public static boolean appendTextToField(final Document doc, final String fieldName, final String value) {
		// Only null is rejected; an empty string is still written or appended.
		if (value == null) {
			return false;
		}

		Item item = doc.getFirstItem(fieldName);

		// An absent item is created with the single value; an existing one gets the value added to
		// its text list.
		if (item == null) {
			doc.replaceItemValue(fieldName, value);
		} else {
			item.appendToTextList(value);
		}

		return true;
	}

	/**
	 * Removes all embedded objects and text from the RichText field.
	 * @param document    The Document to be edited.
	 * @param fieldName   The field label to be emptied.
	 */
	public static void removeRichTextField(final Document document, final String fieldName) {
		try {
			if (EndeavourDominoUtil.hasItem(document, fieldName)) {
				Item item = document.getFirstItem(fieldName);

				// Embedded objects are removed only from rich text items; an item of any other
				// type is simply overwritten.
				if (item.getTypeEx() == Item.Type.RICHTEXT) {
					RichTextItem rtItem = (RichTextItem) document.getFirstItem(fieldName);
					@SuppressWarnings("unchecked")
					Vector<EmbeddedObject> vAttachments = rtItem.getEmbeddedObjects();

					for (EmbeddedObject emObj : vAttachments) {
						emObj.remove();
					}
				}
				
				// The item is set to an empty string rather than removed, so it still exists
				// afterwards.
				document.replaceItemValue(fieldName, "");
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so the caller cannot tell whether the field was
			// cleared.
			EndeavourUtil.logException(e);
		}
	}
	
	/**
	 * Determines if the current user has a specified role on a particular
	 * Database.
	 * @param databaseKey	The DbKey object representing the database to check.
	 * @param role	The role to query.
	 * @return	A boolean value, true if the user has the requested Role; otherwise, false.
	 */
	public static boolean hasRole(final DbKey databaseKey, final @NonNull ACLRole role) {
		Database db = databaseKey.getDatabase();
		// Roles are looked up for the name held by RoutineContext.
		List<String> userRoles = db.queryAccessRoles(RoutineContext.getUserName());
		return userRoles.contains(role.getRoleValue());
	}
	
	/**
	 * Determines if the current user has any of the specified roles on a particular
	 * Database.
	 * @param databaseKey	The DbKey object representing the database to check.
	 * @param roleList	The roles to query.
	 * @return	A boolean value, true if the user has at least one of the requested roles; otherwise, false.
	 */
	public static boolean hasAnyRole(final DbKey databaseKey, final @NonNull List<ACLRole> roleList) {
		Database db = databaseKey.getDatabase();
		List<String> userRoles = db.queryAccessRoles(RoutineContext.getUserName());		
		List<String> roleListText = roleList.stream().map(ACLRole::getRoleValue).collect(Collectors.toList());
		
		// An empty role list gives false here.
		return roleListText.stream().anyMatch(role -> userRoles.contains(role));
	}
	
	/**
	 * Determines if the current user has all of the specified roles on a particular
	 * Database.
	 * @param databaseKey	The DbKey object representing the database to check.
	 * @param roleList	The roles to query.
	 * @return	A boolean value, true if the user has all of the requested roles; otherwise, false.
	 */
	public static boolean hasAllRoles(final DbKey databaseKey, final @NonNull List<ACLRole> roleList) {
		Database db = databaseKey.getDatabase();
		List<String> userRoles = db.queryAccessRoles(RoutineContext.getUserName());
		List<String> roleListText = roleList.stream().map(ACLRole::getRoleValue).collect(Collectors.toList());
		
		// An empty role list gives true here, because allMatch holds on no elements.
		return roleListText.stream().allMatch(role -> userRoles.contains(role));
	}
	
	/**
	 * Returns the proper case form of an input String.
	 * 
	 * @param sSource   The input String
	 * @return A String with proper capitalization of the input string, or null on error.
	 */
	public static String pCaseCaps(final String sSource) {
	    // This list contains exception words, which stay lower case when otherwise the regular routine
	    // would have these start with an initial capital letter.
	    List<String> sExceptionList = Arrays.asList("a", "an", "at", "in", "of", "on", "to", "and", "the", "with");

	    String sNewWord;
	    
	    String sProperCase = null;

	    List<String> sNewWords = new ArrayList<String>();

	    List<String> sNewLines = new ArrayList<String>();

	    String sFirstLetter = "";

	    // Any exception, including a null source, makes the method return null.
	    try {
	        // Runs of CR and LF split the text into lines, so line breaks come back as single "\n"
	        // and blank lines disappear.
	        List<String> vLineList = Arrays.asList(sSource.split("[\\r\\n]+"));

	        // Search the passed in string for words to check...
	        for (String sLine : vLineList) {
	        	List<String> vWordList = Arrays.asList(sLine.split(" "));
	        	sNewWords.clear();
	        	
	            for (String sWord : vWordList) {
	                // Exception words are matched case-insensitively and forced to lower case,
	                // e.g. "THE" becomes "the".
	                int vPos = sExceptionList.indexOf(sWord.toLowerCase());
	                if (vPos == -1) {
	                    // Not an exception word: capitalize the first letter, keep the rest.
	                    sNewWord = sWord.isEmpty() ? sWord : sWord.substring(0, 1).toUpperCase() + sWord.substring(1);

	                } else {
	                    sNewWord = sWord.toLowerCase(); // Make it lower case word
	                }

	                sNewWords.add(sNewWord); // Add new word to list
	            }

	            sNewLines.add(String.join(" ", sNewWords));
	        }

	        sProperCase = String.join("\n", sNewLines);

	        // Capitalize the first letter of the resulting first word
	        sFirstLetter = sProperCase.substring(0, 1);
	        if (!sFirstLetter.equals(sFirstLetter.toUpperCase())) {
	            sProperCase = sFirstLetter.toUpperCase() + sProperCase.substring(1);
	        }

	    } catch (Exception e) {
	    	EndeavourUtil.logException(e);
	        sProperCase = null;
	    }

	    return sProperCase;
	}

	/**
	 * Converts a number to a properly formatted currency BigDecimal.
	 *
	 * @param amount  double
	 * @return formatted BigDecimal
	 */
	public static @NonNull BigDecimal valCur(final double amount) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes 0.1 and not its binary
		// expansion.
		return EndeavourUtil.getCurrency(BigDecimal.valueOf(amount));
	}
	
	/**
	 * Passes the contents of a specified field to the valCur(double) method. 
	 * @param doc Document to search.
	 * @param fieldName The field name to be searched.
	 * @return The currency value of the field. 
	 */
	public static @NonNull BigDecimal valCur(final Document doc, final String fieldName) {
		return valCur(doc.getItemValueDouble(fieldName));
	}
	
	public static char firstLetter(String value, final char defaultChar) {
		// A null or empty value yields defaultChar.
		return EndeavourStrings.isEmpty(value) ? defaultChar : value.charAt(0);
	}
	
	public static double getPercentComplete(final BigDecimal invoiceAmount, final BigDecimal amount) {
		// Defaults to two decimal places of the fraction.
		return getPercentComplete(invoiceAmount, amount, 2);
	}
	
	public static double getPercentComplete(final BigDecimal invoiceAmount, final BigDecimal amount, final int precision) {
		// A zero total returns 0.0 before any division. equals also compares scale, so zero is
		// first set to the amount's scale, e.g. 0.00 matches 0.00.
		if (BigDecimal.ZERO.setScale(amount.scale()).equals(amount)) {
			return 0.0;
		}
		
		BigDecimal valueCalc;
		BigDecimal totalCalc;

		// Both negative: compare magnitudes. Only one negative: report 0.0.
		if ((invoiceAmount.compareTo(BigDecimal.ZERO) < 0)
				&& (amount.compareTo(BigDecimal.ZERO) < 0)) {
			// Both are negative, so just use the positive amounts for the calculation
			valueCalc = invoiceAmount.abs();
			totalCalc = amount.abs();
		} else if ((invoiceAmount.compareTo(BigDecimal.ZERO) < 0)
				|| (amount.compareTo(BigDecimal.ZERO) < 0)) {
			// Only one of them is negative; just return 0% complete
			return 0.0;
		} else {
			valueCalc = invoiceAmount;
			totalCalc = amount;
		}
		
		// An invoice amount at or above the total is capped at 1.0.
		if (valueCalc.compareTo(Objects.requireNonNull(totalCalc)) >= 0) {
			return 1D;
		} else {
			// The fraction is divided with twice the precision, then rounded: 1/3 at precision 2
			// gives 0.3333 and then 0.33.
			BigDecimal percent = valueCalc.divide(totalCalc, precision * 2, RoundingMode.HALF_UP).setScale(precision, RoundingMode.HALF_UP);
			
			// It may be very little, but may actually not be completely done (99%), 
			// so prevent this from showing entirely done in this case.
			if ((BigDecimal.ONE.setScale(percent.scale()).equals(percent))
					&& (!valueCalc.equals(totalCalc))) {
				return BigDecimal.valueOf(0.99D).setScale(precision, RoundingMode.HALF_UP).doubleValue();
			} else {
				return percent.doubleValue();
			}
		}
	}


}
