/*
 * Gives AbstractProjectAnalysis the EXPED database, the awaiting-buyout export view and
 * ExpItems.ExpItemEntry as row type. getName returns a translated label, while getIdentifier
 * returns the same key untranslated.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class AwaitingBuyOutItems extends AbstractProjectAnalysis<ExpItems.ExpItemEntry>{

	private static final long serialVersionUID = 1L;

	public AwaitingBuyOutItems() {
		super(DbKey.EXPED, "(AwaitingBuyOut-Export)", ExpItems.ExpItemEntry.class);
	}

	@Override
	public String getName() {
		return Translation.translate("AwaitingBuyout");
	}

	@Override
	public String getIdentifier() {
		return "AwaitingBuyout";
	}

}
