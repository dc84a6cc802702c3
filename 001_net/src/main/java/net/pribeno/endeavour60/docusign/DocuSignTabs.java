/*
 * Builds the Tabs for a DocuSign signer from field-definition documents in the
 * "(DocuSignFieldsByForm)" view, in the category of a print form's DocID. addPrintForm walks that
 * category and keeps the entries isActive accepts for the signer type. getTab turns each kept
 * entry into a typed tab, with its value resolved by getDefaultValue against an optional source
 * document. Tabs build up in one instance, so calling addPrintForm for several forms gathers all
 * their tabs, which getTabs returns.
 */
package net.pribeno.endeavour60.docusign;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.docusign.json.CompanyTab;
import net.pribeno.endeavour60.docusign.json.DateSignedTab;
import net.pribeno.endeavour60.docusign.json.DateTab;
import net.pribeno.endeavour60.docusign.json.DocuSignTab;
import net.pribeno.endeavour60.docusign.json.FullNameTab;
import net.pribeno.endeavour60.docusign.json.InitialHereTab;
import net.pribeno.endeavour60.docusign.json.NumberTab;
import net.pribeno.endeavour60.docusign.json.SignHereTab;
import net.pribeno.endeavour60.docusign.json.Tabs;
import net.pribeno.endeavour60.docusign.json.TextTab;
import net.pribeno.endeavour60.docusign.json.TitleTab;
import net.pribeno.endeavour60.util.EndeavourDates;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Builds the DocuSign tabs object from the fields of print forms.<br>
 *
 */
