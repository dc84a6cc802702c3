package net.pribeno.endeavour60.util.json;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.json.bind.Jsonb;
import jakarta.json.bind.JsonbBuilder;
import jakarta.json.bind.JsonbConfig;
import jakarta.json.bind.adapter.JsonbAdapter;
import jakarta.json.bind.serializer.DeserializationContext;
import jakarta.json.bind.serializer.JsonbDeserializer;
import jakarta.json.stream.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.pribeno.endeavour60.services.JWTPayloadFields;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum EndeavourJson {
	;

	// One Jsonb per option pair, built lazily and then shared; the key is the two booleans joined,
	// such as "falsetrue".
	private static final Map<String, Jsonb> JSONS = Collections.synchronizedMap(new HashMap<>());
	// Dates are written with milliseconds and an offset, such as 2024-03-05T14:07:09.123+01:00.
	private static final DateTimeFormatter OFFSET_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
	private static final String OFFSET_DATEONLY_PATTERN = "yyyy-MM-dd";
	private static final DateTimeFormatter OFFSET_DATEONLY_FORMAT = DateTimeFormatter.ofPattern(OFFSET_DATEONLY_PATTERN);

	private enum DateAdapter implements JsonbAdapter<Date, String> {
		INSTANCE;

		@Override
		public @Nullable String adaptToJson(@Nullable Date obj) throws Exception {
			if (obj == null) {
				return null;
			}
			// A Date is rendered in the default zone, so the offset written depends on that zone.
			return OFFSET_FORMAT.format(ZonedDateTime.from(obj.toInstant().atZone(NullUtil.DEFAULT_ZONEID)));
		}

		@Override
		public @Nullable Date adaptFromJson(@Nullable String dateText) throws Exception {
			if (dateText == null || dateText.isEmpty()) {
				return null;
			}
			// Only a ten-character string takes the date-only path; any other length must carry
			// time and offset.
			if (EndeavourStrings.isNotEmpty(dateText) && dateText.length() == OFFSET_DATEONLY_PATTERN.length()) {
				// Text as long as yyyy-MM-dd is taken as a date without time
				return EndeavourDates.getDate(LocalDate.from(OFFSET_DATEONLY_FORMAT.parse(dateText)));
			}
			try {
				return Date.from(ZonedDateTime.from(OFFSET_FORMAT.parse(dateText)).toInstant());
			} catch (DateTimeParseException e) {
				return Date.from(OffsetDateTime.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(dateText)).toInstant());
			}
		}

	}

	private enum LocalDateAdapter implements JsonbAdapter<LocalDate, String>, JsonbDeserializer<LocalDate> {
		INSTANCE;

		@Override
		public @Nullable String adaptToJson(@Nullable LocalDate obj) throws Exception {
			if (obj == null) {
				return null;
			}
			ZoneId zone = Objects.requireNonNull(NullUtil.DEFAULT_ZONEID);
			// A LocalDate is written as midnight in the default zone, and adaptFromJson reads back
			// only the date part.
			return OFFSET_FORMAT.format(ZonedDateTime.from(obj.atStartOfDay().atZone(zone)));
		}

		@Override
		public @Nullable LocalDate adaptFromJson(@Nullable String dateVal) throws Exception {
			if (dateVal == null || dateVal.isEmpty()) {
				return null;
			}
			try {
				// Plain yyyy-MM-dd is tried first; a full timestamp falls back to the offset
				// pattern and keeps only its date.
				return LocalDate.parse(dateVal);
			} catch (DateTimeParseException e) {
				return ZonedDateTime.from(OFFSET_FORMAT.parse(dateVal)).toLocalDate();
			}
		}

		@Override
		public @Nullable LocalDate deserialize(@Nullable final JsonParser parser, @Nullable final DeserializationContext ctx,
				@Nullable final Type rtType) {
			JsonValue val = parser.getValue();
			if (val == null || val.getValueType() == ValueType.NULL) {
				return null;
			}
			if (val.getValueType() == ValueType.STRING) {
				if (EndeavourStrings.isEmpty(((JsonString) val).getString())) {
					return null;
				}
			}
			// Also accepts an object with year, month and day keys, such as
			// {"year":2024,"month":3,"day":5}.
			if (val.getValueType() == ValueType.OBJECT) {
				JsonObject jsonObj = (JsonObject) val;
				return LocalDate.of(jsonObj.getInt("year"), jsonObj.getInt("month"), jsonObj.getInt("day"));
			}
			try {
				return LocalDate.parse(((JsonString) val).getString());
			} catch (DateTimeParseException e) {
				return ZonedDateTime.from(OFFSET_FORMAT.parse(((JsonString) val).getString())).toLocalDate();
			}
		}

	}

	private enum OffsetDateTimeAdapter implements JsonbAdapter<OffsetDateTime, String> {
		INSTANCE;

		@Override
		public @Nullable String adaptToJson(@Nullable OffsetDateTime obj) throws Exception {
			if (obj == null) {
				return null;
			}
			return OFFSET_FORMAT.format(obj);
		}

		@Override
		public @Nullable OffsetDateTime adaptFromJson(@Nullable String dateVal) throws Exception {
			if (dateVal == null || dateVal.isEmpty()) {
				return null;
			}
			// Unlike DateAdapter, there is no ISO fallback, so the text must match OFFSET_FORMAT
			// exactly.
			return OffsetDateTime.from(OFFSET_FORMAT.parse(dateVal));
		}

	}

	public static String createJsonField(final String property, final String value) {
		return Json.createObjectBuilder().add(property, value).build().toString();
	}

	/**
	 * Creates an object from its JSON representation
	 *
	 * @param <T>   the type in which the JSON string must be deserialized
	 * @param json  the JSON, which possibly might be empty or {@code null}
	 * @param clazz the class of the generic type
	 * @return an object of the specified type deserialized from the JSON, or
	 *         {@code null} if {@code json} is {@code null} or empty
	 */
	public static <T> @Nullable T fromJson(final @Nullable String json, final Class<T> clazz) {
		if (EndeavourStrings.isEmpty(json)) {
			return null;
		}
		// Serialization runs inside doPrivileged so reflection happens with this code's
		// permissions instead of the caller's.
		return AccessController
				.doPrivileged((PrivilegedAction<@Nullable T>) () -> createEndeavourJsonSerializer(false, false).fromJson(json, clazz));
	}

	/**
	 * Creates an object from its JSON representation
	 *
	 * @param <T>   the type in which the JSON string must be deserialized
	 * @param json  the JSON, which possibly might be empty or {@code null}
	 * @param clazz the class of the generic type
	 * @return an object of the specified type deserialized from the JSON, or
	 *         {@code null} if {@code json} is {@code null} or empty
	 */
	public static <T> @Nullable T fromJson(final @Nullable String json, final Type clazz) {
		if (EndeavourStrings.isEmpty(json)) {
			return null;
		}
		return AccessController
				.doPrivileged((PrivilegedAction<@Nullable T>) () -> createEndeavourJsonSerializer(false, false).fromJson(json, clazz));
	}

	/**
	 * Creates an object from its JSON representation
	 *
	 * @param <T>   the type in which the JSON string must be deserialized
	 * @param json  the JSON, which possibly might be {@code null}
	 * @param clazz the class of the generic type
	 * @return an object of the specified type deserialized from the JSON, or
	 *         {@code null} if {@code json} is {@code null}
	 */
	public static <T> @Nullable T fromJson(final @Nullable InputStream json, final Class<T> clazz) {
		if (json == null) {
			return null;
		}
		return AccessController
				.doPrivileged((PrivilegedAction<@Nullable T>) () -> createEndeavourJsonSerializer(false, false).fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), clazz));
	}

	/**
	 * Creates an object from its JSON representation
	 *
	 * @param <T>   the type in which the JSON string must be deserialized
	 * @param json  the JSON, which cannot be {@code null}
	 * @param clazz the class of the generic type
	 * @return an object of the specified type deserialized from the JSON
	 * @throws NullPointerException if {@code json} or the parsed object is
	 *                              {@code null}
	 */
	public static <T> @NonNull T fromJsonNonNull(final @Nullable InputStream json, final Class<T> clazz) {
		// A null stream fails here, before any parsing starts.
		Objects.requireNonNull(json, "json cannot be null");
		return AccessController.doPrivileged((PrivilegedAction<T>) () -> {
			try {
				final T result = createEndeavourJsonSerializer(false, false)
					.fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), clazz);
				return Objects.requireNonNull(result);
			} catch (IllegalStateException e) {
				// A JSON null at the top level can surface as an IllegalStateException whose
				// message ends in VALUE_NULL; it is turned into the same NullPointerException as a
				// null result.
				if (e.getMessage().endsWith("VALUE_NULL")) {
					throw new NullPointerException();
				}
				throw e;
			}
		});
	}

	/**
	 * Creates the JSON representation of an object
	 *
	 * @param obj the object to be serialized
	 * @return the JSON representation of the serialized object
	 */
	public static String toJson(final @Nullable Object obj) {
		if (obj == null) {
			// The literal text null is returned, so null still round-trips as valid JSON.
			return "null";
		}
		return AccessController.doPrivileged((PrivilegedAction<String>) () -> createEndeavourJsonSerializer(false, false).toJson(obj));
	}

	/**
	 * Serializes an object in JSON
	 *
	 * @param obj the object to serialize
	 * @param os  the {@link OutputStream} on which to write the JSON
	 */
	public static void toJson(final @Nullable Object obj, final OutputStream os) {
		AccessController.doPrivileged((PrivilegedAction<@Nullable Void>) () -> {
			try {
				// With a null object the declared type is Object, and JSON null is written.
				createEndeavourJsonSerializer(false, false).toJson(obj, (obj == null) ? Object.class : obj.getClass(), os);
			} catch (Exception e) {
				// Ignore broken pipe
				if (!ServicesUtil.isBrokenPipe(e)) {
					throw new RuntimeException(e);
				}
			}
			return null;
		});
	}

	/**
	 * Creates the JSON representation of an object
	 *
	 * @param obj                     the object to be serialized
	 * @param exposeOnlyCertainFields whether only fields annotated with &#064;Expose
	 *                                should be included
	 * @param serializeNullValues     whether null values should be included
	 * @return the JSON representation of the serialized object
	 */
	public static String toJson(final @Nullable Object obj, final boolean exposeOnlyCertainFields, final boolean serializeNullValues) {
		return AccessController.doPrivileged((PrivilegedAction<String>) () -> createEndeavourJsonSerializer(exposeOnlyCertainFields, serializeNullValues)
			.toJson(obj));
	}

	// Each map is converted by writing it to JSON and reading it back as the target type, so map
	// keys must match the target's property names.
	public static <T> List<T> coaxMapsToObjects(final @Nullable List<Map<String, Object>> input, final Class<T> outputType) {
		if (input == null) {
			return Collections.emptyList();
		}
		// Elements that deserialize to null stay as null entries in the list.
		return input.stream().map(EndeavourJson::toJson).map(json -> fromJson(json, outputType)).collect(Collectors.toList());
	}

	/**
	 * Creates an authentication token for a username
	 *
	 * @param userName the user canonical name
	 * @param secret   cryptographic secret field
	 * @param duration the expiration lifetime duration
	 * @return a Json Web Token (JWT) representing an authentication ticket
	 */
	public static String createAuthenticationToken(final String userName, final String secret, final Duration duration) {
		if (userName == null || userName.isEmpty()) {
			throw new IllegalArgumentException("Cannot create an authentication token for an empty username");
		}
		if (secret == null || secret.isEmpty()) {
			throw new IllegalArgumentException("Cryptographic secret cannot be empty");
		}
		StringBuilder result = new StringBuilder();
		// The header names HS256, and decodeAuthenticationToken accepts only that.
		Map<String, Object> header = EndeavourUtil.toMap("alg", "HS256", "typ", "JWT");
		String headerB64 = Base64.getUrlEncoder().encodeToString(toJson(header).getBytes(StandardCharsets.UTF_8));
		result.append(headerB64);
		result.append('.');
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("iss", JWTPayloadFields.getIssuer());
		// exp holds epoch seconds; for example, now plus a one-hour duration is now plus 3600.
		claims.put("exp", Instant.now().plus(duration).getEpochSecond());
		claims.put(JWTPayloadFields.UserName.name(), EndeavourUtil.getCanonicalName(userName));
		claims.put(JWTPayloadFields.Organization.name(), EndeavourUtil.getNameOrg(userName));
		String payloadB64 = Base64.getUrlEncoder().encodeToString(toJson(claims).getBytes(StandardCharsets.UTF_8));
		result.append(payloadB64);
		result.append('.');
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			SecretKeySpec spec = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
			mac.init(spec);
			byte[] signature = mac.doFinal((headerB64 + '.' + payloadB64).getBytes(StandardCharsets.UTF_8));
			String signatureB64 = Base64.getUrlEncoder().encodeToString(signature);
			// Only one trailing '=' is removed, and the same trim is applied on decoding, so both
			// sides produce matching text.
			if (signatureB64.charAt(signatureB64.length() - 1) == '=') {
				signatureB64 = signatureB64.substring(0, signatureB64.length() - 1);
			}
			result.append(signatureB64);
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			throw new RuntimeException(e);
		}
		return result.toString();
	}

	/**
	 * Validates a JSON Web Token. If the token is valid, it returns the encoded
	 * username, otherwise it throws an exception. Expired tokens return empty.
	 *
	 * @param token  the token to validate
	 * @param secret cryptographic secret field
	 * @return the encoded username or empty
	 */
	public static Optional<String> decodeAuthenticationToken(final String token, final String secret) {
		// An empty token is treated like an expired one: empty, no exception.
		if (token == null || token.isEmpty()) {
			return Optional.empty();
		}
		String[] parts = EndeavourStrings.split(token, '.');
		// A token must have exactly header, payload and signature; anything else is rejected.
		if (parts.length != 3) {
			throw new IllegalArgumentException(MessageFormat.format("Invalid JWT: {0}", token));
		}
		String headerB64 = parts[0];
		byte[] headerBytes = Base64.getUrlDecoder().decode(headerB64);
		Map<String, Object> header = fromJson(new String(headerBytes, StandardCharsets.UTF_8), Map.class);
		String alg = NullUtil.toString(header.get("alg"));
		String crypoAlg;
		String typ;
		// The algorithm comes from the token header, but only HS256 with typ JWT is accepted, so
		// the header cannot select another algorithm.
		switch (alg) {
		case "HS256":
			crypoAlg = "HmacSHA256";
			typ = NullUtil.toString(header.get("typ"));
			if (!"JWT".equals(typ)) {
				throw new IllegalArgumentException(MessageFormat.format("Unsupported token type: {0}", typ));
			}
			break;
		default:
			throw new UnsupportedOperationException(MessageFormat.format("Unsupported JWT algorithm: {0}", alg));
		}
		String payloadB64 = parts[1];
		byte[] payloadBytes = Base64.getUrlDecoder().decode(payloadB64);
		Map<String, Object> payload = fromJson(new String(payloadBytes, StandardCharsets.UTF_8), Map.class);
		// Expiry is checked before the signature, so an expired token returns empty even if its
		// signature is wrong.
		long expSeconds = ((Number) payload.get("exp")).longValue();
		if (expSeconds < Instant.now().getEpochSecond()) {
			return Optional.empty();
		}
		String signatureB64 = parts[2];
		try {
			Mac mac = Mac.getInstance(crypoAlg);
			SecretKeySpec spec = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), crypoAlg);
			mac.init(spec);
			byte[] signature = mac.doFinal((headerB64 + "." + payloadB64).getBytes(StandardCharsets.UTF_8));
			String localSig = Base64.getUrlEncoder().encodeToString(signature);
			if (localSig.charAt(localSig.length() - 1) == '=') {
				localSig = localSig.substring(0, localSig.length() - 1);
			}
			// Compares in constant time with MessageDigest.isEqual, so timing does not reveal how
			// many characters matched.
			if (!MessageDigest.isEqual(localSig.getBytes(StandardCharsets.UTF_8), signatureB64.getBytes(StandardCharsets.UTF_8))) {
				throw new IllegalArgumentException(MessageFormat.format("Unable to verify signature: {0}", signatureB64));
			}
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			throw new RuntimeException(e);
		}
		return Optional.ofNullable((String) payload.get(JWTPayloadFields.UserName.name()));
	}

	private static Jsonb createEndeavourJsonSerializer(final boolean exposeOnlyCertainFields, final boolean serializeNullValues) {
		String config = String.valueOf(exposeOnlyCertainFields) + serializeNullValues;
		// computeIfAbsent on the synchronized map builds each configuration at most once.
		return Objects.requireNonNull(JSONS.computeIfAbsent(config, k -> {
			JsonbConfig jsonbConfig = new JsonbConfig().withNullValues(serializeNullValues)
				.withSerializers(ClassObjectSerializer.INSTANCE)
				.withDeserializers(LocalDateAdapter.INSTANCE, ClassObjectSerializer.INSTANCE, ItemValueEnumDeserializer.INSTANCE,
						StringDoubleDeserializer.INSTANCE)
				.withAdapters(DateAdapter.INSTANCE, LocalDateAdapter.INSTANCE, OffsetDateTimeAdapter.INSTANCE)
				.withPropertyNamingStrategy(EndeavourFieldNamingStrategy.INSTANCE);
			if (exposeOnlyCertainFields) {
				jsonbConfig = jsonbConfig.withPropertyVisibilityStrategy(ExposedVisibilityStrategy.INSTANCE);
			} else {
				jsonbConfig = jsonbConfig.withPropertyVisibilityStrategy(AllPropertiesVisibilityStrategy.INSTANCE);
			}
			return JsonbBuilder.newBuilder().withConfig(jsonbConfig).build();
		}));
	}
}
