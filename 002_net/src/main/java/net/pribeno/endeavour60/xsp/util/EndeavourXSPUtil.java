package net.pribeno.endeavour60.xsp.util;

import com.ibm.xsp.component.FacesDataProvider;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.component.xp.XspMessages;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.model.AbstractDataSource;
import com.ibm.xsp.model.DataContext;
import com.ibm.xsp.model.DataContextImpl;
import com.ibm.xsp.model.DataSource;
import com.ibm.xsp.util.JSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.xsp.extlib.query.ICacheContainer;
import org.garvovo.xsp.extlib.query.XspQuery;

public enum EndeavourXSPUtil {
	
	;
	// utility class

	/**
	 * @return flashScope
	 */
	@SuppressWarnings("unchecked")
	public static @NonNull Map<Object, Object> getFlashScope() {
		// Fails fast with an exception instead of returning null when the bean is absent or is not
		// a Map.
		Object result = EndeavourUtil.resolveVariable("flashScope"); //$NON-NLS-1$
		if(result == null) {
			throw new IllegalStateException("Could not locate flashScope bean"); //$NON-NLS-1$
		} else if(!(result instanceof Map)) {
			throw new IllegalStateException("flashScope bean is not a Map"); //$NON-NLS-1$
		}
		return (Map<Object,Object>)result;
	}
	
	/**
	 * Stores message in flash session for later use
	 * @param type message type (error, warning, info)
	 * @param message message content
	 */
	@SuppressWarnings("unchecked")
	public static void flashMessage(String type, String message) {
		Map<Object, Object> flashScope = getFlashScope();
		
		// The key is the type plus "Messages", for example "errorMessages" for the type "error".
		List<Object> messages = (List<Object>)flashScope.get(type+"Messages"); //$NON-NLS-1$
		if(messages==null) {
			messages = new ArrayList<Object>();
			flashScope.put(type+"Messages", messages); //$NON-NLS-1$
		}
		messages.add(message);
	}


	/**
	 * Notifies user about facesMessages
	 * if needed
	 * if ajax, script is embedded, else prepare "notifyMessage" scope variable
	 * to send to client
	 * 
	 */
	public static void notifyMessagesIfNeeded() {
		try {
			Iterator<FacesMessage> messages = FacesContext.getCurrentInstance()
					.getMessages();
			//no need to do anything, if no messages
			if (messages == null || !messages.hasNext()) {
				return;
			}
			Map<String, String> param = EndeavourUtil.getParam();

			UIComponent root;
			/*
			 * is this an ajax load ?
			 */
			String rootId = param.get("$$ajaxid");
			boolean isAjax = true;
			// The $$ajaxid parameter marks a partial refresh, in which case the search is limited
			// to that component's subtree.
			if (EndeavourStrings.isNotEmpty(rootId)) {
				root = getXspQuery().byClientId(rootId);
			} else {
				root = getViewRoot();
				isAjax = false;
			}

			List<UIComponent> messagesCtrl = getXspQuery().addInstanceOf(XspMessages.class)
					.locate(root);

			boolean noMessagesCtrl = messagesCtrl.isEmpty();
			// Messages are sent to the client only when no XspMessages control in the searched
			// tree is rendered.
			boolean isMsgctrlRendered = noMessagesCtrl?false:
				messagesCtrl.stream().anyMatch(UIComponent::isRendered);

			//if no messagesCtrl present use messages to send them to client
			if (noMessagesCtrl || (!isMsgctrlRendered)) {
				// Passing true removes the messages from the context as they are read, so they are
				// not also rendered by the page.
				String jsonMessages = getFacesMessagesAsJson(messages, true);

				if (isAjax) {
					// On an ajax request the messages are queued as a client script call, because
					// the page is not rendered again.
					String addNotifyCall = NullUtil.format("StateMan.addNotify({0});",
							jsonMessages);
					ExtLibUtil.getViewRoot().postScript(addNotifyCall);
				} else {
					//can't use addNotify (script will run after notify-region already was rendered)
					//lets get messages displayed during rendering instead
					Map<String, Object> reqScope = EndeavourUtil.getRequestScope();
					reqScope.put("notifyMessages",jsonMessages);
				}
			}
		} catch (Throwable t) {
			EndeavourUtil.logException(t);
		}
	}

	
	/**
	 * Display notify message to user.
	 * To work it requires proper error container defined in page
	 * (default style is "bootstrap-state" - id: "bootstrap-state-root")
	 * @param message message to be displayed
	 * @param type typically one of: error, warning, info, success
	 */
	public static void notify(String message, String type) {

		try {

			StringBuilder postScript = new StringBuilder();
			postScript.append("jQuery.notify("); //$NON-NLS-1$
			postScript.append("{message:"); //$NON-NLS-1$
			// JSUtil.addString quotes and escapes the message text, so it cannot break out of the
			// script literal.
			JSUtil.addString(postScript,NullUtil.toString(message));
			postScript.append("}"); //$NON-NLS-1$
			postScript.append(",{type:"); //$NON-NLS-1$
			JSUtil.addString(postScript,NullUtil.toString(type));
			postScript.append(", timeout: 500, delay: 2000"); //$NON-NLS-1$
			postScript.append("});"); //$NON-NLS-1$
			ExtLibUtil.getViewRoot().postScript(postScript.toString());

		} catch (Throwable t) {
			EndeavourUtil.logException(t);
		}
	}
	
