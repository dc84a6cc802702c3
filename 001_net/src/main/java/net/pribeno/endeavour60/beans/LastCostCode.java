package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;

import lombok.Getter;

import net.pribeno.endeavour60.forms.CostCodedItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * The project and cost code the user saved last on a cost-coded item (an expense or a card
 * charge), kept for the session so the next item can start from them.
 */
@SessionScoped
@Named("lastCostCode")
@Getter
public class LastCostCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String projectNo;
	private String costCode;

	public static LastCostCode get() {
		return EndeavourUtil.resolveBean(LastCostCode.class).orElseGet(LastCostCode::new);
	}

	/** Remembers the item's project and cost code; an item with no project leaves them as they are. */
	public void update(final CostCodedItem item) {
		// The cost code is copied with the project even when it is empty, so a new project never
		// keeps the previous project's cost code. A null item throws NullPointerException.
		if (EndeavourStrings.isNotEmpty(item.getProjectNo())) {
			this.projectNo = item.getProjectNo();
			this.costCode = item.getCostCode();
		}
	}
}
