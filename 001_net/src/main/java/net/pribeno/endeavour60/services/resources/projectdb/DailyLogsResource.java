/*
 * Renders one or more Daily Log documents into a single PDF through QaLogPrinter, alongside the
 * list endpoints inherited from BaseViewResource. The POST handler stores the login cookie and the
 * parsed UNID list in instance fields, and printQaLogs reads both, so those fields must be set
 * before any printing runs. For a download, printing is deferred to a StreamingOutput that writes
 * straight into the response. For display in the browser, the whole PDF is built in memory first.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import com.lowagie.text.DocumentException;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.printing.QaLogPrinter;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.projectdb.DailyLogs;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/dailyLogList")
public class DailyLogsResource extends BaseViewResource<DailyLogs, DailyLogs.DailyLogsEntry> {
    /**
     * Set by post from the comma split of the form parameter and read by printQaLogs; entries keep
     * the order the client sent.
     */
    private String[] unidList;
    /**
     * Cookie from CMSDocumentUtil.httpLogin, handed to the printer before it prints.
     */
    private String loginCookie;

    @Path("/printQaLog")
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("application/pdf")
    public Response post(@Context HttpServletRequest request,
                         @FormParam("unidList") @Schema(description = "A comma delimited list of Daily Log UNIDs") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocIDList @NonNull String unidListParam,
                         @FormParam("downloadFile") @Schema(description = "If the PDF will be streamed to the browser or downloaded directly to the file system") @Parameter(example = "true") boolean downloadFile) {
        //Get the cookie
        this.loginCookie = CMSDocumentUtil.httpLogin(request);

        unidList = EndeavourStrings.split(unidListParam, ',');

        if (downloadFile) {
            // Download
            @SuppressWarnings("resource")
            StreamingOutput streamingOutput = os -> {
                // StreamingOutput.write may only throw IOException or WebApplicationException, so
                // the checked printing exceptions are logged and rethrown unchecked. This body
                // runs while the response is being written, after the builder below has already
                // returned.
                try {
                    printQaLogs(os);
                } catch (CMSDocumentException | DocumentException e1) {
                    EndeavourUtil.logException(e1);
                    throw new RuntimeException(e1);
                }
            };

            Response.ResponseBuilder builder = Response.ok(streamingOutput);
            String fileName = "attachment; filename=\"qaLogs.pdf\"";
            // The octet-stream type replaces the application/pdf declared by @Produces, and the
            // attachment disposition with file name qaLogs.pdf makes browsers save the file rather
            // than show it.
            builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition", fileName);
            return builder.build();
        } else {
            // Display in Browser
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Printing runs here, before any response exists, so a failure surfaces as an
                // exception instead of a half-written stream; the response then keeps the
                // application/pdf type from @Produces.
                printQaLogs(baos);
            } catch (CMSDocumentException | DocumentException e) {
                EndeavourUtil.logException(e);
                throw new RuntimeException(e);
            }
            return Response.ok(new ByteArrayInputStream(baos.toByteArray())).build();
        }
    }

    private void printQaLogs(final OutputStream os) throws CMSDocumentException, DocumentException {
        List<SubDiary> subDiaryList = new ArrayList<SubDiary>();
        // Only null entries are skipped; every other entry is loaded as a SubDiary from the
        // project database, so the list given to the printer follows the order of the UNIDs sent.
        for (String unid : unidList) {
            if (unid != null) {
                SubDiary subDiary = CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true);
                subDiaryList.add(subDiary);
            }
        }
        QaLogPrinter printer = new QaLogPrinter();
        // The cookie has to be on the printer before print is called.
        printer.setLoginCookie(this.loginCookie);
        printer.print(subDiaryList, os);
    }
}
