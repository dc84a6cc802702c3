/*
 * Lists the reference keys stored under DbKey.EXPED. Unlike the other key enums, it tightens the
 * inherited getValue() so that it never returns null.
 */
package net.pribeno.endeavour60.references;

import java.util.Objects;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Expediting Reference Keys
 */
public enum ExpedKeys implements net.pribeno.endeavour60.references.Key {
	CurrentCloseout("CurrentCloseout"),
	DefaultApprovalTime("DefaultApprovalTime"),
	DefaultLeadTime("DefaultLeadTime"),
	DefaultTaskTime("DefaultTaskTime"),
	ExpItemType("ExpItemType"),
	IncludeLargeCloseOutFiles("IncludeLargeCloseOutFiles"),
	Notify_Submittals("Notify-Submittals"),
	NotifyScheduleChanges("NotifyScheduleChanges"),
	PackageEditors("PackageEditors"),
	ProjectAreaEditors("ProjectAreaEditors"),
	ProjectEditors("ProjectEditors"),
	QuickEdit("QuickEdit"),
	RemoteCodServer("RemoteCodServer"),
	ReqItemNoDigits("ReqItemNoDigits"),
	Submittal_AttachCoverSheet("Submittal-AttachCoverSheet"),
	Submittal_CoverSheet("Submittal-CoverSheet"),
	SubmittalNumberDigits("SubmittalNumberDigits"),
	Vendor_Directions_URL("Vendor-Directions-URL"),
	;
	private final String key;

	ExpedKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.EXPED;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}

	@Override
	public @NonNull String getValue() {
		// Delegates to Key's default getValue() and throws NullPointerException when that returns
		// null, with a message naming the reference string. For example, if DefaultLeadTime yields
		// null, the message ends with "DefaultLeadTime" and the failure surfaces here rather than
		// at a later dereference.
		return Objects.requireNonNull(Key.super.getValue(), "Received unexpected null for " + key);
	}
}
