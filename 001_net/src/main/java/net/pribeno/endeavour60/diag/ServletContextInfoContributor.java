/*
 * Adds servlet container, Java VM and operating system details to a shared info map under the keys
 * "servlet", "java" and "os", each as an insertion-ordered map. accept does this only when the
 * runtime reports a current HTTP request, and it reaches the ServletContext through that request's
 * session.
 */
package net.pribeno.endeavour60.diag;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.LinkedHashMap;
import java.util.Map;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;

/**
 * Additional server info for {@link VersionBean}
 *
 */
public class ServletContextInfoContributor implements VersionBean.ServerInfoContributor {

	@Override
	public void accept(Map<String, Object> info) {
		// getSession() without arguments returns the request's session or creates one; with no
		// current request the map is left unchanged.
		RuntimeEnvironment.current().getCurrentHttpServletRequest()
			.map(HttpServletRequest::getSession)
			.ifPresent(session -> addContextInfo25( info, session ));
	}

	private void addContextInfo25(final Map<String, Object> map, final HttpSession session) {
		final ServletContext ctx = session.getServletContext();
		// A session with no context adds nothing, not even the java and os entries.
		if( ctx != null ) {
			addContextInfo( map, ctx );
		}
	}

	private void addContextInfo(final Map<String, Object> map, final ServletContext ctx) {
		Map<String, Object> servlet = new LinkedHashMap<>();
		map.put( "servlet", servlet );
		servlet.put( "info", ctx.getServerInfo() );
		servlet.put("versionMajor", ctx.getMajorVersion());
		servlet.put("versionMinor", ctx.getMinorVersion());
		// System properties are read inside doPrivileged so the read runs with this code's own
		// permissions under a security manager; an unset property is stored as null.
		Map<String, Object> javaInfo = AccessController.doPrivileged((PrivilegedAction<Map<String, Object>>)() -> {
			Map<String, Object> result = new LinkedHashMap<>();
			result.put( "name", System.getProperty("java.vm.name") );
			result.put( "version", System.getProperty("java.version") );
			result.put( "runtimeVersion", System.getProperty("java.runtime.version") );
			result.put( "vendor", System.getProperty("java.vendor") );
			return result;
		});
		map.put( "java", javaInfo );
		Map<String, Object> os = AccessController.doPrivileged((PrivilegedAction<Map<String, Object>>)() -> {
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("name", System.getProperty("os.name"));
			result.put("version", System.getProperty("os.version"));
			result.put("arch", System.getProperty("os.arch"));
			return result;
		});
		map.put( "os", os );
		
	}

}
