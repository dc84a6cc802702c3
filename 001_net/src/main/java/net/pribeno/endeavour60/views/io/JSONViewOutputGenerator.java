/*
 * Streams a view as JSON over HTTP. generateResponse computes an ETag and answers 200 for a full
 * request, or 206 with a Content-Range header for a partial one. The body is deferred into a
 * StreamingOutput that logs any failure and rethrows it. out wraps the stream in a UTF-8
 * JsonGenerator. write emits either a bare array or an object holding data and totals.
 * writeDataArray slices the requested range, converts each entry through a cache keyed by
 * identity, and adds the per-request _collapsed flag and, for category rows, _totals.
 */
package net.pribeno.endeavour60.views.io;

import jakarta.json.Json;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.apache.commons.collections4.map.AbstractReferenceMap;
import org.apache.commons.collections4.map.ReferenceIdentityMap;

public enum JSONViewOutputGenerator implements ViewOutputGenerator {
    INSTANCE;
    
    public static final String JSON_PROP_DATA = "data"; //$NON-NLS-1$
    public static final String JSON_PROP_TOTALS = "totals"; //$NON-NLS-1$
    public static final String JSON_PROP_ENTRY_TOTALS = "_totals"; //$NON-NLS-1$
    public static final String JSON_PROP_ENTRY_COLLAPSED = "_collapsed"; //$NON-NLS-1$
    
    /**
     * Keys are held weakly and compared by identity, so an entry object's JSON is reused only
     * while that same object is still reachable. An entry changed after its first conversion keeps
     * its earlier JSON, and the choice of exposed fields made at that first conversion also
     * sticks. The synchronized wrapper lets concurrent responses share the cache.
     */
    private static final Map<Object, JsonObject> CACHED_JSON_VERSIONS = Collections.synchronizedMap(new ReferenceIdentityMap<>(AbstractReferenceMap.ReferenceStrength.WEAK, AbstractReferenceMap.ReferenceStrength.HARD));
    
    @Override
    public <T extends DataViewEntry> void out(OutputStream outputStream, BaseView<T> view, RequestRange requestRange, Collection<String> totalFields) throws IOException {
        // Resources close in reverse order: the generator first, which flushes it, then the
        // writer, which also closes the caller's stream.
        try(Writer w = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8); JsonGenerator writer = Json.createGenerator(w)) {
            write(writer, view, requestRange, totalFields);
        }
    }
    
    @Override
    public <T extends DataViewEntry> Response generateResponse(BaseView<T> view, RequestRange requestRange, Collection<String> totalFields) {
        EntityTag etag = ServicesUtil.generateEtag(view, requestRange, totalFields);
        
        // A status of 206 is used for any range other than ALL_ITEMS, and the Content-Range header
        // below is added for exactly the same case.
        Response.Status status = RequestRange.ALL_ITEMS.equals(requestRange) ? Response.Status.OK : Response.Status.PARTIAL_CONTENT;
        
        Response.ResponseBuilder builder = Response.status(status).entity((StreamingOutput)(outputStream) -> {
            try {
                JSONViewOutputGenerator.this.out(outputStream, view, requestRange, totalFields);
            } catch(IOException | RuntimeException | Error e) {
                EndeavourUtil.logException(e);
                throw e;
            }
        }).type(MediaType.APPLICATION_JSON_TYPE);
        if(!RequestRange.ALL_ITEMS.equals(requestRange)) {
            // The header reports the requested range against the view's total data size, not
            // against the number of rows written.
            builder.header("Content-Range", requestRange.getContentRangeHeaderString(view.getDataSize()));
        }
        
        return ServicesUtil.applyCacheControl(builder)
                .tag(etag)
                .build();
    }
    
    private <T extends DataViewEntry> void write(JsonGenerator writer, BaseView<T> view, RequestRange requestRange, Collection<String> totalFields) throws IOException {
        JsonObjectBuilder totals = Json.createObjectBuilder();
        // All totals are computed before anything is written, and each getTotal result must be a
        // Number. For example, totals ["amount"] give {"data":[...],"totals":{"amount":1234.5}}.
        if(totalFields != null && !totalFields.isEmpty()) {
            for(String totalField : totalFields) {
                Number total = (Number)view.getTotal(totalField);
                totals.add(totalField, total.doubleValue());
            }
        }
        // Without totals the body is a bare array rather than an object, so clients must handle
        // both shapes.
        if(totalFields != null && !totalFields.isEmpty()) {
            try {
                writer.writeStartObject();
                writer.writeKey(JSON_PROP_DATA);
                writeDataArray(view, writer, requestRange, totalFields);
                writer.write(JSON_PROP_TOTALS, totals.build());
                writer.writeEnd();
            } catch(JsonException e) {
                throw new WebApplicationException(e);
            }
        } else {
            writeDataArray(view, writer, requestRange, null);
        }
    }
    
    private <T extends DataViewEntry> void writeDataArray(BaseView<T> view, JsonGenerator writer, RequestRange range, Collection<String> totalFields) {
        try {
            List<T> data = view.getData(false, true);
            // The range end is inclusive and is clipped to the list. For example, with 10 entries,
            // start 8 and end 20 give end 9 and subList(8, 10), which is two entries. A start of
            // 10 or more gives an empty array.
            if(!range.isAllItems()) {
                int start = range.getStart();
                if(start >= data.size()) {
                    writer.writeStartArray();
                    writer.writeEnd();
                    return;
                }
                
                int end = range.getEnd();
                if(end >= data.size()) {
                    end = data.size() - 1;
                }
                // This catches ranges whose end falls before their start after clipping, and
                // answers them with an empty array instead of failing in subList.
                if(start > end) {
                    writer.writeStartArray();
                    writer.writeEnd();
                    return;
                }
                data = data.subList(start, end + 1);
            }
            
            writer.writeStartArray();
            
            Set<String> toggledRows = view.getToggledRows();
            
            for(T entry : data) {
                JsonObject entryJson = CACHED_JSON_VERSIONS.computeIfAbsent(entry, item ->
                    EndeavourJson.fromJson(
                        EndeavourJson.toJson(item, view.isExposeOnlyCertainFields(), false),
                        JsonObject.class
                    )
                );
                // Copies the cached object into a new builder, so the per-request fields added
                // below never alter the shared cache entry.
                JsonObjectBuilder json = Json.createObjectBuilder(entryJson);
                boolean collapsed = false;
                // Collapsed equals collapse-by-default XOR toggled. With collapse-by-default on, a
                // toggled row is expanded. With it off, a toggled row is collapsed.
                if(view.isCollapseByDefault() && !toggledRows.contains(entry.getRowPosition())) {
                    collapsed = true;
                } else if(!view.isCollapseByDefault() && toggledRows.contains(entry.getRowPosition())) {
                    collapsed = true;
                }
                json.add(JSON_PROP_ENTRY_COLLAPSED, collapsed);
                // write passes null when no totals were requested, so _totals appears only on
                // category rows of a response that asked for totals.
                if(totalFields != null && entry.isCategory()) {
                    JsonObjectBuilder entryResult = Json.createObjectBuilder();
                    for(String fieldName : totalFields) {
                        Number total = (Number)view.getTotal(fieldName, entry.getRowPosition());
                        entryResult.add(fieldName, total.doubleValue());
                    }
                    json.add(JSON_PROP_ENTRY_TOTALS, entryResult.build());
                }
                
                writer.write(json.build());
            }
            
            writer.writeEnd();
        } catch(JsonException e) {
            // Wraps the checked-style JSON failure in an unchecked exception, because this method
            // declares no exceptions.
            throw new RuntimeException(e);
        }
    }
}
