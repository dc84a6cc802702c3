/*
 * Immutable checklist category that holds a name, a sort order and a source document id, ordered
 * by sort order and then by name. Example: (1, "B") sorts before (2, "A"), and (1, "A") sorts
 * before (1, "B").
 */
package net.pribeno.endeavour60.checklist;

import java.io.Serializable;

import net.pribeno.endeavour60.util.NullUtil;

public class ChecklistCategory implements Comparable<ChecklistCategory>, Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final double sortOrder;
    private final String documentId;

    public ChecklistCategory(String name, double sortOrder, String documentId) {
        super();
        this.name = name;
        this.sortOrder = sortOrder;
        this.documentId = documentId;
    }

    public String getName() {
        return this.name;
    }

    public double getSortOrder() {
        return this.sortOrder;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    @Override
    public int compareTo(ChecklistCategory o) {
        // documentId is not compared, so two categories with equal order and name compare as
        // equal, and a TreeMap keeps only one of them.
        int order = Double.compare(this.sortOrder, o.sortOrder);
        if (order != 0)
            return order;
        return NullUtil.toString(this.name).compareTo(NullUtil.toString(o.name));
    }

    @Override
    public String toString() {
        return NullUtil.toString(this.name);
    }
}
