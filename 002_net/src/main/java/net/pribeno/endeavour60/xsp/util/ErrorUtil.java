package net.pribeno.endeavour60.xsp.util;

import com.ibm.commons.util.HtmlCommonsUtil;
import com.ibm.jscript.InterpretException;
import com.ibm.xsp.component.UIPassThroughTag;
import com.ibm.xsp.exception.EvaluationExceptionEx;
import com.ibm.xsp.util.FacesUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.pribeno.endeavour60.beans.SCMInfoBean;
import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.xsp.diag.XSPVersionContributor;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Utility class that streamlines & consolidates rendering of error pages.
 */
public enum ErrorUtil {
	/**
	 * The enum declares no constants, so it can never be instantiated and serves only as a holder
	 * for static methods.
	 */
	;
	
	/**
	 * The id field and its constructor can never be reached, because no constants exist to carry
	 * them.
	 */
	private String id;
	
	private ErrorUtil(String id) {
		this.id = id;
	}

	/**
	 * Render an error to the current page.
	 * 
	 * @param facesContext
	 * @param err an exception, String, or other object
	 * @throws IOException
	 */
	public static void renderError(final FacesContext facesContext, final Object err) throws IOException {
		final ExternalContext externalContext = facesContext.getExternalContext();
		final ResponseWriter writer = facesContext.getResponseWriter();
		final HttpServletRequest req = (HttpServletRequest)externalContext.getRequest();
		final HttpServletResponse res = (HttpServletResponse)externalContext.getResponse();

		// An AJAX partial refresh replaces only part of the page, so the error has to arrive as a
		// markup fragment rather than as a full document.
		if(isAjax()) {
			// If it's an AJAX request, then embed the error in a bootstrap dialog
			String modalId = "errorModal" + System.currentTimeMillis();

			res.setContentType("text/html");
			// The status is forced to 200 so that the client-side partial-refresh code still
			// inserts the fragment into the page.
			res.setStatus(200);

			writer.write("<div id='" + modalId + "' class='modal fade error-modal' role='dialog'>");
			writer.write("<div class='modal-dialog'>");
			writer.write("<div class='modal-content'>");
			writer.write("<div class='modal-header'><h4 class='modal-title'>Exception</h4></div>");
			writer.write("<div class='modal-body'>");
			writer.write("<p>The current page encountered an exception. <a href=\"" + externalContext.getRequestContextPath() + "\">Click here to return to the home page</a></p>");
			writer.write("<p><a id=\"xerror-sendBtn\" class=\"btn btn-info\" href=\"#\" onClick=\"return CMSRoutines_sendXPageError();\">Send to Tech Support</a>");
			writer.write("<span id=\"xerror-sendMsg\" style=\"margin-left:5px;\"></span></p>");
			writer.write("<pre class='error-message'>");
			// The error text is written inside the pre block, so the same rendering serves both
			// the modal and the plain-text response.
			renderText(err, req, res, writer);
			writer.write("</pre>");
			writer.write("</div>"); // body
			writer.write("</div></div></div>");
			// The modal is moved to just after the body element before it opens, so it does not
			// stay nested inside the refreshed region.
			writer.write("<script type='text/javascript'>jQuery('#" + modalId + "').insertAfter(document.body).modal()</script>");
		} else {
			// Otherwise set the content type to plain text and render the error as plain text
			res.setContentType("text/plain");
			renderText(err, req, res, writer);
		}
		// This ends the response, so nothing written after this call reaches the client.
		writer.endDocument();
	}

	public static boolean isAjax() {
		// A request counts as AJAX only when the $$ajaxid parameter is present and not empty.
		return EndeavourStrings.isNotEmpty(getAjaxId());
	}

	public static String getAjaxId() {
		Map<String,String> param = EndeavourUtil.getParam();
		return param.get("$$ajaxid");
	}

	/**
	 * Returns the error that was encountered during page processing
	 */
	public static String getErrorText(final Object err) throws IOException {
		try {
			StringWriter result = new StringWriter();
			PrintWriter writer = new PrintWriter(result);

			// First see if an eval exception was thrown
			EvaluationExceptionEx evalException = findEvalException(err);
			if(evalException!=null) {
				// If so, print out its details
				String codeSnippet = evalException.getErrorText();
				String control = evalException.getErrorComponentId();

				writer.write("Control: " + control + "\n");
				writer.write("Control path: " + getComponentPath(control) + "\n");

				// Output the interpret information, if any
				Throwable cause = evalException.getCause();
				if(cause instanceof InterpretException) {
					InterpretException iex = (InterpretException) cause;
					try(StringWriter sw = new StringWriter()) {
						try(PrintWriter psw = new PrintWriter(sw)) {
							iex.printExtraInformation(psw);
						}
						writer.write(HtmlCommonsUtil.toXhtml(sw.toString()));
					}
				}

				writer.write("\n\n");
				// The code snippet is escaped as XHTML, while the control id on the lines above is
				// written unescaped.
				writer.write(HtmlCommonsUtil.toXhtml(codeSnippet));
				writer.write("\n\n");
			}

			// Now print out the caught error object
			if(err instanceof Throwable) {
				writer.write("Stack trace:\n");
				writer.write(HtmlCommonsUtil.toXhtml(getStackTrace((Throwable)err)));
			} else if(err != null) {
				writer.write(err.toString());
			}

			writer.flush();
			return result.toString();
		} catch(Exception e) {
			e.printStackTrace();
			return e.toString();
		}
	}

