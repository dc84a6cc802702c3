/*
 * Serves the bundled graphiql.html page to authenticated callers over GET. A missing principal or
 * the anonymous user gets 401 with no body; otherwise an ETag from the bundle version is compared
 * with If-None-Match for a 304, and only on a miss is the resource streamed with status 200 and
 * the tag.
 */
package net.pribeno.endeavour60.graphql.domino;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.Principal;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.osgi.framework.FrameworkUtil;

/**
 * This servlet returns the GraphiQL page to the caller
 */
public class GraphiQLPageServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		Principal user = req.getUserPrincipal();
		// The name check ignores case, so "Anonymous" is refused too.
		if(user == null || "anonymous".equalsIgnoreCase(user.getName())) {
			resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		
		// The file name part is constant, so the tag changes only when the bundle version changes.
		final String etag = EndeavourStrings.md5(FrameworkUtil.getBundle(getClass()).getVersion().toString() + "graphiql.html"); //$NON-NLS-1$
		final String ifNoneMatch = req.getHeader("If-None-Match"); //$NON-NLS-1$
		if(EndeavourStrings.equals(etag, ifNoneMatch)) {
            resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return;
		}

		final URL res = getClass().getResource("/graphiql.html"); //$NON-NLS-1$
		// Fails with a NullPointerException naming the resource if graphiql.html is not on the
		// class path.
		final URLConnection conn = Objects.requireNonNull(res, "graphiql.html resource").openConnection(); //$NON-NLS-1$
		resp.setStatus(HttpServletResponse.SC_OK);
		resp.setContentType("text/html"); //$NON-NLS-1$
		// URLConnection reports -1 when it cannot tell the length.
		resp.setContentLength(conn.getContentLength());
		resp.addHeader("ETag", etag); //$NON-NLS-1$
		try(InputStream is = conn.getInputStream()){
			EndeavourUtil.copyStream(is, resp.getOutputStream());
		}
	}
}
