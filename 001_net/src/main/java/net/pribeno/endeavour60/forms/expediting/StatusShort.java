/*
 * Maps expediting, required and transmittal items to a two-letter status code by comparing their
 * long status text with each constant's label. Each constant also carries a display order, the
 * constant's name is the stored item value, and WR is the default.
 */
package net.pribeno.endeavour60.forms.expediting;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.TransItem;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

public enum StatusShort implements DominoItemValueEnum<StatusShort> {
	AN("AAN", 2),
	AP("Approved", 1),
	CL("Closed", 3),
	DE("At Job", 10),
	NA("No Approval", 9),
	OP("Open", 4),
	RC("Received", 12),
	RJ("Rejected", 11),
	RR("Awaiting Approval", 8),
	WA("Awaiting Approval", 7),
	WB("Awaiting Buy-out", 5),
	WR("Awaiting Receipt", 13),
	WS("Awaiting Submit", 6);

	private String status;
	private int order;

	private StatusShort(String status, int order) {
		this.status = status;
		this.order = order;
	}

	/**
	 * Uses the material status for a material expediting item with no actual delivery date,
	 * otherwise the document's own status. Other document types give an empty string.
	 */
	public static @NonNull String getLongStatus(ExpeditingDocument doc) {
		String status = "";

		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;

			if (expItem.isMaterial() && expItem.getDeliveryActual() == null) {
				status = expItem.getMaterialStatus();
			} else {
				status = expItem.getStatus();
			}
		} else if (doc instanceof RequiredItem) {
			final RequiredItem reqItem = ((RequiredItem) doc);
			status = reqItem.getReqItemStatus();
		} else if (doc instanceof TransItem) {
			final TransItem transItem = ((TransItem) doc);
			status = transItem.getTransItemStatus();
		}

		return NullUtil.toString(status);
	}

	/**
	 * Tries constants in display order and takes the first whose label equals the status ignoring
	 * case, else WR. RR and WA share "Awaiting Approval", so the search finds WA (order 7). The
	 * result then becomes RR for a required item with revision above 0 and WA otherwise.
	 */
	public static @NonNull StatusShort get(ExpeditingDocument doc) {
		String status = getLongStatus(doc);

		Comparator<StatusShort> sortingOrder = Objects.requireNonNull(Comparator.comparingInt(StatusShort::getOrder));

		StatusShort statusShort = Objects.requireNonNull(Arrays.stream(StatusShort.values()).sorted(sortingOrder)
			.filter(ss -> ss.getStatus().equalsIgnoreCase(status)).findFirst().orElse(WR));

		if (RR.equals(statusShort) || WA.equals(statusShort)) {
			statusShort = (doc instanceof RequiredItem && ((RequiredItem) doc).getReqItemRevision() > 0) ? RR : WA;
		}

		return statusShort;
	}

	@Override
	public String getItemValue() {
		return this.name();
	}

	@Override
	public @NonNull StatusShort getDefault() {
		return StatusShort.WR;
	}

	public String getStatus() {
		return status;
	}

	public int getOrder() {
		return order;
	}
}
