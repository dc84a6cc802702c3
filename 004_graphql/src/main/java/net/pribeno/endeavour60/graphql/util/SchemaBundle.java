/*
 * Holds the builders and lookup maps shared by contributors while one schema is assembled. The
 * constructor stores the schema, code registry, query and mutation builders, then defines a
 * BooleanResult type with success and reason fields and registers it with the schema. Contributors
 * add their query fields through queryBuilder and their data fetchers through registry. The maps
 * keep generated types by Java class or by name. processingTypes is handed to
 * GraphQLUtil.toOutputType together with the bundle.
 */
package net.pribeno.endeavour60.graphql.util;

import graphql.Scalars;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLNamedType;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLTypeReference;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchemaBundle {
  public final GraphQLSchema.Builder schema;
  public final GraphQLCodeRegistry.Builder registry;
  public final GraphQLObjectType.Builder queryBuilder;
  public final GraphQLObjectType.Builder mutationBuilder;
  /**
   * The maps keep insertion order; this one alone is wrapped for synchronized access.
   */
  public final Map<Class<?>, GraphQLTypeReference> generatedOutputTypes = Collections.synchronizedMap(new LinkedHashMap<>());
  public final Map<Class<?>, GraphQLTypeReference> generatedInputTypes = new LinkedHashMap<>();
  public final Map<Class<? extends Enum>, GraphQLEnumType> generatedEnumTypes = new LinkedHashMap<>();
  public final Map<String, GraphQLNamedType> generatedTypesByName = new LinkedHashMap<>();
  /**
   * Maps GraphQL type names to their backing classes, as the dashboard contributor fills it before
   * building its output type.
   */
  public final Map<String, Class<?>> typeNameMap = new LinkedHashMap<>();
  public final Collection<String> processingTypes = new HashSet<>();
  public final GraphQLObjectType booleanResult;


  public SchemaBundle(GraphQLSchema.Builder schema, GraphQLCodeRegistry.Builder registry,
      GraphQLObjectType.Builder queryBuilder, GraphQLObjectType.Builder mutationBuilder) {
    this.schema = schema;
    this.registry = registry;
    this.queryBuilder = queryBuilder;
    this.mutationBuilder = mutationBuilder;
    booleanResult = GraphQLObjectType.newObject()
        .name("BooleanResult")
        .description("Result of boolean operations")
        .field(GraphQLFieldDefinition.newFieldDefinition().name("success").type(Scalars.GraphQLBoolean))
        .field(GraphQLFieldDefinition.newFieldDefinition().name("reason").type(Scalars.GraphQLString))
        .build();
    // additionalType puts BooleanResult in the schema even when no field refers to it.
    schema.additionalType(booleanResult);
  }
}