	/**
	 * @param messages
	 * @param remove
	 * @return json string representing messages, or null
	 */
	public static String getFacesMessagesAsJson(Iterator<FacesMessage> messages, boolean remove) {
		List<String> msgArray = formatFacesMessages(messages, "{'text': '{0}', 'type': '{1}'}", remove, true); //$NON-NLS-1$
		// Returns null rather than "[]" when there are no messages.
		if (msgArray == null || msgArray.isEmpty()) {
			return null;
		}
		return "[\n\t" + String.join(",\n\t", msgArray) + "\n]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param messages
	 * @param format
	 * @param remove
	 * @return list of messages formatted using provided format (for example json pattern or plain text pattern)
	 */
	public static List<String> getFacesMessagesAsString(Iterator<FacesMessage> messages, String format, boolean remove) {
		return formatFacesMessages(messages, format, remove, false);
	}

	private static List<String> formatFacesMessages(Iterator<FacesMessage> messages, String format, boolean remove, boolean jsLiteral) {
		List<String> msgArray = new ArrayList<>();
		try {
			if (messages != null && messages.hasNext()) {
				// The remove call depends on the iterator supporting removal; any exception is
				// logged and the messages collected up to that point are returned.
				while (messages.hasNext()) {
					FacesMessage message = messages.next();
					String type = getNotifyType(message
							.getSeverity());
					String text = getNotifyText(message.getSummary(),
							message.getDetail());
					if (jsLiteral) {
						text = escapeJsString(text);
						type = escapeJsString(type);
					}
					String msg = NullUtil.format(format, text,
							type);
					msgArray.add(msg);
					if (remove) {
						messages.remove();
					}
				}
			}

		} catch (Throwable t) {
			EndeavourUtil.logException(t);
		}
		return msgArray;

	}

	private static @NonNull String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c == '{' || c == '}' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
			} else {
				sb.append(c);
			}
		}
		return NullUtil.toString(sb.toString());
	}

	static @NonNull String getNotifyType(FacesMessage.Severity severity) {
		// Any severity other than INFO or WARN, including FATAL, is mapped to "error".
		if(severity.equals(FacesMessage.SEVERITY_INFO)) {
			return "info";
		} else if( severity.equals(FacesMessage.SEVERITY_WARN)) {
			return "warn";
		} else {
			return "error";
		}
	}

	static @NonNull String getNotifyText(String summary, String detail) {
		// The detail is appended only when it differs from the summary, which avoids showing "X:
		// X".
		if (EndeavourStrings.isNotEmpty(detail) && !EndeavourStrings.equals(summary, detail)) {
			if (EndeavourStrings.isNotEmpty(summary)) {
				return summary + ": " + detail; //$NON-NLS-1$
			} else {
				return detail;
			}
		} else {
			return summary == null ? "" : summary; //$NON-NLS-1$
		}
	}

	/**
	 * Locates SSJS variable trying to look up for component parents.
	 * Within scope of repeating components, variable can be a data context
	 * or data source of a parent component, so it has to look up the tree.
	 * 
	 * @param source component to start lookup from
	 * @param stop component to stop lookup at
	 * @param varName variable name
	 * @return variable value, or null if not found
	 */
	@SuppressWarnings("null")
	public static Object resolveVariable(UIComponent source, UIComponent stop, String varName) {
		if(EndeavourStrings.isEmpty(varName)) {
			return null;
		}
		// When no stop component is given, the search goes up to the view root.
		if(stop==null) {
			stop = FacesContext.getCurrentInstance().getViewRoot();
		}
		if(source==null) {
			return null;
		}
		UIComponent componentParent;
		// Walks from the source up through its parents, and the nearest match wins, so inner
		// repeat variables hide outer ones with the same name.
		for(UIComponent component = source; component!=null; component = componentParent) {
			componentParent = component.getParent();
			if(component instanceof FacesDataProvider) {
				FacesDataProvider panel = (FacesDataProvider)component;
				List<DataContext> dataContexts = panel.getDataContexts();
				for(DataContext dc : dataContexts) {
					if(dc instanceof DataContextImpl) {
						DataContextImpl dcImpl = (DataContextImpl)dc;
						if(varName.equals(dcImpl.getVar())) {
							return dcImpl.getValue();
						} else if(varName.equals(dcImpl.getIndexVar())) {
							// Returns the row index when the name matches the context's index
							// variable rather than its value variable.
							return dcImpl.getRowIndex();
						}
					} else {
						EndeavourUtil.logMessage(Level.WARNING, "Unexpected DataContext type: "+dc.getClass());
					}
				}
				List<DataSource> dataSources = panel.getData();
				for(DataSource ds : dataSources) {
					if(ds instanceof AbstractDataSource) {
						AbstractDataSource dsImpl = (AbstractDataSource)ds;
						if(varName.equals(dsImpl.getVar())) {
							return dsImpl.getDataObject();
						}
					} else {
						EndeavourUtil.logMessage(Level.WARNING, "Unexpected DataSource type: "+ds.getClass());
					}
				}
			}
			// Clearing the parent here ends the loop after the stop component itself has been
			// checked.
			if(component == stop) {
				componentParent = null;
			}
		}
		return null;
	}
	
	/**
	 * @return current {@link UIViewRootEx} component (can be null)
	 */
	public static @Nullable UIViewRootEx getViewRoot() {
		// Throws ClassCastException if the view root is not a UIViewRootEx.
		return (UIViewRootEx)FacesContext.getCurrentInstance().getViewRoot();
	}
	
	/**
	 * @return current {@link UIViewRootEx} component (non null!)
	 */
	public static @NonNull UIViewRootEx getViewRootNonnull() {
		return EndeavourUtil.assertNotEmpty(getViewRoot(), EndeavourUtil.class, "viewRoot"); //$NON-NLS-1$
	}
	
	/**
	 * @return <code>XspQuery</code>
	 */
	public static XspQuery getXspQuery() {
		// A new query and a new cache are created on every call, so nothing is shared between
		// lookups.
		return new XspQuery().setCacheContainer(new BasicCacheContainer()); 
	}
	
	private static class BasicCacheContainer extends HashMap<String, UIComponent> implements ICacheContainer {

		private static final long serialVersionUID = 1L;
		
	}

}
