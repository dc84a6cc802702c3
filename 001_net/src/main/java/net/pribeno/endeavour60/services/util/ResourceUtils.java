/*
 * Builds the JSON JAX-RS responses shared by the service resources and finds the resource classes
 * to register. Error and status replies serialize a StatusResponse to a JSON string via
 * EndeavourJson; errors go out with status 422 and successes with 200. getResourceClasses scans
 * the package of BaseResource through the current RuntimeEnvironment and keeps only the classes
 * annotated with @Path.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Set;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.BaseResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

public enum ResourceUtils {
	/**
	 * An enum with no constants cannot be instantiated, which leaves only the static helpers.
	 */
	;
	
	/**
	 * 422 Unprocessable Entity is the status of every error built here.
	 */
	public static final int DEFAULT_ERROR_STATUS = 422;

	
	public static Response createErrorResponse(String message) {
		
		StatusResponse status = new StatusResponse(false);
		status.setErrorMessage(message);
		
		String resultJson = EndeavourJson.toJson(status);

		Response.ResponseBuilder builder = Response.status(DEFAULT_ERROR_STATUS);
		
		builder
				.type(MediaType.APPLICATION_JSON_TYPE)
				.entity(resultJson);
		
		Response response = builder.build();
		
		return response;
	}
	
	public static Response createSuccessResponse() {
		

		StatusResponse status = new StatusResponse(true);
		
		return createStatusResponse(status);
		
	}

	/**
	 * The status is always 200 here, even when the given StatusResponse was created with false;
	 * only createErrorResponse sets an error status.
	 */
	public static Response createStatusResponse(StatusResponse status) {
		
String jsonResult = EndeavourJson.toJson(status);
		
		Response.ResponseBuilder responseBuilder = Response.ok();
		
		responseBuilder
					.type(MediaType.APPLICATION_JSON_TYPE)
					.entity(jsonResult);
		
		Response response = responseBuilder.build();
		
		return response;
	}

	/**
	 * Unlike the status helpers, this passes the NewDocumentResponse object itself as the entity,
	 * so the JAX-RS runtime's writer turns it into JSON.
	 */
	public static Response createCreationResponse(CMSDocument entity) {
		
		Response.ResponseBuilder responseBuilder = Response.ok();
		responseBuilder
					.type(MediaType.APPLICATION_JSON_TYPE)
					.entity(NewDocumentResponse.create(entity));
		
		Response response = responseBuilder.build();
		
		return response;
	}
	
	
	public static @NonNull Set<@NonNull Class<?>> getResourceClasses(){
	    return RuntimeEnvironment.current()
	    		.streamClasses(ResourceUtils.class, BaseResource.class.getPackage().getName())
	            .filter(ResourceUtils::isServiceClass)
	            .collect(Collectors.toSet());
	}
	
	private static boolean isServiceClass(Class<?> clazz) {
	    return clazz.getAnnotation(Path.class) != null;
	}
}
