package net.pribeno.endeavour60.graphql.contrib;

import graphql.Scalars;
import graphql.execution.DataFetcherResult;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.FieldCoordinates;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;

import java.util.List;

import net.pribeno.endeavour60.external.TodoItem;
import net.pribeno.endeavour60.external.TodoList;
import net.pribeno.endeavour60.graphql.ext.GraphQLContributor;
import net.pribeno.endeavour60.graphql.util.GraphQLUtil;
import net.pribeno.endeavour60.graphql.util.SchemaBundle;
import net.pribeno.endeavour60.services.resources.external.ProjectList;

public class ExtPortalDashboardGraphQLContributor implements GraphQLContributor {
  
  public static final String ARG_COMPANYID = "companyId";
  public static final String ARG_CONTACTID = "contactId";

  // queries
  private GraphQLFieldDefinition todoItemDef;

  public ExtPortalDashboardGraphQLContributor() {
  }

  @Override
  public void addTypes(SchemaBundle bundle) {
    Class<?> clazz = TodoItem.class;
    String typeName = clazz.getSimpleName();
    // Records which Java class backs the generated GraphQL type name.
    bundle.typeNameMap.put(GraphQLUtil.toGraphQLTypeName(clazz), clazz);
    GraphQLOutputType typeDef =
        GraphQLUtil.toOutputType(clazz, bundle.processingTypes, bundle);

    GraphQLFieldDefinition.Builder field =
        GraphQLFieldDefinition.newFieldDefinition()
            .name(typeName)
            .type(GraphQLList.list(typeDef))
            .argument(GraphQLArgument.newArgument().name(ARG_COMPANYID).type(Scalars.GraphQLString))
            .argument(GraphQLArgument.newArgument().name(ARG_CONTACTID).type(Scalars.GraphQLString));

    todoItemDef = field.build();
    bundle.queryBuilder.field(todoItemDef);
  }

  @Override
  public void addCode(
      SchemaBundle bundle, GraphQLObjectType query, GraphQLObjectType mutation) {
    bundle.registry.dataFetcher(
        FieldCoordinates.coordinates(query, todoItemDef),
        (DataFetchingEnvironment env) -> {
          try {
            // Neither argument is wrapped as non-null, so either value is null when the client
            // leaves it out.
            String companyId = env.getArgument(ARG_COMPANYID);
            String contactId = env.getArgument(ARG_CONTACTID);
            // TODO cache this?
            List<ProjectList.ProjectExternalData> data = ProjectList.getProjectData(companyId, contactId);
            List <TodoItem> items = TodoList.getTodoList(companyId, data);
            return DataFetcherResult.newResult().data(items).build();
          } catch (Throwable t) {
            t.printStackTrace();
            throw t;
          }
        });
  }
}
