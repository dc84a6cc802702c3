/*
 * Builds a project's closeout book and files it in the project's document library. A form POST to
 * createBook turns its comma lists into area and division lists and passes them to printBook.
 * printBook has CloseoutBook write a zip to disk. It then saves the zip as an attachment on a new
 * LibraryDocument in the project's closeout folder, creating that folder if none has the
 * configured number. The answer holds the attachment URL, the files the book flagged as problems,
 * and the document's unid.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import com.lowagie.text.DocumentException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.Folder;
import net.pribeno.endeavour60.forms.LibraryDocument;
import net.pribeno.endeavour60.printing.CloseoutBook;
import net.pribeno.endeavour60.references.DocLibKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A REST service to create closeout books for projects
 *
 */

@Path("/expediting/closeoutBook")
public class CloseoutBookResource {
	/**
	 * JSON response body: bookUrl is the URL of the first file in the document's Attachments,
	 * problemFiles comes straight from the CloseoutBook, and unid identifies the saved library
	 * document.
	 */
	public static class CloseoutBookData {
		private String bookUrl;
		private List<String> problemFiles;
		private String unid;

		public String getBookUrl() {
			return bookUrl;
		}
		public void setBookUrl(String bookUrl) {
			this.bookUrl = bookUrl;
		}
		public List<String> getProblemFiles() {
			return problemFiles;
		}
		public void setProblemFiles(List<String> problemFiles) {
			this.problemFiles = problemFiles;
		}
		public String getUnid() {
			return unid;
		}
		public void setUnid(String unid) {
			this.unid = unid;
		}
		
		
	}
	@Path("/create")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"),
		@Tag(name = "Closeout") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)	
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Create a closeout book for a project",
		description="Create a closeout book for a project")
	public CloseoutBookData createBook(
		@FormParam("projectNo") 
		@Schema(description = "The project to create the book for")
		@Parameter(required=true, example="1917-026")
		@NotEmpty
		@NonNull String projectNo,
		
		@FormParam("areaList")
		@Schema(description = "A comma delimited list of areas for the project to include in the book, all if left blank")
		String areaList,
		
		@FormParam("divisionList")
		@Schema(description = "A comma delimited list of divisions to include in the book, all if left blank")
		String divisionList)
					throws DocumentException, IOException {
		// Blank area or division text becomes an empty list, which the parameter descriptions
		// define as including all areas or divisions.
		return printBook(projectNo,parseList(areaList),parseList(divisionList));
	}

	private CloseoutBookData printBook(String projectNo,List<String> areaList,List<String> divisionList) throws DocumentException, IOException {
		
		// try-with-resources closes the book once the zip has been uploaded, and also when any
		// step below throws.
		try(CloseoutBook book=new CloseoutBook(projectNo)) {
			book.setAreaList(areaList);
			book.setDivisionList(divisionList);
			// The zip exists on local disk only until it is uploaded; it is deleted just before
			// returning.
			java.nio.file.Path zipFile=book.createBook();
			

			LibraryDocument doc=new LibraryDocument();

			doc.setProjectNo(projectNo);
			doc.setDated(new Date());
			doc.setType(LibraryDocument.DocumentType.Attachment);
			doc.setDescription(FormTranslation.formTranslate("RequiredItem.closeoutBook"));

			// Find the folder or else create it
			int folderNo=Objects.requireNonNull(DocLibKeys.CloseoutBookFolderNo.getValue(Integer.class)).intValue();
		
			// Matches folders by number only; the first folder whose number equals the configured
			// closeout folder number is used and the search stops.
			List<Folder> folderList=Folder.getFolderList(projectNo);
			for(Folder folder : folderList) {
				if(folderNo==folder.getNumber()) {
					doc.setFolderDocId(folder.getDocId());
					break;
				}
			}
			// An empty folder id means no folder carried the configured number. A folder is
			// created under that number and saved first, so it has a doc id to link.
			if(EndeavourStrings.isEmpty(doc.getFolderDocId())) {
				Folder folder=new Folder();
				folder.setProjectNo(projectNo);
				folder.setNumber(folderNo);
				folder.setName(FormTranslation.formTranslate("RequiredItem.closeoutBooks"));
				folder.saveDocument();
				doc.setFolderDocId(folder.getDocId());
			}
			
			String fileName=FormTranslation.formTranslate("RequiredItem.closeoutBookFileName",projectNo,"zip");

			// The document is saved before the upload and again after it, so the second save
			// stores it with the newly attached zip.
			doc.saveDocument();
			doc.uploadFileFromDisk("Attachments", zipFile, fileName, true);			
			doc.saveDocument();

			List<FileDownload> fileList = FileDownload.getFiles(doc.getDocumentNonnull(), "Attachments");
			// Only the first attachment is read, which here is the zip uploaded just above. An
			// empty list would throw IndexOutOfBoundsException.
			FileDownload file=fileList.get(0);
			
			
			CloseoutBookData data=new CloseoutBookData();
			data.setBookUrl(file.getFileUrl());
			data.setProblemFiles(book.getProblemFiles());
			data.setUnid(doc.getUnid());
			// Runs only after the response data is filled in; deleteIfExists does nothing if the
			// file is already gone.
			Files.deleteIfExists(zipFile);
			return data;
		} 
	}

	/**
	 * Never returns null. Blank input gives a new empty ArrayList; otherwise Arrays.asList wraps
	 * the split pieces in a fixed-size list, so "A,B" becomes ["A","B"].
	 */
	private @NonNull List<String> parseList(String param) {
		List<String> results=null;
		if(EndeavourStrings.isEmpty(param)) {
			results = new ArrayList<String>();
		} else {
			results =Arrays.asList(EndeavourStrings.split(param, ','));
		}
		return results;
	}
	
}
