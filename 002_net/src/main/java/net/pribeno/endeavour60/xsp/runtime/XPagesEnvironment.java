/*
 * Supplies the environment services for code running inside an XPages request, taking nearly
 * everything from the FacesContext bound to the current thread, which isCurrent() tests for.
 * Domino objects come from the JSF variable resolver or NotesContext and are wrapped into GarvoVo
 * Session and Database types. Scopes, parameters and beans come from the same resolver or from the
 * external context. User-facing messages and validation failures become FacesMessages on the
 * current context, and javax servlet objects are converted to their jakarta forms. resolveBean
 * keeps its results in the request scope, so each bean class is looked up at most once per request
 * map.
 */
package net.pribeno.endeavour60.xsp.runtime;

import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.designer.context.XSPContext;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.util.TypedUtil;

import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.ConstraintViolation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import lotus.domino.NotesException;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.DocumentSaveException;
import net.pribeno.endeavour60.runtime.AbstractOSGiEnvironment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.concurrent.EndeavourExecutorService;
import net.pribeno.endeavour60.util.concurrent.EndeavourScheduledExecutorService;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.AutoMime;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;
import org.garvovo.domino.utils.Factory.SessionType;
import org.garvovo.domino.utils.Factory.ThreadConfig;
import org.garvovo.xsp.jakartaee.servlet.ServletUtil;

public class XPagesEnvironment extends AbstractOSGiEnvironment {
	public XPagesEnvironment() {
		super();
	}

	@Override
	public boolean isCurrent() {
		// True only while JSF has bound a FacesContext to this thread; many of the other methods
		// dereference that context without a null check.
		return FacesContext.getCurrentInstance() != null;
	}

	@Override
	public int getWeight() {
		return 98;
	}

	@Override
	public ClassLoader getClassLoader() {
		// The cast requires the XPages FacesContextEx implementation of the current context.
		return ((FacesContextEx)FacesContext.getCurrentInstance()).getContextClassLoader();
	}

	@Override
	public Session locateSession(final SessionType sessionType) {
		// GarvoVo wrapper calls need a thread configured by Factory, so a request thread that was
		// never set up gets a default config here before any session is wrapped.
		if (!Factory.isInitialized()) {
			Factory.initThread(new ThreadConfig(new org.garvovo.domino.ext.Session.Fixes[0], AutoMime.WRAP_32K, true));
		}
		Object session;
		// Both signer types ask NotesContext for the signer session, and only SIGNER_FULL_ACCESS
		// passes true for full access. If no signer session is available, a native session from
		// Factory is used instead. Any other type, null included, reads the request's "session"
		// variable.
		if (SessionType.SIGNER.equals(sessionType) || SessionType.SIGNER_FULL_ACCESS.equals(sessionType)) {
			session = NotesContext.getCurrent().getSessionAsSigner(SessionType.SIGNER_FULL_ACCESS.equals(sessionType));
			if (session == null) {
				session = Factory.getSession(SessionType.NATIVE);
			}
		} else {
			session = this.resolveVariable("session");
		}
		// Raw lotus sessions are wrapped so that callers always receive the GarvoVo Session type.
		if (!(session instanceof Session)) {
			session = EndeavourDominoUtil.getWrapperFactory().fromLotus((lotus.domino.Session) session, Session.SCHEMA, null);
		}

		return (Session) session;
	}

