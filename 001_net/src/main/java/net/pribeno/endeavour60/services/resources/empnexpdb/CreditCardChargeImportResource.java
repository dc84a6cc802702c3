/*
 * Imports credit card charges into the application. Three multipart POST handlers take a VCF file,
 * a vendor-specific Excel file and a generic Excel file. A GET streams a blank template for the
 * generic format, and another GET processes every VCF file in a folder of the SFTP database. Each
 * upload handler reads its parameters through `MimeMultipartParameters` and passes the temporary
 * file to an importer. It returns the number that importer reports and deletes the temporary file
 * in a finally block, whether or not the import succeeds. The folder import opens the database as
 * an NSF file system, imports each regular file, then flags the file and moves it into a
 * "completed" subfolder.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.time.LocalDate;
import java.util.Collections;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.creditcard.ImportGenericExcel;
import net.pribeno.endeavour60.forms.creditcard.ImportNavan;
import net.pribeno.endeavour60.forms.creditcard.vcf.VCFImport;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.resources.payload.SingleFileUploadPayload;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.tika.mime.MimeTypeException;
import org.garvovo.nsffile.fs.NSFFileSystemProvider;
import org.garvovo.nsffile.fs.util.NSFPathUtil;

@Path("/employees/creditCardCharges/import")
public class CreditCardChargeImportResource {
    
    /**
     * Runs `importFile` and then `exportData` on a new `VCFImport`; the int from `exportData` is
     * what the client receives.
     */
    @Path("/vcf")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Operation(summary = "Imports a VCF file", description = "Imports a VCF file", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = SingleFileUploadPayload.class))))
    public int importVcfFile(MimeMultipart bimp) throws MimeTypeException, IOException, MessagingException, IllegalAccessException, InstantiationException {
        MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
        // The file is fetched before the try, so the finally block only cleans up a file that was
        // actually obtained.
        java.nio.file.Path file = params.getFileNotNull("file");
        try {
            VCFImport vcfImport = new VCFImport();
            vcfImport.importFile(file);
            return vcfImport.exportData();
        } finally {
            // Fully qualified, but it names the same imported `FileUtils` class the other handlers
            // use.
            net.pribeno.endeavour60.services.util.FileUtils.cleanUpTempFiles(file);
        }
    }
    
    /**
     * The bill date falls back to today, and `vendorDocId` is required as non-empty text. Unlike
     * the generic import, the card merchant is a fixed string and not a request parameter.
     */
    @Path("/navan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Operation(summary = "Imports a Navan Excel File", description = "Imports a Navan Excel File")
    public int importNavanExcelFile(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
        MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
        java.nio.file.Path file = params.getFileNotNull("file");
        try {
            // `LocalDate.now()` takes the date in the server's default time zone, and it is only
            // evaluated when no `billDate` was sent.
            LocalDate billDate = params.getLocalDate("billDate").orElseGet(() -> LocalDate.now());
            String vendorDocId = params.getTextNotEmpty("vendorDocId");
            ImportNavan importNavan = ImportNavan.get()
                .billDate(billDate)
                .cardMerchant("Visa")
                .cardVendorDocId(vendorDocId);
            return importNavan.readExcel(file);
        } finally {
            FileUtils.cleanUpTempFiles(file);
        }
    }
    
    /**
     * Same shape as the vendor-specific import, with three differences: the merchant comes from
     * the optional `cardMerchant` field with the same default, the bill date is converted through
     * `EndeavourDates.getDate` into a statement date, and the result is a long.
     */
    @Path("/generic")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Operation(summary = "Imports a generic Excel File", description = "Imports a generic Excel File")
    public long importGenericExcelFile(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
        MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
        java.nio.file.Path file = params.getFileNotNull("file");
        try {
            LocalDate billDate = params.getLocalDate("billDate").orElseGet(() -> LocalDate.now());
            String cardMerchant = params.getText("cardMerchant").orElse("Visa");
            String vendorDocId = params.getTextNotEmpty("vendorDocId");
            ImportGenericExcel importExcel = ImportGenericExcel.get()
                .statementDate(EndeavourDates.getDate(billDate))
                .cardMerchant(cardMerchant)
                .cardVendorDocId(vendorDocId);
            return importExcel.importExcel(file);
        } finally {
            FileUtils.cleanUpTempFiles(file);
        }
    }
    
    /**
     * The template is generated inside the `StreamingOutput`, so it is created only when the
     * container writes the response body. It is then copied to the client and deleted, even if the
     * copy fails.
     */
    @Path("/generic/template")
    @GET
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @Operation(summary = "Creates a template file for uploading credit card charges", description = "Creates a template file for uploading credit card charges")
    public Response getExcelTemplate() {
        StreamingOutput streamingOutput = outputStream -> {
            java.nio.file.Path file = ImportGenericExcel.getTemplate();
            try {
                Files.copy(file, outputStream);
            } finally {
                Files.delete(file);
            }
        };

        // The `Content-Disposition` header asks the client to save the body as an .xlsx
        // attachment, while the content type stays a generic byte stream.
        Response.ResponseBuilder builder = Response.ok(streamingOutput);
        String fileName = "attachment; filename=\"creditCardChargesTemplate.xlsx\"";
        builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition", "attachment; filename=\"creditCardChargesTemplate.xlsx\"");
        return builder.build();
    }
    
    /**
     * Lists the folder named by the `VCFImportPath` reference value inside the SFTP database,
     * imports each regular file in it, and returns the sum of the counts from all files.
     */
    @Path("/vcf/sftp")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public int importVcfFromSftp() throws URISyntaxException, IOException {
        // The URI combines the current runtime user name with the database path, so the file
        // system is opened as that user.
        URI uri = NSFPathUtil.toFileSystemURI(RuntimeEnvironment.current().getUserName(), DbKey.SFTP.getDatabasePath());
        // Try-with-resources closes the file system after the listing is consumed, and also when
        // an exception escapes.
        try (FileSystem fs = NSFFileSystemProvider.instance.getOrCreateFileSystem(uri, Collections.emptyMap())) {
            // A missing reference value throws `IllegalStateException` naming the key, before any
            // file is touched.
            String depositPath = ReferenceKeys.VCFImportPath.text()
                .orElseThrow(() -> new IllegalStateException(ReferenceKeys.VCFImportPath.getKey() +  " is not defined!"));
            // `Files.list` is not recursive, and its stream must be closed. The regular-file
            // filter skips subfolders, including "completed" itself, so moved files are not picked
            // up again.
            try (Stream<java.nio.file.Path> fileList = Files.list(fs.getPath(depositPath))) {
                return fileList.filter(path -> Files.isRegularFile(path))
                    .mapToInt(file -> {
                        try {
                            VCFImport vcfImport = new VCFImport();
                            vcfImport.importFile(file);
                            int count = vcfImport.exportData();
                            // Flag the file as processed and move it into the "completed" subfolder
                            UserDefinedFileAttributeView attrs = Files.getFileAttributeView(file, UserDefinedFileAttributeView.class);
                            attrs.write("completed", ByteBuffer.wrap("Yes".getBytes()));
                            Files.move(file,file.getParent().resolve("completed").resolve(file.getFileName()));
                            return count;
                        } catch (IllegalArgumentException | IllegalAccessException | InstantiationException | IOException e) {
                            // `mapToInt` cannot throw checked exceptions, so they are wrapped. The
                            // first failure ends the stream and the sum is lost; files processed
                            // earlier stay moved, and later files stay in place.
                            throw new RuntimeException(e);
                        }
                    })
                    .sum();
            }
        } catch(Exception e) {
            // Logs the exception, then rethrows it. Rethrowing a variable declared as `Exception`
            // compiles because Java's precise rethrow limits it to what the try block can throw:
            // `URISyntaxException`, `IOException` and unchecked exceptions.
            EndeavourUtil.logException(e);
            throw e;
        }
    }
}
