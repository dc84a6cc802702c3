/*
 * Holds the per-request state for one document: its database key, session, project number, form
 * and a map of access options. current() keeps a single instance in the request scope under the
 * class name, so every caller in the same request shares it. Setting a document derives the key
 * and session from it and resets the cached values, so access is worked out lazily on the next
 * getContext(). setDocumentAccess picks the access routines by database key and merges what they
 * return into the map.
 */
package net.pribeno.endeavour60.lsroutines;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.contracts.ContractAccessRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingAccessRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PaymentAccessRoutines;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * The RoutineContext - used for contracts, etc.
 *
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD  })
@SuppressFBWarnings(value = {"NP_STORE_INTO_NONNULL_FIELD","NP_PARAMETER_MUST_BE_NONNULL_BUT_MARKED_AS_NULLABLE" }, justification = "SpotBugs doesn't notice @Nullable properly here")
public class RoutineContext {

	/**
	 * Get the routine context for this XPage request - http, rest, etc.
	 * 
	 * @return current request routine context, never null
	 */
	public static RoutineContext current() {
		final Map<String, Object> requestScope = EndeavourUtil.getRequestScope();
		// A missing entry casts to null; anything else stored under this key throws
		// ClassCastException.
		RoutineContext context = RoutineContext.class.cast(requestScope.get(RoutineContext.class.getName()));
		if (context == null) {
			context = new RoutineContext();	
			requestScope.put(RoutineContext.class.getName(), context);			
		}
		return context;
	}

	public RoutineContext() {
		context = new HashMap<>();
	}
	
	public DbKey getDbKey() {
		// Without an explicit key, the key comes from the document's parent database, and
		// requireNonNull throws if no document has been set.
		return dbKey == null ? DbKey.valueForDatabase(Objects.requireNonNull(Objects.requireNonNull(document).getParentDatabase())) : dbKey;
	}

	public RoutineContext dbKey(final @Nullable DbKey dbKey) {
		this.dbKey = dbKey;
		return this;
	}

	public Session getSession() {
		// Without an explicit session, the shared session from EndeavourUtil is used.
		return session == null ? EndeavourUtil.getSession() : session;
	}

	public RoutineContext session(final @Nullable Session session) {
		this.session = session;
		return this;
	}

	public @Nullable Document getDocument() {
		return document;
	}

	public RoutineContext document(final @Nullable Document document) {
		this.document = document;
		if (document != null) {
			// The key and session are taken from the new document and replace any values set
			// earlier.
			dbKey = DbKey.valueForDatabase(EndeavourUtil.assertNotEmpty(document.getAncestorDatabase(), this, "document.ancestorDatabase"));
			session = document.getAncestorSession();
		}
		// Cached values belong to the previous document. The map is also cleared, which drops
		// options added through context(...) before this call, so set the document first.
		projectNo = null;
		form = null;
		context.clear();
		isAccessCalculated = false;
		return this;
	}

	/**
	 * Get current document access - calculated if not set
	 * 
	 * @return the current staged access for the current document
	 */
	public Map<AccessOption, Boolean> getContext() {
		// Access is worked out once, on first use. This needs a document, or assertNotEmpty
		// rejects the call.
		if (!isAccessCalculated) {
			final Document doc = EndeavourUtil.assertNotEmpty(document, RoutineContext.class, "Document context not set!");
			setDocumentAccess(doc);
		}
		return context;
	}

	/**
	 * Check if the given context is enabled in the current context
	 * 
	 * @param option to check the current context for
	 * @return true if the context is set to true
	 */
	public boolean isOptionEnabled(final AccessOption option) {
		// A missing or null entry counts as disabled.
		return Boolean.TRUE.equals(getContext().get(option));
	}
	
	public RoutineContext context(final AccessOption key, @Nullable final Boolean value) {
		// The map is a HashMap, so a null value is stored and isOptionEnabled reads it as false.
		context.put(key, value);
		return this;
	}

	public RoutineContext context(final Map<AccessOption, Boolean> map) {
		// Entries in the given map overwrite existing options with the same key.
		this.context.putAll(map);
		return this;
	}

	/**
	 * Run setDocumentAccess on the current document
	 * 
	 * @return this RoutineContext
	 */
	public RoutineContext setDocumentAccess() {
		final Document doc = EndeavourUtil.assertNotEmpty(document, RoutineContext.class, "document");
		return setDocumentAccess(doc);
	}

	/**
	 * Run setDocumentAccess and save it in context
	 * 
	 * @param doc the current document for determining access
	 * @return this RoutineConext
	 */
	public RoutineContext setDocumentAccess(final Document doc) {
		Map<AccessOption, Boolean> access = null;
		switch (getDbKey()) {
		case CONTRACT:
			// The roles step creates the map. Each later step receives the map from the step
			// before it and returns the map used next.
			access = ContractAccessRoutines.setAccessRoles(doc);
			access = ContractAccessRoutines.setAccessEditing(doc, access);
			access = ContractAccessRoutines.setAccessApprove(doc, access);
			access = ContractAccessRoutines.setAccessAdd(doc, access);
			access = ContractAccessRoutines.setAccessAction(doc, access);
			access = ContractAccessRoutines.setAccessDisplay(doc, access);
			break;
		case PAYMENT:
			access = PaymentAccessRoutines.setAccessRoles(doc);
			access = PaymentAccessRoutines.setAccessEditing(doc, access);
			access = PaymentAccessRoutines.setAccessApprove(doc, access);
			access = PaymentAccessRoutines.setAccessAdd(doc, access);
			access = PaymentAccessRoutines.setAccessAction(doc, access);
			access = PaymentAccessRoutines.setAccessDisplay(doc, access);
			break;
		case EXPED:
		case EXTRANS:
			access = ExpeditingAccessRoutines.getAccess(doc);
			break;
		// Other databases add no options, but access is still marked as calculated, so getContext
		// does not try again.
		default:
			break;
		}
		if (access != null) {
			// The map is merged, so options set earlier stay unless the routines return the same
			// key.
			context.putAll(access);
		}
		isAccessCalculated = true;
		return this;
	}

	public boolean isEditable() {
		return isOptionEnabled(AccessOption.AllowEdit);
	}

	public String getProjectNo() {
		String projectNo = this.projectNo;
		if (projectNo != null) {
			return projectNo;
		} 
		final Document doc = EndeavourUtil.assertNotEmpty(document, RoutineContext.class, "document");
		// The first read caches ProjectNo until document(...) resets it. assertNotEmpty rejects a
		// document without one.
		projectNo = this.projectNo = EndeavourUtil.assertNotEmpty(doc.getItemValueString("ProjectNo"), RoutineContext.class, "ProjectNo");
		return projectNo;
	}

	public String getForm() {
		String form = this.form;
		if (form != null) {
			return form;
		} 
		final Document doc = EndeavourUtil.assertNotEmpty(document, RoutineContext.class, "document");
		// The form name is cached the same way as the project number.
		form = this.form = EndeavourUtil.assertNotEmpty(doc.getItemValueString("Form"), RoutineContext.class, "Form");
		return form;
	}
	
	public static String getUserName() {
		// This is static and does not depend on any instance's document or session.
		return RuntimeEnvironment.current().getUserName();
	}

	private @Nullable DbKey dbKey = null;
	private @Nullable Session session = null;
	private @Nullable Document document = null;
	private @Nullable String projectNo = null;
	private @Nullable String form = null;
	private final Map<AccessOption, Boolean> context;
	private boolean isAccessCalculated = false;
}