	// *******************************************************************************
	// * Content getters
	// *******************************************************************************
	@Override
	public Optional<@NonNull Database> getDatabase() {
		Database database;
		lotus.domino.Database lotusDatabase = (lotus.domino.Database) resolveVariable("database");

		lotusDatabase = EndeavourUtil.assertNotEmpty(lotusDatabase, EndeavourUtil.class, "database");
		// An already wrapped database is returned as is. A raw lotus database is wrapped together
		// with its parent session, which is wrapped first if needed, so the result's parent is a
		// GarvoVo Session.
		if (lotusDatabase instanceof Database) {
			database = (Database) lotusDatabase;
		} else {
			try {
				lotus.domino.Session lotusSession = lotusDatabase.getParent();
				Session session;
				if (lotusSession instanceof Session) {
					session = (Session) lotusSession;
				} else {
					session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession, Session.SCHEMA, null);
				}
				database = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusDatabase, Database.SCHEMA, session);
			} catch (final NotesException ne) {
				// A NotesException from getParent is rethrown unchecked because this method
				// declares no checked exceptions.
				throw new RuntimeException(ne);
			}
		}
		return Optional.ofNullable(database);
	}

	@Override
	public Map<String, Object> getSessionScope() {
		// A null map is reported as an error rather than replaced by an empty one, so callers can
		// rely on a non-null scope.
		final Map<String, Object> result = TypedUtil.getSessionMap(FacesContext.getCurrentInstance().getExternalContext());
		if (result == null) {
			throw new IllegalStateException("TypedUtil.getSessionMap returned null");
		}
		return result;
	}

	@Override
	public Map<String, Object> getViewScope() {
		final Map<String, Object> result = ExtLibUtil.getViewScope();
		if (result == null) {
			throw new IllegalStateException("ExtLibUtil.getViewScope returned null");
		}
		return result;
	}

	@Override
	public @NonNull Map<@Nullable String, @Nullable Object> getRequestScope() {
		final Map<String, Object> result = TypedUtil.getRequestMap(FacesContext.getCurrentInstance().getExternalContext());
		if (result == null) {
			throw new IllegalStateException("TypedUtil.getRequestMap returned null");
		}
		return result;
	}

	@Override
	public @NonNull Map<String, String> getParam() {
		// "param" is the JSF implicit map holding the first value of each request parameter.
		// getRequestParam below instead returns the full value arrays.
		@SuppressWarnings("unchecked")
		final Map<String, String> result = (Map<String, String>) resolveVariable("param");
		if (result == null) {
			throw new IllegalStateException("Could not resolve param variable");
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public @NonNull Map<String, Object> getRequestParam() {
		// Optional.get throws NoSuchElementException when no request could be converted. The raw
		// cast exposes the servlet parameter map as Map<String,Object>, and each value is a String
		// array.
		HttpServletRequest request = this.getCurrentHttpServletRequest().get();
		return (Map) request.getParameterMap();
	}

	// *******************************************************************************
	// * Variable resolution
	// *******************************************************************************

	@SuppressWarnings("unchecked")
	@Override
	public <T> @Nullable T resolveVariable(final String varName) {
		@SuppressWarnings("null")
		@NonNull
		final FacesContext context = FacesContext.getCurrentInstance();
		// Names resolve as EL identifiers do, such as implicit objects, scoped attributes and
		// managed beans. The unchecked cast means a wrong T only fails with ClassCastException
		// where the caller uses the value.
		return (T) context.getApplication().getVariableResolver().resolveVariable(context, varName);
	}

	// *******************************************************************************
	// * Application messaging
	// *******************************************************************************

	@Override
	public boolean isBubbleExceptions() {
		return false;
	}

	@Override
	public void addViolationMessage(final String summary) {
		// A null client id makes the message global rather than tied to a component. With no
		// severity given, FacesMessage's default of info applies.
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(summary));
	}

	@Override
	public void addMessage(final Level level, final String summary, final String detail, final boolean throwServiceException) {
		FacesMessage.Severity severity;
		// SEVERE maps to error and WARNING maps to warn. Every other level, including INFO, FINE
		// or null, maps to info, and the message is global.
		if (Level.SEVERE.equals(level)) {
			severity = FacesMessage.SEVERITY_ERROR;
		} else if (Level.WARNING.equals(level)) {
			severity = FacesMessage.SEVERITY_WARN;
		} else {
			severity = FacesMessage.SEVERITY_INFO;
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severity, summary, detail));
	}

	// *******************************************************************************
	// * HTTP details
	// *******************************************************************************

	@Override
	public Optional<@NonNull HttpServletRequest> getCurrentHttpServletRequest() {
		javax.servlet.http.HttpServletRequest oldReq =
				(javax.servlet.http.HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		// The external context yields a javax request, which ServletUtil.oldToNew adapts to
		// jakarta; the Optional is empty when the adapter returns null.
		return Optional.ofNullable(ServletUtil.oldToNew(null, oldReq));
	}

	@Override
	public Optional<@NonNull HttpServletResponse> getCurrentHttpServletResponse() {
		javax.servlet.http.HttpServletResponse oldResp =
				(javax.servlet.http.HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		return Optional.ofNullable(ServletUtil.oldToNew(oldResp));
	}

	// *******************************************************************************
	// * Localization
	// *******************************************************************************

	@Override
	public Optional<@NonNull Locale> getLocale() {
		XSPContext context = XSPContext.getXSPContext(FacesContext.getCurrentInstance());
		// The locale comes from the XSPContext of the current request, not from the JVM default.
		return Optional.ofNullable(context.getLocale());

	}

	@Override
	public ResourceBundle getResourceBundle(final String baseName, final Locale locale) {
		final ApplicationEx app = ApplicationEx.getInstance();
		try {
			// An IOException from loading the bundle becomes unchecked because this method
			// declares no checked exceptions.
			return app.getResourceBundle(baseName, locale);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	// *******************************************************************************
	// * Server-telemetry logs
	// *******************************************************************************

	@Override
	public void addLogInformation(final Map<String, Object> doc) {
		// Add the XPage that was executing
		UIViewRootEx viewRoot = (UIViewRootEx) resolveVariable("view");
		// Entries are put only when their source is present, and they overwrite any existing
		// values under the same keys.
		if (viewRoot != null) {
			doc.put("XPageName", viewRoot.getPageName());
		}
		FacesContext facesContext = FacesContext.getCurrentInstance();

		if (facesContext != null) {
			ExternalContext externalContext = facesContext.getExternalContext();
			doc.put("HTTPRequestContextPath", externalContext.getRequestContextPath());
		}

	}

	// *******************************************************************************
	// * Whether we are running in a full application or not
	// *******************************************************************************
	@Override
	public boolean isFullApplication() {
		return true;
	}

	// *******************************************************************************
	// * Application-specific exception handling
	// *******************************************************************************

	@Override
	public void handleSaveException(final Throwable e) {
		// Only logs the exception; unlike the validation handlers below, it adds no message for
		// the user.
		EndeavourUtil.logException(e);
	}

	@Override
	public void notifySaveValidationFailure() {
		final FacesContext context = FacesContext.getCurrentInstance();

		// The generic "Unknown cause" error is added only when no message is queued yet, so a
		// specific message from an earlier step is not joined by a vague one.
		if (!context.getMessages().hasNext()) {
			this.addMessage(Level.SEVERE, Translation.translate("errorValidatingDocument", new Object[] { "Unknown cause" }), null, false);
		}
	}

	@Override
	public void handleSaveValidationException(final Throwable e, final String dbPath, final String unid) throws DocumentSaveException {
		EndeavourUtil.logException(e);
		// The exception's localized message fills the placeholder of the translated
		// "errorValidatingDocument" text.
		final String errMsg = Translation.translate("errorValidatingDocument", new Object[] { e.getLocalizedMessage() });
		this.addMessage(Level.SEVERE, errMsg, null, false);
	}

	@Override
	public <T, F> void handleConstraintViolations(final Set<ConstraintViolation<T>> constraintViolations, final Class<F> formClass) {
		FormTranslation translation = FormTranslation.getTranslation();
		for (ConstraintViolation<T> violation : constraintViolations) {
			// The key is the form shorthand plus the property path; for example, shorthand
			// "Expense" and path "amount" give "Expense.amount". If the form translation has that
			// key, its value labels the message. Otherwise the raw path is shown, as in "amount:
			// must not be null".
			String baseName = EndeavourUtil.getFormShorthandName(formClass);
			String key = baseName + '.' + violation.getPropertyPath();
			String propDisplay;
			if (translation.hasValue(key)) {
				propDisplay = translation.getValue(key);
			} else {
				propDisplay = violation.getPropertyPath().toString();
			}
			addMessage(Level.SEVERE, propDisplay + ": " + violation.getMessage(), null, false);
		}
	}

	@Override
	public @NonNull String getServletContextPath() {
		// This is the same value that addLogInformation records as HTTPRequestContextPath.
		return (@NonNull String) FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
	}

	// *******************************************************************************
	// * Bean resolution, converting old-style JSF backing beans to new-style
	// *******************************************************************************

	private static final String RESOLVE_BEAN_KEY = XPagesEnvironment.class.getName() + "_resolveBean"; //$NON-NLS-1$

	@SuppressWarnings({ "null", "unchecked" })
	@Override
	public <T> @NonNull Optional<T> resolveBean(final Class<T> clazz) {
		// Cache per request
		final Map<Class<T>, Optional<T>> beanCache = (Map<Class<T>, Optional<T>>) getRequestScope().computeIfAbsent(RESOLVE_BEAN_KEY, key -> new HashMap<>());
		// The cache is a HashMap in the request scope under RESOLVE_BEAN_KEY, so it is discarded
		// with the request. Empty Optionals are cached too, so a class that did not resolve is not
		// searched again within the same request.
		return beanCache.computeIfAbsent(clazz, c -> {
			// Search for a CDI-style name
			final Named named = c.getAnnotation(Named.class);
			if (named != null) {
				String name = named.value();
				if (EndeavourStrings.isEmpty(name)) {
					// When @Named has no value, the default name lowers the first letter of the
					// simple name, so class ExpenseBean resolves as "expenseBean". If the resolver
					// finds nothing, or the class has no @Named annotation, the superclass lookup
					// decides.
					name = Character.toLowerCase(c.getSimpleName().charAt(0)) + c.getSimpleName().substring(1);
				}
				final T result = this.resolveVariable(name);
				if (result != null) {
					return Optional.of(result);
				}
			}
			return super.resolveBean(c);
		});
	}

	// *******************************************************************************
	// * Multiple thread service providers
	// *******************************************************************************

	@Override
	public ExecutorService getExecutorService() {
		// Each call builds a new executor wrapper around the shared EXECUTOR thread factory.
		return new EndeavourExecutorService(EndeavourThreadFactory.EXECUTOR);
	}

	@Override
	public ScheduledExecutorService getScheduledExecutorService() {
		// Each call builds a new wrapper around the shared SCHEDULER thread factory.
		return new EndeavourScheduledExecutorService(EndeavourThreadFactory.SCHEDULER);
	}
}
