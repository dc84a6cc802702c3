/*
 * A REST resource under "documentQuery" offers two GET endpoints over CMSDocument types. Each one
 * resolves the shorthand class name in the path to a form class and feeds the optional query
 * parameters into a CMSDocument.find builder. The list endpoint collects every matching document,
 * loading metadata on request, and wraps them in QueryResult. The count endpoint builds a similar
 * query without docId, marks it viewOnly and counts the resulting stream into QueryCountResult.
 * The two endpoints share no state.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.BaseView;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * JAX-RS service to provide access to CMSDocument classes
 */
@Path("documentQuery")
public class CMSDocumentQueryResource {

	/**
	 * Lombok generates accessors and an all-arguments constructor, so the JSON body is an object
	 * with a single "payload" array rather than a bare array.
	 */
	@Data
	@AllArgsConstructor
	public static class QueryResult {
		@Schema(description="The documents found by the query")
		private List<? extends CMSDocument> payload;
	}
	
	/**
	 * Null parameters are passed to the builder unchanged. The filters text, for example
	 * "type:=Action~used:=true", is turned into a map by BaseView.paramFiltersToMap before it
	 * reaches the query.
	 */
	@Path("{docClass}")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(description="Provides querying of any business object type")
	@Tag(name="Miscellaneous")
	public QueryResult get(
			@NotEmpty @PathParam("docClass") @Parameter(description="The shorthand document class to query",example="ActionItem" ) @NonNull final String docClassName,
			@QueryParam("dbKey") @Parameter(description="The database key for this reference") final @Nullable DbKey dbKey,
			@QueryParam("category") @Parameter(description="Category for this search, usually the project number",example="1917-026") final @Nullable String category,
			@QueryParam("classifier") @Parameter(description="A classifier hint to identify a backend view to use",example="Critical") final @Nullable String classifier,
			@QueryParam("filters") @Parameter(description="Filters for this search, column:=value delimited with ~",example="type:=Action~used:=true") final @Nullable String filters,
			@QueryParam("query") @Parameter(description="Execute a full text search on this view with the given query.  The database must be full text indexed.",example="FIELD description=\"Required\"") final @Nullable String query,
			@QueryParam("meta") @Parameter(description="Specifies whether to load document metadata, which is more expensive") final boolean meta,
			@QueryParam("expression") @Parameter(description="Jakarta Expression Language expression to query documents",example="type == 'SomeType'") final @Nullable String expression,
			@QueryParam("docId") @Parameter(description="An individual DocID to restrict to, overriding most other criteria" ,example="4B8813B7802370D48525861100600C7E") @ValidDocID final String docId
	) {
		
		// Turns the shorthand path segment, for example "ActionItem", into the CMSDocument
		// subclass that the query runs against.
		final Class<? extends CMSDocument> clazz = EndeavourUtil.getFormForShorthandName( docClassName );
		// Unlike getCount, this query also carries the docId restriction and sets
		// useViewProxy(false) instead of viewOnly(true).
		Stream<? extends CMSDocument> result = CMSDocument.find(clazz)
			.dbKey(dbKey)
			.category(category)
			.classifier(classifier)
			.filters(BaseView.paramFiltersToMap(filters))
			.ftSearch(query)
			.expression(expression)
			.docId(docId)
			.useViewProxy(false)
			.execute();
		
		// peek only registers the getDocMeta call, and its return value is discarded. Because
		// streams are lazy, the metadata is loaded for each document while collect consumes the
		// stream below.
		if(meta) {
			result = result.peek(CMSDocument::getDocMeta);
		}
		
		// Collecting forces the whole query, and any metadata loading, to run now, and it holds
		// every match in memory. With no matches the payload is an empty list.
		return new QueryResult(result.collect(Collectors.toList()));
	}
	
	/**
	 * Serialises as an object with one numeric field, for example {"count": 10}.
	 */
	@Data
	@AllArgsConstructor
	public static class QueryCountResult {
		@Schema(description="The count of documents found by the query", example="10")
		private long count;
	}
	
	/**
	 * Takes the same criteria as get, except that docId and meta are not accepted here.
	 */
	@Path("{docClass}/count")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(description="Provides efficient access to business object counts by query")
	@Tag(name="Miscellaneous")
	public QueryCountResult getCount(
			@NotEmpty @PathParam("docClass") @Parameter(description="The shorthand document class to query",example="ActionItem" ) @NonNull final String docClassName,
			@QueryParam("dbKey") @Parameter(description="The database key for this reference") final @Nullable DbKey dbKey,
			@QueryParam("category") @Parameter(description="Category for this search, usually the project number",example="1917-026") final @Nullable String category,
			@QueryParam("classifier") @Parameter(description="A classifier hint to identify a backend view to use",example="Critical") final @Nullable String classifier,
			@QueryParam("filters") @Parameter(description="Filters for this search, column:=value delimited with ~",example="type:=Action~used:=true") final @Nullable String filters,
			@QueryParam("query") @Parameter(description="Execute a full text search on this view with the given query.  The database must be full text indexed.",example="FIELD description=\"Required\"") final @Nullable String query,
			@QueryParam("expression") @Parameter(description="Jakarta Expression Language expression to query documents",example="type == 'SomeType'") final @Nullable String expression
	) {
		final Class<? extends CMSDocument> clazz = EndeavourUtil.getFormForShorthandName( docClassName );
		// count() consumes the stream that execute returns, so no documents are collected into a
		// list. If nothing matches, the count is 0.
		final long count = CMSDocument.find(clazz)
			.dbKey(dbKey)
			.category(category)
			.classifier(classifier)
			.filters(BaseView.paramFiltersToMap(filters))
			.ftSearch(query)
			.expression(expression)
			.viewOnly(true)
			.execute()
			.count();
		return new QueryCountResult(count);
	}
}