	//
	// Private Methods
	//

	private static String getComponentPath(String componentId) {
		// Ancestor names are inserted at the front, so the path reads from the root down to the
		// failing control. For example, a result could look like "UIViewRootEx &rarr;
		// UIPassThroughTag(div) &rarr; XspInputText".
		StringBuilder result = new StringBuilder();

		// Note: the component can be null, so we need to break out of the loop if it is
		UIComponent component = FacesUtil.findComponentWithFullId(FacesContext.getCurrentInstance().getViewRoot(), componentId);
		while(component != null) {
			if(result.length() > 0) {
				result.insert(0, " &rarr; ");
			}

			String node = null;
			// Pass-through tags all share one class, so the HTML tag name is added to tell them
			// apart.
			if(component instanceof UIPassThroughTag) {
				node = component.getClass().getSimpleName() + "(" + ((UIPassThroughTag)component).getTag() + ")";
			} else {
				node = component.getClass().getSimpleName();
			}
			result.insert(0, node);

			component = component.getParent();
		}

		return result.toString();
	}

	/**
	 * This walks the cause chain and returns the first EvaluationExceptionEx it finds. It returns
	 * null for non-Throwable input or when the chain ends without a match.
	 */
	private static @Nullable EvaluationExceptionEx findEvalException(final Object t) {
		if(!(t instanceof Throwable)) {
			return null;
		} else if(t instanceof EvaluationExceptionEx) {
			return (EvaluationExceptionEx)t;
		} else {
			return findEvalException(((Throwable)t).getCause());
		}
	}

	private static void renderText(final Object err, final HttpServletRequest req, final HttpServletResponse res, final ResponseWriter writer) throws IOException {
		writer.write("Exception during page processing\n\n");
		// The URL is escaped because this text may be rendered as HTML inside the modal.
		writer.write("Requested URL: " + HtmlCommonsUtil.toXhtml(req.getRequestURL().toString()) + "\n");

		if(isAjax()) {
			String ajaxId = getAjaxId();
			writer.write("AJAX target: " + HtmlCommonsUtil.toXhtml(ajaxId) + "\n");
		}

		writer.write("\n");

		// First see if an eval exception was thrown
		EvaluationExceptionEx evalException = findEvalException(err);
		if(evalException!=null) {
			// If so, print out its details
			String codeSnippet = evalException.getErrorText();
			String control = evalException.getErrorComponentId();

			writer.write("Control: " + control + "\n");
			writer.write("Control path: " + getComponentPath(control) + "\n");

			// Output the interpret information, if any
			Throwable cause = evalException.getCause();
			if(cause instanceof InterpretException) {
				InterpretException iex = (InterpretException) cause;
				try(StringWriter sw = new StringWriter()) {
					try(PrintWriter psw = new PrintWriter(sw)) {
						iex.printExtraInformation(psw);
					}
					writer.write(HtmlCommonsUtil.toXhtml(sw.toString()));
				}
			}

			writer.write("\n\n");
			writer.write(HtmlCommonsUtil.toXhtml(codeSnippet));
			writer.write("\n\n");
		}

		// Environment details
		writer.write("User name: "); writer.write(createSpan("username", RuntimeEnvironment.current().getUserName())); writer.write('\n');
		VersionBean versionBean = VersionBean.get();
		writer.write("Domino version: "); writer.write(createSpan("domino-version", versionBean.getNotesVersion())); writer.write('\n');
		writer.write("Server Name: "); writer.write(createSpan("servername", RuntimeEnvironment.current().getServerName())); writer.write('\n');
		writer.write("Endeavour version: "); writer.write(createSpan("endeavour-version", versionBean.getEndeavourVersion())); writer.write('\n');
		writer.write("ExtLib version: "); writer.write(createSpan("extlib-version", XSPVersionContributor.getExtensionLibraryVersion())); writer.write('\n');
		writer.write("ODA version: "); writer.write(createSpan("oda-version", XSPVersionContributor.getOdaVersion())); writer.write('\n');

		SCMInfoBean scmInfo = SCMInfoBean.get();
		writer.write("Branch: " + createSpan("branch", scmInfo.getBranch()) + '\n');
		writer.write("Last commit ID: " + createSpan("commit-id", scmInfo.getCommitInfo().getId()) + '\n');
		writer.write('\n');

		// Now print out the caught error object
		if(err instanceof Throwable) {
			writer.write("Stack trace:\n");
			// Only the Throwable branch gets a span. Other objects are written through toString
			// without escaping.
			writer.write(createSpan("stack-trace", HtmlCommonsUtil.toXhtml(getStackTrace((Throwable)err))));
		} else if(err != null) {
			writer.write(err.toString());
		}
	}

	private static String createSpan(String spanId, String text) {
		// The text is inserted as-is, so callers must escape it first if it may contain markup.
		return new StringBuilder("<span id=\"xerror-").append(spanId).append("\">").append(text).append("</span>").toString();
	}

	private static String getStackTrace(final Throwable t) throws IOException {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		out.flush();
		return out.toString();
	}
	
	public String getHtmlId() {
		return id;
	}
}
