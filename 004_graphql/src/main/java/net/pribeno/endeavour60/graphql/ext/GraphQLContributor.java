/*
 * Contract for modules that add schema types first, then attach data fetchers against the finished
 * query and mutation types.
 */
package net.pribeno.endeavour60.graphql.ext;

import graphql.schema.GraphQLObjectType;

import net.pribeno.endeavour60.graphql.util.SchemaBundle;

public interface GraphQLContributor {
  void addTypes(SchemaBundle bundle);
  void addCode(SchemaBundle bundle, GraphQLObjectType query, GraphQLObjectType mutation);
}
