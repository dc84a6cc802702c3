/*
 * Converts between java.util.Date and a GraphQL string scalar named UtilDate. Outgoing values pass
 * through serialize, which formats a Date or any TemporalAccessor as an ISO-8601 date-time.
 * Incoming values arrive either as variables (parseValue) or as query literals (parseLiteral), and
 * both accept an ISO-8601 string or epoch milliseconds. Both string paths share parse, which
 * differs only in the exception type it throws, so graphql-java reports the right kind of coercion
 * failure.
 */
package net.pribeno.endeavour60.graphql.scalars;

import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.function.Function;

import net.pribeno.endeavour60.util.EndeavourDates;

/**
 * The scalar for java.util.Date inputs: an ISO-8601 date, time or date-time string (as
 * EndeavourDates.parseUtilDate reads it) or epoch milliseconds; dates are written as ISO-8601
 * instants.
 */
public class GraphQLUtilDate implements Coercing<Date, String> {
	/**
	 * Built once at class load; one stateless coercing instance serves every use of the scalar.
	 */
	public static final GraphQLScalarType INSTANCE = GraphQLScalarType.newScalar()
		.name("UtilDate") //$NON-NLS-1$
		.description("A java.util.Date as an ISO-8601 string") //$NON-NLS-1$
		.coercing(new GraphQLUtilDate())
		.build();

	@Override
	public String serialize(final Object value) {
		if (value instanceof Date) {
			return EndeavourDates.toIso8601DateTime(((Date) value).toInstant());
		}
		if (value instanceof TemporalAccessor) {
			return EndeavourDates.toIso8601DateTime((TemporalAccessor) value);
		}
		throw new CoercingSerializeException("Expected a Date but was " + value); //$NON-NLS-1$
	}

	@Override
	public Date parseValue(final Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Number) {
			// Numbers count as epoch milliseconds, e.g. 86400000 gives the start of 1970-01-02
			// UTC; a fractional Number is truncated by longValue.
			return new Date(((Number) value).longValue());
		}
		if (value instanceof String) {
			return parse((String) value, CoercingParseValueException::new);
		}
		throw new CoercingParseValueException("Expected an ISO-8601 string but was " + value); //$NON-NLS-1$
	}

	@Override
	public Date parseLiteral(final Object input) {
		if (input instanceof StringValue) {
			return parse(((StringValue) input).getValue(), CoercingParseLiteralException::new);
		}
		if (input instanceof IntValue) {
			// getValue is a BigInteger, so longValue keeps only its low 64 bits when the literal
			// is larger.
			return new Date(((IntValue) input).getValue().longValue());
		}
		throw new CoercingParseLiteralException("Expected a string literal but was " + input); //$NON-NLS-1$
	}

	private static <E extends RuntimeException> Date parse(final String text, final Function<String, E> error) {
		// An empty result from the parser becomes the caller's exception type, carrying the
		// rejected text.
		return EndeavourDates.parseUtilDate(text).orElseThrow(() -> error.apply("Not an ISO-8601 date: " + text)); //$NON-NLS-1$
	}
}