public class DocuSignTabs implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An entry counts as active only when its "$4" column, truncated to an int, equals exactly
	 * this value.
	 */
	private static final int TAB_ACTIVE = 82;
	/**
	 * Shared by every addPrintForm call on this instance; each call appends to it and never clears
	 * it.
	 */
	private final Tabs tabs = new Tabs();
	
	/**
	 * Creates the tabs of a print form.
	 * @param printFormDoc - printform document
	 * @param signerType - signerType enumeration name
	 */
	public DocuSignTabs(Document printFormDoc, String signerType) {
		// valueOf needs the exact constant name and throws IllegalArgumentException otherwise;
		// with a null source, default values are used literally.
		addPrintForm(printFormDoc, null, SignerType.valueOf(signerType));
	}
	
	/**
	 * Creates the tabs of a print form, taking default values from a source document.
	 * @param printFormDoc - printform document
	 * @param source - document providing the default values
	 * @param signerType - signerType enumeration name
	 */
	public DocuSignTabs(Document printFormDoc, Document source, String signerType) {
		addPrintForm(printFormDoc, source, SignerType.valueOf(signerType));
	}
	
	public DocuSignTabs() {
	}

	/**
	 * Adds the active tabs of a print form for the given signer type.<br>
	 * The fields are read from the "(DocuSignFieldsByForm)" view, categorized by the print form's DocID.
	 * @param printFormDoc - printform document
	 * @param source - document providing the default values
	 * @param signerType - signerType enumeration
	 * @return this object
	 */
	public DocuSignTabs addPrintForm(Document printFormDoc, Document source, SignerType signerType) {
		String docId = printFormDoc.getItemValueString("DocID");
		Database db = printFormDoc.getParentDatabase();
		View view = db.getView("(DocuSignFieldsByForm)");
		view.setAutoUpdate( false );
		// The navigator covers only the entries filed under the category equal to this form's
		// DocID.
		ViewNavigator viewNav = view.createViewNavFromCategory( docId );
		viewNav.setCacheGuidance( 400 );
		
		for( ViewEntry viewEntry : viewNav ) {
			// Any exception while checking, loading or building one entry drops just that entry;
			// the loop goes on with the next one.
			try {
				if( isActive(viewEntry, signerType) ) {
					Document doc = viewEntry.getDocument();
					DocuSignTab tab = getTab(doc, source);
					tabs.addTab(tab);
				}
			} catch( @SuppressWarnings("unused") Exception e ) {
				// entries that fail are skipped
			}
		}
		return this;
	}
	
	public static boolean isActive( final ViewEntry field, final SignerType signer ) {
		int activeCol;
		try { 
			// A value such as 82.0 becomes 82 through intValue; a missing or non-numeric value
			// throws, falls back to 0 and makes the entry inactive.
			Double activeObj = field.getColumnValue("$4", Double.class);
			activeCol = activeObj.intValue();
		} catch( @SuppressWarnings("unused") Exception e ) {
			activeCol = 0;
		}
		boolean active = activeCol == TAB_ACTIVE;
		// A null signer skips the recipient check; otherwise the Recipient column must equal the
		// constant's name exactly, e.g. "External".
		if( signer != null ) {
			String recipient = field.getColumnValue("Recipient", String.class);
			active = active && signer.name().equals( recipient );
		}
		return active;
	}
	
	public static DocuSignTab getTab(final Document field, Document source) {
		TabType type = TabType.fromText( field.getItemValueString("Type") );
		String tabName 		= field.getItemValueString("Name");
		String anchorText 	= field.getItemValueString("AnchorText");
		String defaultValue	= getDefaultValue(source, type, field.getItemValueString("DefaultValue"));
		// Only an exact "Yes" in Editable gives "false"; any other text, including empty or "yes",
		// locks the tab.
		String locked 		= "Yes".equals( field.getItemValueString("Editable") ) ? "false" : "true";
		
		DocuSignTab tab;
		// Only Company, Date, Number and Text tabs get a locked flag and a value; the other types
		// take just the anchor and the name, and an unmatched type yields null.
		switch (type) {
		case Company: {
			tab = CompanyTab.createTab(anchorText, tabName);
			tab.setLocked(locked);
			tab.setValue(defaultValue );
			break;
		}
		case Date: {
			tab = DateTab.createTab(anchorText, tabName);
			tab.setLocked(locked);
			tab.setValue(defaultValue );
			break;
		}
		case Date_Signed: {
			tab = DateSignedTab.createTab(anchorText, tabName);
			break;
		}
		case Full_Name: {
			tab = FullNameTab.createTab(anchorText, tabName);
			break;
		}
		case Initial_Here: {
			tab = InitialHereTab.createTab(anchorText, tabName);
			break;
		}
		case Number: {
			tab = NumberTab.createTab(anchorText, tabName);
			tab.setLocked(locked);
			tab.setValue(defaultValue );
			break;
		}
		case Sign_Here: {
			tab = SignHereTab.createTab(anchorText, tabName);
			break;
		}
		case Text: {
			tab = TextTab.createTab(anchorText, tabName);
			tab.setLocked(locked);
			tab.setValue(defaultValue );
			break;
		}
		case Title: {
			tab = TitleTab.createTab(anchorText, tabName);
			break;
		}
		default:
			tab = null;
			break;
		}
		return tab;
	}

	public static String getDefaultValue(final Document doc, final TabType type, final String defaultValue) {
		// A null or empty default gives "" for every type, whether or not a source document is
		// given.
		if( defaultValue == null || "".equals(defaultValue) ) {
			return "";
		}
		if( doc == null ) {
			// no source document: use the literal default value
			return defaultValue;
		}
		// The default text is treated as an item name on the source; when no such item exists, the
		// text itself is returned, e.g. "N/A" stays "N/A".
		if( doc.hasItem(defaultValue) ) {
			String value;
			switch( type ) {
			case Company:
				value = doc.getItemValueString( defaultValue );
				break;
			// Only the item's first value is used; a DateTime or Date becomes a local date in the
			// JVM's default zone before US_DATE formats it, and a missing value gives "".
			case Date:
				// Thread-safe
				 DateTimeFormatter dtf = EndeavourDates.US_DATE;
				 List<Object> dateObjList = doc.getItemValue( defaultValue );
				 Object dateObj = (dateObjList != null && !dateObjList.isEmpty()) ? dateObjList.get(0) : null;
				 if( dateObj instanceof DateTime ) {
					 ZoneId defaultZone = Objects.requireNonNull(ZoneId.systemDefault());
					 LocalDate date = ((DateTime)dateObj).toJavaDate().toInstant().atZone(defaultZone).toLocalDate();
					 value = dtf.format( date );
				 } else if( dateObj instanceof Date ) {
					 ZoneId defaultZone = Objects.requireNonNull(ZoneId.systemDefault());
					 LocalDate date = ((Date)dateObj).toInstant().atZone(defaultZone).toLocalDate();
					 value = dtf.format( date );
				 } else if( dateObj == null ) {
					 value = "";
				 } else {
					 // Maybe it's a string
					 String dateText = dateObj.toString();
					 if( "".equals(dateText) ) {
						 return "";
					 } else {
						 // Text that does not match US_DATE throws DateTimeParseException out of
						 // this method; through getTab, addPrintForm catches it and drops that
						 // entry.
						 LocalDate date = LocalDate.parse( dateText, dtf );
						 value = dtf.format( date );
					 }
				 }
				break;
			case Number:
				// Thread-safe
				 DecimalFormat df = new DecimalFormat("#,##0.00;-#,##0.00"); 
				 value = df.format( doc.getItemValueDouble( defaultValue ) );
				break;
			case Text:
				value = doc.getItemValueString( defaultValue );
				break;
			// A type outside the four valued ones, e.g. Sign_Here, gives "" even when the named
			// item exists.
			default:
				value = "";
			}
			return value;
		}
		return defaultValue;
	}
	
	/**
	 * @return {@link #tabs}
	 */
	public Tabs getTabs() {
		return tabs;
	}
}
