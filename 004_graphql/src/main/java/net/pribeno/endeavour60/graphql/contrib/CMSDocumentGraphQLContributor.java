/*
 * Exposes every CMS document class as GraphQL: a list-returning query field plus save and delete
 * mutations per class, and a per-property fetcher on each generated object type. addTypes declares
 * the fields and records each query field; addCode, which must be called later on the same
 * instance, walks those recorded fields to recover the document class and register fetchers. Query
 * fetching goes through CMSDocument.find, save loads or creates documents, applies the payload and
 * saves them, and delete voids them. IDs passed as "id" carry a database key prefix before a
 * 32-character document ID.
 */
package net.pribeno.endeavour60.graphql.contrib;

import static graphql.GraphqlErrorBuilder.newError;
import static graphql.execution.DataFetcherResult.newResult;
import static graphql.schema.FieldCoordinates.coordinates;
import static graphql.schema.GraphQLArgument.newArgument;
import static graphql.schema.GraphQLFieldDefinition.newFieldDefinition;
import static graphql.schema.GraphQLList.list;
import static java.util.Objects.requireNonNull;
import static net.pribeno.endeavour60.forms.CMSDocumentUtil.getCMSDocumentClasses;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_CATEGORY;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_DBKEY;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_DOCID;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_FILTER;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_FILTERBY;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_ID;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_ORDERBY;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_PAYLOAD;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_REASON;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_SEARCHQUERY;
import static net.pribeno.endeavour60.graphql.GraphQLBean.ARG_SUCCESS;
import static net.pribeno.endeavour60.graphql.GraphQLBean.SUFFIX_DELETE;
import static net.pribeno.endeavour60.graphql.GraphQLBean.SUFFIX_SAVE;
import static net.pribeno.endeavour60.graphql.util.GraphQLUtil.getQueryName;
import static net.pribeno.endeavour60.graphql.util.GraphQLUtil.toGraphQLTypeName;
import static net.pribeno.endeavour60.graphql.util.GraphQLUtil.toInputType;
import static net.pribeno.endeavour60.graphql.util.GraphQLUtil.toOutputType;
import static net.pribeno.endeavour60.util.BeanUtil.setProperty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.instantiateObject;
import static net.pribeno.endeavour60.util.EndeavourUtil.logException;
import static net.pribeno.endeavour60.util.EndeavourUtil.toMap;
import static net.pribeno.endeavour60.util.NullUtil.format;

import graphql.ErrorType;
import graphql.GraphQLError;
import graphql.Scalars;
import graphql.language.BooleanValue;
import graphql.language.NullValue;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNamedType;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;

