package net.pribeno.endeavour60.graphql.scalars;

import graphql.scalars.ExtendedScalars;
import graphql.schema.GraphQLScalarType;

/**
 * The scalars for the Java primitive and big-number types that the GraphQL built-ins lack
 * (Long, Short, Byte, BigDecimal, BigInteger, Char), as GraphQLUtil maps Java types to them. The
 * coercing comes from graphql-java-extended-scalars.
 */
public enum JavaPrimitives {
	/**
	 * No constants: the enum only holds the static fields and can't be instantiated.
	 */
	;
	/**
	 * These are the library's own instances, not copies, so each scalar name maps to one type
	 * object.
	 */
	public static final GraphQLScalarType GraphQLLong = ExtendedScalars.GraphQLLong;
	public static final GraphQLScalarType GraphQLShort = ExtendedScalars.GraphQLShort;
	public static final GraphQLScalarType GraphQLByte = ExtendedScalars.GraphQLByte;
	public static final GraphQLScalarType GraphQLBigDecimal = ExtendedScalars.GraphQLBigDecimal;
	public static final GraphQLScalarType GraphQLBigInteger = ExtendedScalars.GraphQLBigInteger;
	public static final GraphQLScalarType GraphQLChar = ExtendedScalars.GraphQLChar;
}
