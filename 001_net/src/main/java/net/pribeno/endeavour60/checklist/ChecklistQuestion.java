package net.pribeno.endeavour60.checklist;

import java.io.Serializable;

/**
 * One question of a checklist category: the text shown and the name of the field its answer is
 * stored under, unique within the category.
 */
public class ChecklistQuestion implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String label;
    private final String field;

    public ChecklistQuestion(String label, String field) {
        this.label = label;
        this.field = field;
    }

    public String getLabel() {
        return this.label;
    }

    public String getField() {
        return this.field;
    }

    /**
     * Returns the label, so a question shows as its text wherever it is turned into a string.
     */
    @Override
    public String toString() {
        return this.label;
    }
}
