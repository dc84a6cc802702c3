package net.pribeno.endeavour60.lsroutines.expediting;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

/**
 * {@link NotesColor} for setting the Lotus Notes color via Java.
 */
public enum NotesColor implements DominoItemValueEnum<NotesColor> {

    /** No Lotus Notes color code */
    none(""),
    /** Lotus Notes color code plain */
    plain("plain"),
    /** Lotus Notes color code gray */
    gray("gray"),
    /** Lotus Notes color code red */
    red("red"),
    /** Lotus Notes color code green */
    green("green"),
    /** Lotus Notes color code blue */
    blue("blue");

    private String fieldValue;

    /**
     *
     * Lotus Notes color codes
     * 
     * @param fieldValue value in form
     */
    NotesColor(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    /**
     * Returns the content that should be put in a Notes item. Calls {@link #getFieldValue()}.
     */
    @Override
    public String getItemValue() {
        // The stored string, not the constant name, is what goes into the Notes item; the two
        // differ only for none.
        return getFieldValue();
    }

    /**
     * Returns {@link #none} as the default.
     */
    @Override
    public NotesColor getDefault() {
        return none;
    }

    /**
     * @return the Lotus Notes color code
     */
    public String getFieldValue() {
        return fieldValue;
    }
}
