/*
 * Base for forms that go through submittal and approval, combining CMSDocument's document handling
 * with the IApprovalForm contract; it adds no state and forwards each of its three constructor
 * forms to CMSDocument.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.approval.IApprovalForm;

/**
 * An abstract class for forms that support submittal and approval.
 */
public abstract class ApprovalCMSDocument extends CMSDocument implements IApprovalForm
{
	private static final long serialVersionUID = 1L;

	public ApprovalCMSDocument()
	{
		super();
	}

	public ApprovalCMSDocument(Document document)
	{
		super(document);
	}
	
	public ApprovalCMSDocument(org.garvovo.domino.Document document)
	{
		super(document);
	}
	
	/**
	 * Uses IApprovalForm's default implementation for the set-to-draft check.
	 */
	@Override
	public boolean isSetToDraftEnabled()
	{
		return IApprovalForm.super.isSetToDraftEnabled();
	}
}
