/*
 * Streams a BeanListDataModel as a JSON array of objects when JSON is requested, with one object
 * per row that has a node. Each object maps every column name, icon columns included, to either a
 * JSON number or a string. Rows are visited by setting the model's row index, so the model is left
 * positioned on its last row.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.util.NullUtil;

@Provider
public class BeanListDataModelJSONWriter implements MessageBodyWriter<BeanListDataModel<?>> {
	@Override
	public boolean isWriteable(
		Class<?> type,
		Type genericType,
		Annotation[] annotations,
		MediaType mediaType
	) {
		// A null type is rejected before the assignability check, so it cannot slip past as "not
		// writeable".
		Objects.requireNonNull(type, "type cannot be null");
		return BeanListDataModel.class.isAssignableFrom(type)
			&& MediaType.APPLICATION_JSON_TYPE.isCompatible(mediaType);
	}

	@Override
	public void writeTo(
		BeanListDataModel<?> t,
		Class<?> type,
		Type genericType,
		Annotation[] annotations,
		MediaType mediaType,
		MultivaluedMap<String, Object> httpHeaders,
		OutputStream entityStream
	) throws IOException, WebApplicationException {
		// Unlike the Excel writer, no columns are filtered out here.
		List<AbstractTabularData.ColumnInfo> columns = t.getColumnInfo();

		// Closing the generator and writer also closes entityStream, and it flushes the UTF-8
		// bytes the writer has buffered.
		try(
			Writer writer = new OutputStreamWriter(entityStream, StandardCharsets.UTF_8);
			JsonGenerator w = Json.createGenerator(writer)
		) {
			w.writeStartArray();
			for(int i = 0; i < t.getRowCount(); i++) {
				t.setRowIndex(i);
				BeanListDataModel.BeanNode node = (BeanListDataModel.BeanNode)t.getRow().orElse(null);
				// Indices without a node are skipped, so the array can hold fewer elements than
				// getRowCount reports.
				if(node != null) {
					w.writeStartObject();
					for(AbstractTabularData.ColumnInfo col : columns) {
						Object val = node.getColumnValue(col.getName());
						if(val instanceof Number) {
							// Every Number is widened to double, so integer and decimal values
							// share the JSON number path.
							w.write(col.getName(), ((Number)val).doubleValue());
						} else {
							w.write(col.getName(), NullUtil.toString(val));
						}
					}
					w.writeEnd();
				}
			}
			// Closes the outer array. An empty model therefore produces [].
			w.writeEnd();
		}
	}
}
