/*
 * Builds one shared graphql-java engine whose Query and Mutation roots are filled by every
 * discovered GraphQLContributor extension. Building runs in two passes over the same contributor
 * list: each contributor first adds types and root fields into a shared SchemaBundle, then, once
 * both roots are built, registers data fetchers against them. The result is cached and handed out
 * through a CDI producer method.
 */
package net.pribeno.endeavour60.graphql;

import graphql.GraphQL;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Produces;

import java.util.List;

import net.pribeno.endeavour60.graphql.ext.GraphQLContributor;
import net.pribeno.endeavour60.graphql.util.SchemaBundle;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Application-scoped, so the cached engine in the field below is shared by every injection point
 * that resolves through the container.
 */
@ApplicationScoped
public class GraphQLBean {

	public static final String ARG_DOCID = "docId";

	public static final String ARG_ID = "id";

	public static final String ARG_DBKEY = "dbKey";

	public static final String ARG_SEARCHQUERY = "searchQuery";

	public static final String ARG_CATEGORY = "category";

	public static final String ARG_PAYLOAD = "payload";

	public static final String ARG_REASON = "reason";

	public static final String SUFFIX_SAVE = "_save";

	public static final String SUFFIX_DELETE = "_delete";

	public static final String TYPE_BOOLEAN_RESULT = "BooleanResult";

	public static final String ARG_SUCCESS = "success";

	public static final String TYPE_QUERY_FILTER = "QueryFilter";

	public static final String ARG_PROPERTY = "property";

	public static final String ARG_FILTER = "filter";

	public static final String ARG_FILTERBY = "filterBy";

	public static final String ARG_ORDERBY = "orderBy";

	public static GraphQLBean get() {
		// Outside a CDI container this falls back to a fresh instance, whose engine is cached
		// separately from the container's instance.
		return EndeavourUtil.resolveBean(GraphQLBean.class).orElseGet(GraphQLBean::new);
	}

	/**
	 * Built lazily on first call and never rebuilt; guarded by the synchronized accessor.
	 */
	private GraphQL graphql;

	@Produces
	public synchronized GraphQL getSchema() {
		if (graphql == null) {
			GraphQLSchema.Builder schema = GraphQLSchema.newSchema();
			GraphQLCodeRegistry.Builder registry = GraphQLCodeRegistry.newCodeRegistry();
			GraphQLObjectType.Builder queryBuilder = GraphQLObjectType.newObject().name("Query")
					.description("Query root");
			GraphQLObjectType.Builder mutationBuilder = GraphQLObjectType.newObject().name("Mutation")
					.description("Mutation root");
			SchemaBundle bundle = new SchemaBundle(schema, registry, queryBuilder, mutationBuilder);
			// The same list is walked twice, so a contributor can keep state from addTypes for use
			// in addCode.
			List<@NonNull GraphQLContributor> contributors = EndeavourUtil.findExtensions(GraphQLContributor.class);
			for (GraphQLContributor contrib : contributors) {
				contrib.addTypes(bundle);
			}
			// The roots are built only after every contributor has added its fields, because built
			// object types cannot take more fields.
			GraphQLObjectType query = queryBuilder.build();
			schema.query(queryBuilder);
			GraphQLObjectType mutation = mutationBuilder.build();
			schema.mutation(mutation);
			for (GraphQLContributor contrib : contributors) {
				// Data fetchers are registered by coordinates on the built root types, so this
				// pass must follow the build above.
				contrib.addCode(bundle, query, mutation);
			}
			schema.codeRegistry(registry.build());
			graphql = GraphQL.newGraphQL(schema.build()).build();
		}
		return graphql;
	}
}
