/*
 * Lists the status values of a Pcoquote; each constant carries the exact text stored in the
 * document item, and Open is the default.
 */
package net.pribeno.endeavour60.forms.contract;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum PcoquoteStatus implements DominoItemValueEnum<PcoquoteStatus> {

	AwaitingReview("Awaiting Review"),
	AwaitingSubmission("Awaiting Submission"),
    Open("Open"),
    Use("Use"),
    DoNotUse("Do Not Use"),
    Draft("Draft"),
    Rejected("Rejected");

    /**
     * Stored item text, so DoNotUse maps to "Do Not Use".
     */
    private final String itemValue;

    private PcoquoteStatus(String itemValue){
        this.itemValue = itemValue;
    }

    @Override
    public String getItemValue() {
        return this.itemValue;
    }

    @Override
    public @NonNull PcoquoteStatus getDefault() {
        return Open;
    }

}
