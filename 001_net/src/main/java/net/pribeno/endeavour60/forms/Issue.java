package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.risk.IssueStatus;
import net.pribeno.endeavour60.forms.risk.IssueType;
import net.pribeno.endeavour60.persistence.EnumConverter;

/**
 * An issue in the risk database, such as a warranty request taken from the warranty mailbox.
 */
@UsesDatabaseRoles(dbKey = DbKey.RISK)
@FormInfo(formName = Issue.FORM, dbKey = DbKey.RISK)
@Data
@EqualsAndHashCode(callSuper = false)
public class Issue extends CMSDocument {
	private static final long serialVersionUID = 1L;
	/**
	 * FormInfo uses this form name to tie Issue documents of the risk database to this class.
	 */
	public static final String FORM = "Issue";

	/**
	 * Type and Status go through EnumConverter. Their stored form depends on that converter, not
	 * on the enum names alone.
	 */
	@Column("Type")
	@Convert(EnumConverter.class)
	private IssueType type;

	@Column("Status")
	@Convert(EnumConverter.class)
	private IssueStatus status;

	@Column("From")
	private String from;

	@Column("Subject")
	private String subject;

	@Column("Description")
	private String description;

	/** The id of the mail message the issue was created from. */
	@Column("OutlookID")
	private String outlookId;

	public Issue() {
		super();
	}

	public Issue(Document document) {
		super(document);
	}
}
