package net.pribeno.endeavour60;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Keeps track of the documents opened in the current session.
 *
 * @deprecated
 * keeps a single document state per session.
 */
@Deprecated
@SessionScoped
@Named("DocTracker")
public class DocTracker implements Serializable {
	private static final long serialVersionUID = 3L;
	
	public static final String BEAN_NAME = "DocTracker";
	
	/**
	 * All state is held in single fields, so opening a new document overwrites the previous one
	 * instead of stacking.
	 */
	private Document document = null;
	private Document subDocument = null;
	private String secondarySelector = null;
	private Document dialogDocument;
	private Document processDocument;
	private String tabPage;
	private String returnPage;
	private String returnText;
	private boolean inWizard;

	/**
	 * Get the DocTracker in the session context that is used to keep track of the document
	 * that is opened in the current form.
	 * If it does not exist it will be created.
	 */
	public static DocTracker getDocTracker()
	{
		Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
		// The bean is looked up under BEAN_NAME, the same name as in the Named annotation.
		DocTracker docTracker = (DocTracker)sessionScope.get(BEAN_NAME);
		
		if (docTracker == null) {
			docTracker = new DocTracker();
			// The new instance is stored at once, so later calls in the same session get back this
			// same tracker.
			sessionScope.put(BEAN_NAME, docTracker);
		}
		return docTracker;
	}
	
	/**
	 * Add a document to the DocTracker.
	 * 
	 * @param unid Universal ID of the document
	 * @param dbPath path of the database the document belongs to
	 */
	public void addDocument(String unid, @NonNull String dbPath) {
		// Unlike newDocument, this keeps the sub document and wizard flag.
		document = new Document(unid, dbPath);
		
	}

	/**
	 * Add a dialog document to the DocTracker.
	 * 
	 * @param unid Universal ID of the document
	 * @param dbPath path of the database the document belongs to
	 */
	public void addDialogDocument(String unid, @NonNull String dbPath) {
		dialogDocument = new Document(unid, dbPath);
		
	}
	
	/**
	 * Add a process document to the DocTracker.
	 * 
	 * @param unid Universal ID of the document
	 * @param dbPath path of the database the document belongs to
	 */
	public void addProcessDocument(String unid, @NonNull String dbPath) {
		processDocument = new Document(unid, dbPath);
	}	
	
	/**
	 * Set the current document and reset the sub document and wizard state.
	 * 
	 * @param document the document to track
	 */
	public void newDocument(Document document) {
		// Setting a new main document drops the sub document and wizard flag, since they belong to
		// the old one.
		this.document = document;
		this.subDocument = null;
		this.inWizard = false;
	}
	
	/** @see newDocument(Document document) **/
	public void newDocument(String unid, @NonNull String dbPath) {
		this.document = new Document(unid, dbPath);
		this.subDocument = null;
		this.inWizard = false;
	}
	
	/**
	 * @return contains the current document.
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * @return contains the current dialog document.
	 */
	public Document getDialogDocument() {
		return dialogDocument;
	}

	/**
	 * @return contains the current process document.
	 */
	public Document getProcessDocument() {
		return processDocument;
	}	

	/**
	 * @return unid of the current doc.
	 */
	public String getUnid() {
		if (document == null)
			return null;
		else
			return document.getUnid();
	}
	
	/**
	 * Close the opened document.
	 */
	public void closeDocument()	{
		// The dialog and process documents stay set; closing them takes closeDialogDocument and
		// closeProcessDocument.
		document = null;
		subDocument = null;
		inWizard = false;
	}
	
	/**
	 * Is there a  document loaded?
	 */
	public boolean isDocumentLoaded() {
		return (document != null);
	}

	/**
	 * Clears the sub document and returns the main document.
	 * @return the main document
	 */
	public Document gotoFirstDocument()	{
		subDocument = null;
		return document;
	}

	/**
	 * Removes all documents and resets the tracked state.
	 */
	public void clearAll()
	{
		// The tab page, return page and return text are kept; only document and selector state is
		// reset.
		this.document = null;
		this.subDocument = null;
		this.secondarySelector = null;
		this.dialogDocument = null;
		this.processDocument = null;
		this.inWizard = false;
	}

	/**
	 * This method gets the sub document that was last accessed in 
	 * this session
	 * @return the sub document
	 */
	public Document getSubDocument() {
		return subDocument;
	}

	/**
	 * Create a new sub document so that it can be accessed 
	 *
	 * @param unid Universal ID of the document
	 * @param dbPath path of the database the document belongs to
	 */
	public void newSubDocument(String unid, @NonNull String dbPath) {
		subDocument = new Document(unid, dbPath);
	}
	
	/** Close specified sub document **/
	public void closeSubDocument()	{
		subDocument = null;
	}

	/**
	 * Check if a sub document is present.
	 * 
	 * @return true is there is a sub document already 
	 */
	public boolean hasSubDocument()
	{
		return subDocument != null;
	}
	
	/**
	 * Is the sub document loaded
	 *   
	 */
	public boolean isSubDocument() {
		return hasSubDocument();
	}		
	
	/** Close specified dialog document **/
	public void closeDialogDocument() {
		this.dialogDocument = null;
	}	

	public void closeProcessDocument() {
		this.processDocument = null;
	}		
	
	/**
	 * Check if a process document is present.
	 * 
	 * @return true is there is a process document already 
	 */
	public boolean hasProcessDocument() {
		return processDocument != null;
	}	

	/**
	 * Return the current open document.
	 * 
	 * If there is a subdocument open in addition to the regular document
	 * then that document will be returned. Otherwise the regular document.
	 * In case nothing is open returns whatever is set for "document", which might be null.
	 * 
	 * @return either the sub document or the regular document
	 */
	public Document getCurrent() {
		// A sub document takes priority over the main document while it is open.
		if (hasSubDocument()) {
			return subDocument;
		} else {
			return document;
		}
	}

	/**
	 * @return Secondary selector used to simplify the document loading of lookup documents
	 */
	public String getSecondarySelector() {
		return secondarySelector;
	}

	/**
	 * Sets a secondary selector which defines a certain condition that a selected
	 * document must fulfill in order to be used.
	 */
	public void setSecondarySelector(String secondarySelector) {
		this.secondarySelector = secondarySelector;
	}
	
	/**
	 * Is there a secondary selector used?
	 * @return true if the secondary selector is set
	 */
	public boolean isSecondarySelectorUsed() {
		// An empty selector counts as not used, the same as null.
		return EndeavourStrings.isNotEmpty(secondarySelector);
	}

	/**
	 * @return true if the current document is a wizard
	 */
	public boolean isInWizard() {
		return inWizard;
	}

	/**
	 * Set this document as a wizard
	 * @param inWizard a boolean value
	 */
	public void setInWizard(boolean inWizard) {
		this.inWizard = inWizard;
	}

	public String getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(String page) {
		this.returnPage = page;
	}

	public String getReturnText() {
		return returnText;
	}

	public void setReturnText(String text) {
		this.returnText = text;
	}

	public String getTabPage() {
		return tabPage;
	}

	public void setTabPage(String tabPage) {
		this.tabPage = tabPage;
	}

}
