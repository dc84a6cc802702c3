package net.pribeno.endeavour60.forms.orgdb;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

/**
 * Scope enum is used for contacts and organizations. It enables restriction of read access, so that
 * only selected individuals who have the author field or the ReaderList can read the document. The
 * author and the ReaderList are also granted Editor access for each document with a Private scope.
 */
public enum Scope implements DominoItemValueEnum<Scope>, SelectItemEnum<Scope> {
	
	/**
	 * The first argument is the stored item value, separate from the constant name.
	 */
	Public("Public", "Scope.public"),
    Private("Private", "Scope.private");
	
    private String value;
	private String labelKey;

    Scope(String value, String labelKey) {
        this.value = value;
        this.labelKey = labelKey;
    }

    /**
     * Assign read access and author access fields for the document.
     *
     * @param doc is the Document instance to be updated. It must not be null.
     */
    public void writeAccessFields(Document doc) {
        // Private scope writes Readers and Editors fields; Public removes them, leaving access to
        // the database defaults.
        if (this == Scope.Private) {
        	String author = doc.getItemValueString("Author");
        	List<String> readerList = NullUtil.getItemValues(doc, "ReaderList", String.class);
            Set<String> readerSet = new HashSet<>();
            // Author and every ReaderList entry can read; [Administrator] is always a reader.
            readerSet.add(author);
            readerSet.addAll(readerList);
            readerSet.add("[Administrator]");
            Set<String> editorSet = new HashSet<>();
            editorSet.add(author);
            editorSet.addAll(readerList);      // ReaderList has read and edit access
            // These two roles go into editorSet, so Editors holds the author, ReaderList and
            // both roles.
            editorSet.add("[Administrator]");
            editorSet.add("[Editor]");
            // The flag marks each item as a Readers or Authors field, so the values take part in
            // access control rather than being plain text.
            doc.replaceItemValue("Readers", new Vector<>(readerSet)).setReaders(true);
            doc.replaceItemValue("Editors", new Vector<>(editorSet)).setAuthors(true);
        } else {
            doc.removeItem("Readers");
            doc.removeItem("Editors");
        }
    }

	/**
	 * Get the user language dependent label from the resource localized strings table.
	 */
	@Override
	public String getLabel() {
		return SelectItemEnum.super.getLabel();
	}

	@Override
	public SelectOption toSelectOption() {
		return SelectItemEnum.super.toSelectOption();
	}
	
	/**
	 * Returns this item's label key string for the localized strings table.
	 */
	@Override
	public String getLabelKey() { return labelKey; }
	
	/**
	 * Returns the default Enum constant.
	 */
	@Override
	public Scope getDefault() {
		// Public is the default scope.
		return Public;
	}

	/**
	 * Returns the value stored in the document item for this Enum constant.
	 */
	@Override
	public String getItemValue() {
		// Stored value comes from the constructor, e.g. "Private", not from the label key.
		return value;
	}
	
}
