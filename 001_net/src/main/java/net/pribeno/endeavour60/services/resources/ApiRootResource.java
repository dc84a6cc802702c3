/*
 * Serves the service root as a small HTML page showing the Endeavour version, with links to the
 * OpenAPI definition and the Swagger UI, both built from the request's base URI. It also serves
 * the Swagger UI page, which reads an HTML template from the classpath and renders it through the
 * injected EndeavourELBean with an empty variable map. Both responses are StreamingOutput lambdas,
 * so the writing happens when the container streams the body.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.annotation.security.PermitAll;
import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.PrintWriter;
import java.util.Collections;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.el.EndeavourELBean;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Root resource that produces a human-readable page for the web UI and OpenAPI definition
 * file, both to be served from /[service]
 * 
 * A resource is annotated with @Path only if it's meant to be served; abstract
 * types or implementations otherwise don't need the annotation
 *
 */
@Path("")
@PermitAll
public class ApiRootResource {
  public static final String PATH_OPENAPI = "/openapi.json";
  public static final String PATH_SWAGGERUI = "swaggerui/index.html";

  @Inject
  private EndeavourELBean elBean;
  
  @GET
  @Produces(MediaType.TEXT_HTML)
  @Operation(summary="Human-readable introduction to the Endeavour API")
  public StreamingOutput get(@Context UriInfo uriInfo) {
    uriInfo.getBaseUri().getPath();
    
    return out -> {
      // Closing the PrintWriter here flushes the buffered HTML to the output stream before the
      // response ends.
      try( PrintWriter w = new PrintWriter( out ) ) {
        w.write("<html><head><title>Endeavour REST API</title></head><body>");
        
        w.write("<h2>Endeavour Version: "); w.write(VersionBean.get().getEndeavourVersion()); w.write("</h2>");
        
        String openApiPath = EndeavourPaths.concat(uriInfo.getBaseUri().getRawPath(), PATH_OPENAPI);
        String swaggerPath = EndeavourPaths.concat(uriInfo.getBaseUri().getRawPath(), PATH_SWAGGERUI);
        
        // Each path is XML-encoded both in the quoted href and in the link text, so quotes or
        // angle brackets in the base path cannot break the markup.
        w.write("<h3>OpenAPI Definition: <a href='");w.write(EndeavourStrings.xmlEncode(openApiPath));w.write("'>");w.write(EndeavourStrings.xmlEncode(openApiPath));w.write("</a>");
        w.write("<br /><a href='" + EndeavourStrings.xmlEncode(swaggerPath) + "'>Swagger UI</a></h3>");
      }
    };
  }
  
  @GET
  @Path(PATH_SWAGGERUI)
  @Produces(MediaType.TEXT_HTML)
  @Operation(summary="Browser-friendly UI for working with the Endeavour OpenAPI definition")
  public StreamingOutput getSwaggerUI() {
    return out -> {
      
      // The template is read outside the try, so a failure while reading propagates instead of
      // being logged.
      String html = EndeavourStrings.readString(getClass().getResourceAsStream("/resources/swaggerui.html"));
      try (PrintWriter w = new PrintWriter(out)){
      	// Rendering errors are caught and only logged, which can leave a partial or empty page.
      	elBean.processTemplate( html, Collections.emptyMap(), w );
      } catch(final Throwable t) {
      	EndeavourUtil.logException( t );
      }
    };
  }
  
  private static boolean isServiceClass(final Class<?> clazz) {
    return clazz.getAnnotation(Path.class) != null;
  }
}
