/*
 * Binds a Pcoquote parent and its Pcoquoteitem list to the shared save flow, and describes both
 * fields for the OpenAPI schema so the pair can be documented as one bundle.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.forms.contract.Pcoquoteitem;

import org.eclipse.jdt.annotation.NonNull;

public class PcoQuoteBundlePayload extends AbstractChildParentPayload<Pcoquote, Pcoquoteitem> {
	@Override
	public @NonNull Pcoquote getParent() {
		return pcoQuote;
	}

	@Override
	public void setParent(Pcoquote parent) {
		this.pcoQuote = parent;
	}

	@Override
	public @NonNull List<Pcoquoteitem> getChildren() {
		return pcoQuoteItems;
	}

	@Override
	public void setChildren(@NonNull List<Pcoquoteitem> children) {
		pcoQuoteItems = children;
	}

	/**
	 * True, so every item gets ignorePostSave set before its own save.
	 */
	@Override
	public boolean isIgnorePostSave() {
		return true;
	}

	/**
	 * True, so a bundle with no items throws IllegalArgumentException before the quote is saved.
	 */
	@Override
	public boolean isRequireChildren() {
		return true;
	}

	@Parameter(required = true, schema = @Schema(implementation = Pcoquote.class))
	@Schema(description = "The PCO Quote", required = true)
	private @NonNull Pcoquote pcoQuote = new Pcoquote();

	/**
	 * Starts empty; after linking, linkChildren swaps in a new list holding the same, now linked,
	 * items.
	 */
	@Parameter(content = @Content(array = @ArraySchema(schema = @Schema(implementation = Pcoquoteitem.class))))
	@Schema(description = "The PCO Quote Items for the quote")
	private @NonNull List<Pcoquoteitem> pcoQuoteItems = new ArrayList<>();
}
