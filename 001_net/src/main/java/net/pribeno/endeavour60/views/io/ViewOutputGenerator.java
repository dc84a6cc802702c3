package net.pribeno.endeavour60.views.io;

import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Contract implemented by the Excel and JSON generators in this document. out writes a view,
 * limited by a request range, to a stream, and generateResponse wraps that output in a JAX-RS
 * response. totalFields may be null.
 */
public interface ViewOutputGenerator {
    <T extends DataViewEntry> void out(OutputStream outputStream, BaseView<T> view, RequestRange requestRange, @Nullable Collection<String> totalFields) throws IOException;
    
    <T extends DataViewEntry> Response generateResponse(BaseView<T> view, RequestRange requestRange, @Nullable Collection<String> totalFields);
}
