/*
 * Lists the six issue types, each written to a Domino item as its exact constant name; getDefault
 * yields Other for this type.
 */
package net.pribeno.endeavour60.forms.risk;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum IssueType implements DominoItemValueEnum<IssueType> {
    Subcontractor, Agency, Warranty, Owner, Architect, Other;

    @Override
    public String getItemValue() {
        // Renaming a constant changes the text written to documents for that type.
        return this.name();
    }

    @Override
    public @NonNull IssueType getDefault() {
        return Other;
    }
}
