/*
 * Serves GraphQL over HTTP. init loads the executable schema from GraphQLBean and reads a
 * comma-separated list of origins. OPTIONS requests get only CORS headers. POST requests get the
 * same headers, then the JSON body is parsed into a map, run through GraphQLUtil.executeQuery and
 * written back as JSON.
 */
package net.pribeno.endeavour60.graphql.servlet;

import graphql.GraphQL;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.pribeno.endeavour60.graphql.GraphQLBean;
import net.pribeno.endeavour60.graphql.util.GraphQLUtil;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A {@link HttpServlet} that processes GraphQL queries
 */
public class GraphQLServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;

  
  public static final String QUERY = "query"; //$NON-NLS-1$
  public static final String OPERATION_NAME = "operationName"; //$NON-NLS-1$

  public static final String DATA = "data"; //$NON-NLS-1$
  public static final String ERRORS = "errors"; //$NON-NLS-1$
  public static final String VARIABLES = "variables";
  
  private GraphQL graphql;

  /**
   * Filled once in init. Any non-empty Origin is echoed back; membership here only decides whether
   * the credentials header is added.
   */
  private final Set<String> allowedOrigins = new HashSet<>();

  public GraphQLServlet() {
  }

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    graphql = GraphQLBean.get().getSchema();
    String origins = config.getInitParameter("allowedOrigins"); //$NON-NLS-1$
    if (origins != null) {
      for (String o : origins.split(",")) { //$NON-NLS-1$
        // Each entry is trimmed, so "a, b" yields the origins "a" and "b".
        allowedOrigins.add(o.trim());
      }
    }
  }
  
  @Override
  protected void doOptions(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doCors(Objects.requireNonNull(request), Objects.requireNonNull(response));
  }

  private void doCors(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response) {
    String origin = request.getHeader("Origin");
    // Requests without an Origin header, or with an empty one, get no CORS headers.
    if (EndeavourStrings.isNotEmpty(origin)) {
      response.addHeader("Access-Control-Allow-Origin", origin);
      response.addHeader("Vary", "Origin");
      if (allowedOrigins.contains(origin)) {
        response.addHeader("Access-Control-Allow-Credentials", "true");
      }
      // 1209600 seconds is 14 × 86400, so browsers may cache the preflight answer for fourteen
      // days.
      response.addHeader("Access-Control-Max-Age", "1209600");
      response.addHeader("Access-Control-Allow-Headers", "origin, content-type, accept, authorization, x-requested-with");
      response.addHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS, HEAD");
    }

  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doCors(Objects.requireNonNull(request), Objects.requireNonNull(response));
    
    try {
      Map<String, Object> json;
      try (InputStream is = request.getInputStream()) {
        // The body must be a JSON object; a body of null fails requireNonNull and ends in the
        // error path below. The cast is unchecked, hence the suppression on the method.
        json =
            Objects.requireNonNull(
                (Map<String, Object>) EndeavourJson.fromJson(is, Map.class));
      }
      
      handleQuery(json, response);
    } catch (Throwable t) {
      t.printStackTrace();
      // Any failure in parsing or execution sends a 500 with the exception message and is then
      // rethrown to the container.
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, t.getLocalizedMessage());
      throw t;
    }
  }
  
  private void handleQuery(@NonNull Map<String, Object> json, @NonNull HttpServletResponse response) throws IOException {
    // The content type is set before the output stream is taken and written.
    response.setContentType("application/json"); //$NON-NLS-1$
    try {
      OutputStream os = Objects.requireNonNull(response.getOutputStream());
      // The execution result is serialized straight into the response stream.
      EndeavourJson.toJson(GraphQLUtil.executeQuery(Objects.requireNonNull(graphql), json), os);
    } catch (Exception e) {
      e.printStackTrace();
      if (!ServicesUtil.isBrokenPipe(e)) {
        // a broken pipe is only logged, anything else is rethrown
        throw e;
      }
    }

  }
  

}