import jakarta.validation.ConstraintViolationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.query.QueryFilter;
import net.pribeno.endeavour60.forms.query.QuerySort;
import net.pribeno.endeavour60.graphql.ext.GraphQLContributor;
import net.pribeno.endeavour60.graphql.util.GraphQLUtil;
import net.pribeno.endeavour60.graphql.util.SchemaBundle;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.BeanUtil.FieldInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class CMSDocumentGraphQLContributor implements GraphQLContributor {

	public static final String ARG_CLASSIFIER = "classifier";

	public static final String ARG_VIEWONLY = "viewOnly";

	public static final String ARG_EXPRESSION = "expression";

	public static final String ARG_DOCIDS = "docIds";

	public static final String ARG_NOCATEGORIES = "noCategories";

	/**
	 * Read by the save and delete fetchers, but not declared as an argument on either mutation
	 * field.
	 */
	public static final String ARG_IDS = "ids";

	public static final String ARG_SUMMARIES = "summaries";

	/**
	 * Query fields declared by addTypes, in class-name order; addCode reads them back, so calling
	 * addTypes again on the same instance would register each class twice.
	 */
	private final List<GraphQLFieldDefinition> singleFieldDefinitions = new LinkedList<>();

	@Override
	public void addTypes(SchemaBundle bundle) {
		// Sorting by class name keeps field order in the schema the same from run to run.
		getCMSDocumentClasses().stream().sorted(Comparator.comparing(Class::getName)).forEach(clazz -> {
			String typeName = getQueryName(clazz);
			// This name must match the generated output type's name, because addCode finds the
			// class by looking up the object type's name in this map.
			bundle.typeNameMap.put(toGraphQLTypeName(clazz), clazz);
			FormInfo formInfo = clazz.getAnnotation(FormInfo.class);
			// The first key listed in FormInfo becomes the default dbKey for all three fields;
			// with no annotation or an empty array the default is null.
			DbKey[] dbKeys = formInfo == null ? null : formInfo.dbKey();
			GraphQLInputType dbKeyType = toInputType(DbKey.class, bundle.processingTypes, bundle);
			GraphQLOutputType typeDef = toOutputType(clazz, bundle.processingTypes, bundle);
			GraphQLFieldDefinition.Builder field = newFieldDefinition().name(typeName)
					.type(list(typeDef))
					.argument(newArgument().name(ARG_DOCID).type(Scalars.GraphQLID))
					.argument(newArgument().name(ARG_ID).type(Scalars.GraphQLID))
					.argument(newArgument().name(ARG_DBKEY).type(dbKeyType)
							.defaultValueProgrammatic(dbKeys == null || dbKeys.length <= 0 ? null : dbKeys[0]))
					.argument(newArgument().name(ARG_SEARCHQUERY).type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("Full-text search query"))
					.argument(newArgument().name(ARG_FILTER).type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("View property/value filter query, e.g. \"foo:=bar~bar:=baz\""))
					.argument(newArgument().name(ARG_CATEGORY).type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("View category to restrict to, when applicable"))
					.argument(newArgument().name(ARG_CLASSIFIER).type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("View classifier to use, when applicable and based on the backing form configuration"))
					.argument(newArgument().name(ARG_FILTERBY)
							.type(list(toInputType(QueryFilter.class, bundle.processingTypes, bundle)))
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("An array of filter descriptors to filter the data"))
					.argument(newArgument().name(ARG_ORDERBY)
							.type(list(toInputType(QuerySort.class, bundle.processingTypes, bundle)))
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("An array of ordering descriptors to sort the data"))
					.argument(newArgument().name(ARG_VIEWONLY)
							.type(Scalars.GraphQLBoolean).defaultValueLiteral(new BooleanValue(false))
							.description("Configures the query to fail if any requested property is not view-indexed. This is useful for large-query performance testing"))
					.argument(newArgument().name(ARG_NOCATEGORIES)
							.type(Scalars.GraphQLBoolean).defaultValueLiteral(new BooleanValue(false))
							.description("If true do not include categories in the results"))
					.argument(newArgument().name(ARG_EXPRESSION)
							.type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build())
							.description("Provides a Java Expression Language expression to filter entries by, returning only entries matching the expression"))
					.argument(newArgument().name(ARG_SUMMARIES)
							.type(Scalars.GraphQLBoolean).defaultValueLiteral(new BooleanValue(false))
							.description("If true only pulls the top level categories for a view search"))
					;
			GraphQLFieldDefinition fieldDef = field.build();
			// Recorded before being added to the root, so addCode can iterate exactly the query
			// fields and derive the mutation names from them.
			singleFieldDefinitions.add(fieldDef);
			bundle.queryBuilder.field(fieldDef);
			GraphQLInputType inputTypeDef = toInputType(clazz, bundle.processingTypes, bundle);
			// The save mutation is named from the query name plus "_save" and returns the saved
			// documents using the same list type as the query.
			GraphQLFieldDefinition.Builder saveField = newFieldDefinition()
					.name(typeName + SUFFIX_SAVE)
					.type(list(typeDef))
					.argument(newArgument().name(ARG_PAYLOAD).type(inputTypeDef))
					.argument(newArgument().name(ARG_DBKEY).type(dbKeyType)
							.defaultValueProgrammatic(dbKeys == null || dbKeys.length <= 0 ? null : dbKeys[0]))
					.argument(newArgument().name(ARG_DOCID).type(Scalars.GraphQLID)
							.defaultValueLiteral(NullValue.newNullValue().build()))
					.argument(newArgument().name(ARG_ID).type(Scalars.GraphQLID)
							.defaultValueLiteral(NullValue.newNullValue().build()))
					.argument(newArgument().name(ARG_DOCIDS).type(list(Scalars.GraphQLID))
							.defaultValueLiteral(NullValue.newNullValue().build()))
			;
			bundle.mutationBuilder.field(saveField);
			// The delete mutation returns the shared BooleanResult type, filled by a map with
			// "success" and, on refusal, "reason".
			GraphQLFieldDefinition.Builder deleteField = newFieldDefinition()
					.name(typeName + SUFFIX_DELETE)
					.type(bundle.booleanResult)
					.argument(newArgument().name(ARG_DOCID).type(Scalars.GraphQLID))
					.argument(newArgument().name(ARG_ID).type(Scalars.GraphQLID))
					.argument(newArgument().name(ARG_DBKEY).type(dbKeyType)
							.defaultValueProgrammatic(dbKeys == null || dbKeys.length <= 0 ? null : dbKeys[0]))
					.argument(newArgument().name(ARG_REASON).type(Scalars.GraphQLString)
							.defaultValueLiteral(NullValue.newNullValue().build()))
					.argument(newArgument().name(ARG_DOCIDS).type(list(Scalars.GraphQLID))
							.defaultValueLiteral(NullValue.newNullValue().build()))
			;
			bundle.mutationBuilder.field(deleteField);
		});
	}

	@Override
	public void addCode(SchemaBundle bundle, GraphQLObjectType query, GraphQLObjectType mutation) {
		for (GraphQLFieldDefinition fieldDef : singleFieldDefinitions) {
			GraphQLList listType = (GraphQLList) fieldDef.getType();
			// The query field's type is a list, so its wrapped named type gives the generated
			// object type; requireNonNull fails fast if that name was not generated.
			GraphQLObjectType objectType = requireNonNull((GraphQLObjectType) bundle.generatedTypesByName.get(((GraphQLNamedType) listType.getWrappedType()).getName()));
			Class<? extends CMSDocument> clazz = (Class<? extends CMSDocument>) requireNonNull(bundle.typeNameMap.get(objectType.getName()));
			bundle.registry.dataFetcher(coordinates(query, fieldDef), (DataFetchingEnvironment env) -> {
				try {
					// The dbKey may arrive as a DbKey (the programmatic default) or as its name,
					// so it is normalized here.
					DbKey dbKey = toDbKey(env.<@Nullable Object>getArgument(ARG_DBKEY));
					String docId = env.getArgument(ARG_DOCID);
					String id = env.getArgument(ARG_ID);
					String searchQuery = env.getArgument(ARG_SEARCHQUERY);
					String filters = env.getArgument(ARG_FILTER);
					String category = env.getArgument(ARG_CATEGORY);
					String classifier = env.getArgument(ARG_CLASSIFIER);
					String expression = env.getArgument(ARG_EXPRESSION);
					List<Map<String, Object>> filterByObj = env.getArgument(ARG_FILTERBY);
					// Filter and sort arguments arrive as lists of maps and are converted into
					// QueryFilter and QuerySort objects.
					List<QueryFilter> filterBy = EndeavourJson.coaxMapsToObjects(filterByObj, QueryFilter.class);
					List<Map<String, Object>> orderByObj = env.getArgument(ARG_ORDERBY);
					List<QuerySort> orderBy = EndeavourJson.coaxMapsToObjects(orderByObj, QuerySort.class);
					// The getArgumentOrDefault fallback of false applies when the argument value
					// is absent.
					boolean viewOnly = env.<Boolean>getArgumentOrDefault(ARG_VIEWONLY, false);
					boolean noCategories = env.<Boolean>getArgumentOrDefault(ARG_NOCATEGORIES, false);
					boolean summaries = env.<Boolean>getArgumentOrDefault(ARG_SUMMARIES, false);
					// The string filter is parsed into a map by BaseView.paramFiltersToMap and
					// passed before the structured filterBy list; both go to the same filters
					// builder method.
					List<? extends CMSDocument> docs = (List<? extends CMSDocument>) CMSDocument.find((Class)clazz)
							.dbKey(dbKey)
							.docId(docId)
							.id(id)
							.filters(BaseView.paramFiltersToMap(filters))
							.ftSearch(searchQuery)
							.category(category)
							.classifier(classifier)
							.filters(filterBy)
							.orderBy(orderBy)
							.viewOnly(viewOnly)
							.noCategories(noCategories)
							.expression(expression)
							.summaries(summaries)
							.execute()
							.collect(Collectors.toList());
					return newResult().data(docs).build();
				} catch (Throwable t) {
					logException(t);
					throw t;
				}
			});
			// Mutation coordinates are built from names, since the save field was added as a
			// builder and only the query field definitions were kept.
			bundle.registry.dataFetcher(coordinates(mutation.getName(), fieldDef.getName() + SUFFIX_SAVE), (DataFetchingEnvironment env) -> {
				Map<String, Object> in = env.getArgument(ARG_PAYLOAD);
				DbKey dbKey = toDbKey(env.<@Nullable Object>getArgument(ARG_DBKEY));
				String docId = env.getArgument(ARG_DOCID);
				String eid = env.getArgument(ARG_ID);
				List<String> docIds = env.getArgument(ARG_DOCIDS);
				List<String> ids = env.getArgument(ARG_IDS);
				List<CMSDocument> docs;
				// Targets are picked in fixed priority: ids, then docIds, then id, then docId, and
				// with none of these a new empty document of the class is created.
				if (ids != null && !ids.isEmpty()) {
					docs = ids.stream().filter(EndeavourStrings::isNotEmpty).map(id -> {
						try {
							// The last 32 characters are the document ID and the rest is the key
							// name; for a 40-character ID the first 8 characters go to
							// DbKey.valueOf. An ID shorter than 32 characters makes substring
							// throw.
							String lookupId = id.substring(id.length() - 32);
							String dbKeyText = id.substring(0, id.length() - 32);
							DbKey lookupDbKey = DbKey.valueOf(dbKeyText);
							return getDoc(lookupId, lookupDbKey, clazz);
						} catch (CMSDocumentException e1) {
							EndeavourUtil.logException(e1);
							// The checked lookup exception is wrapped because a stream lambda
							// cannot throw it.
							throw new RuntimeException(e1);
						}
					}).collect(Collectors.toList());
				} else if (docIds != null && !docIds.isEmpty()) {
					// Empty strings are dropped before lookup, so a list holding only empty IDs
					// leaves docs empty and hits the error below.
					docs = docIds.stream().filter(EndeavourStrings::isNotEmpty).map(id -> {
						try {
							return getDoc(id, dbKey, clazz);
						} catch (CMSDocumentException e1) {
							EndeavourUtil.logException(e1);
							throw new RuntimeException(e1);
						}
					}).collect(Collectors.toList());
				} else if (isNotEmpty(eid)) {
					// The ID is the database key text followed by the 32-character doc ID
					String lookupId = eid.substring(eid.length() - 32);
					String dbKeyText = eid.substring(0, eid.length() - 32);
					DbKey lookupDbKey = DbKey.valueOf(dbKeyText);
					docs = Arrays.asList(getDoc(lookupId, lookupDbKey, clazz));
				} else if (isNotEmpty(docId)) {
					docs = Arrays.asList(getDoc(docId, dbKey, clazz));
				} else {
					// With no ID given, this default path saves a brand-new document built from
					// the payload alone.
					CMSDocument doc = instantiateObject(clazz);
					docs = Collections.singletonList(doc);
				}
				if (docs.isEmpty()) {
					throw new IllegalArgumentException("docIds and docId parameters resulted in no loaded documents");
				}
				for (CMSDocument doc : docs) {
					try {
						// Every payload key must be a field of the class: its value is
						// round-tripped through JSON to convert it into that field's declared type
						// before it is set.
						for (Entry<String, Object> entry : in.entrySet()) {
							String propName = entry.getKey();
							FieldInfo fieldInfo = BeanUtil.getFields(clazz).get(propName);
							Object val = EndeavourJson.fromJson(EndeavourJson.toJson(entry.getValue()), fieldInfo.getType());
							setProperty(doc, propName, val);
						}
					} catch (Throwable t) {
						logException(t);
						throw t;
					}
					// a new document is made once the payload is in: making it writes its project fields and its form's first values from them
					if (doc.getDocument() == null) {
						// New documents are created in the dbKey argument's database, not the key
						// parsed from an id.
						doc.createDocument(dbKey, null);
					}
					try {
						doc.saveDocument();
					} catch (ConstraintViolationException e) {
						// Each bean-validation violation becomes a ValidationError naming class,
						// property path and message, with the violation attached in the
						// extensions.
						List<GraphQLError> errors = e.getConstraintViolations().stream()
							.map(violation -> newError(env)
							.message(format("{0}.{1}: {2}", violation.getRootBeanClass().getSimpleName(), violation.getPropertyPath(), violation.getMessage()))
							.errorType(ErrorType.ValidationError)
							.extensions(toMap("violation", violation)).build()
						).collect(Collectors.toList());
						// Returning here stops the loop at the first invalid document; documents
						// earlier in the list have already been saved.
						return newResult().errors(errors).data(null).build();
					}
				}
				// Returning the list fills the mutation's list-of-document result.
				return docs;
			});
			// Delete uses the same target priority as save, but with no ID it throws instead of
			// creating a document.
			bundle.registry.dataFetcher(coordinates(mutation.getName(), fieldDef.getName() + SUFFIX_DELETE), (DataFetchingEnvironment env) -> {
				DbKey dbKey = toDbKey(env.<@Nullable Object>getArgument(ARG_DBKEY));
				String eid = env.getArgument(ARG_ID);
				String docId = env.getArgument(ARG_DOCID);
				List<String> ids = env.getArgument(ARG_IDS);
				List<String> docIds = env.getArgument(ARG_DOCIDS);
				String reason = env.getArgument(ARG_REASON);
				List<CMSDocument> docs;
				if (ids != null && !ids.isEmpty()) {
					docs = ids.stream().filter(EndeavourStrings::isNotEmpty).map(id -> {
						try {
							String lookupId = id.substring(id.length() - 32);
							String dbKeyText = id.substring(0, id.length() - 32);
							DbKey lookupDbKey = DbKey.valueOf(dbKeyText);
							return getDoc(lookupId, lookupDbKey, clazz);
						} catch (CMSDocumentException e) {
							EndeavourUtil.logException(e);
							throw new RuntimeException(e);
						}
					}).collect(Collectors.toList());
				} else if (docIds != null && !docIds.isEmpty()) {
					docs = docIds.stream().filter(EndeavourStrings::isNotEmpty).map(id -> {
						try {
							return getDoc(id, dbKey, clazz);
						} catch (CMSDocumentException e) {
							EndeavourUtil.logException(e);
							throw new RuntimeException(e);
						}
					}).collect(Collectors.toList());
				} else if (isNotEmpty(eid)) {
					String lookupId = eid.substring(eid.length() - 32);
					String dbKeyText = eid.substring(0, eid.length() - 32);
					DbKey lookupDbKey = DbKey.valueOf(dbKeyText);
					docs = Arrays.asList(getDoc(lookupId, lookupDbKey, clazz));
				} else if (isNotEmpty(docId)) {
					docs = Arrays.asList(getDoc(docId, dbKey, clazz));
				} else {
					// The message names only docId and docIds, though id and ids are also accepted
					// above.
					throw new IllegalArgumentException("Either docId or docIds is required");
				}
				if (docs.isEmpty()) {
					throw new IllegalArgumentException("docIds and docId parameters resulted in no loaded documents");
				}
				// All targets are checked before any is voided, so one already-void document
				// refuses the whole request and nothing changes.
				for (CMSDocument doc : docs) {
					if ("Void".equals(doc.getForm())) {
						return toMap(ARG_SUCCESS, false, ARG_REASON, "Document is already deleted");
					}
				}
				for (CMSDocument doc : docs) {
					// Deletion voids each document with the given reason, which may be null.
					doc.voidDocument(reason);
				}
				return toMap(ARG_SUCCESS, true);
			});
			// Each property of the generated type is resolved by reading the same-named property
			// from the source document.
			for (GraphQLFieldDefinition docFieldDef : objectType.getFieldDefinitions()) {
				bundle.registry.dataFetcher(coordinates(objectType, docFieldDef), (DataFetchingEnvironment env) -> {
					try {
						Object doc = env.getSource();
						String propName = env.getFieldDefinition().getName();
						return GraphQLUtil.getObjectProperty(doc, propName);
					} catch (Throwable t) {
						logException(t);
						throw t;
					}
				});
			}
		}
	}

	/**
	 * Accepts either a DbKey instance or its name as text; null stays null, and since DbKey is an
	 * enum an unknown name makes valueOf throw IllegalArgumentException.
	 */
	private @Nullable DbKey toDbKey(@Nullable Object dbKeyVal) {
		if (dbKeyVal instanceof DbKey) {
			return (DbKey)dbKeyVal;
		} else if (dbKeyVal != null) {
			return DbKey.valueOf(NullUtil.toString(dbKeyVal));
		} else {
			return null;
		}
	}

	private <T extends CMSDocument> @Nullable T getDoc(@NonNull String docId, @Nullable DbKey dbKey, @NonNull Class<T> clazz) throws CMSDocumentException {
		// With a database key the lookup is by doc ID inside that database.
		if (dbKey != null) {
			return CMSDocument.<T>getByDocId(docId, dbKey, clazz);
		} else {
			// Without a key the document is looked up by doc ID alone, and a miss becomes an
			// IllegalArgumentException naming the class and ID.
			return CMSDocument.<T>get(docId, clazz).orElseThrow(() -> new IllegalArgumentException(format("Unable to load document of type {0} with Doc ID {1}", clazz.getName(), docId)));
		}
	}
}
