/*
 * Defines the two issue states; each is stored as an item value under its exact constant name, and
 * getDefault yields Open.
 */
package net.pribeno.endeavour60.forms.risk;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum IssueStatus implements DominoItemValueEnum<IssueStatus> {
    Open, Closed;

    @Override
    public String getItemValue() {
        return this.name();
    }

    @Override
    public @NonNull IssueStatus getDefault() {
        return Open;
    }
}
