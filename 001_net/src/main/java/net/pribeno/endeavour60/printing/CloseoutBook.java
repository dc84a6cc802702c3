/*
 * Builds a project close-out book as PDF files and packages them for download. createBook gathers
 * the project's close-out entries into a division → area → expediting item → entries map, writes
 * one PDF per division into a private working directory, and zips that directory. Each division
 * PDF is stitched from in-memory cap sheets and downloaded attachment PDFs through one PdfCopy,
 * with outline entries pointing at the first page of each block. createTableOfContents writes a
 * separate index PDF whose division outline entries open those division files by relative name.
 * Temporary paths are collected in tempFiles and removed by close, so the object belongs in
 * try-with-resources.
 */
package net.pribeno.endeavour60.printing;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BadPdfFormatException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.AbstractCompany;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.expediting.CloseOutCoverOption;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.expeddb.CloseoutBookItems;

/**
 * Holds per-book state: the division and area filters, the item map built by buildItemMap, layout
 * sizes, and the cached logo file shared by every cap sheet.
 */
public class CloseoutBook
		implements AutoCloseable {
	/**
	 * Working directory for division books and downloaded attachments; it ends with a separator
	 * whenever it was created here, because file paths are built by appending names to it.
	 */
	private String directory;
	private String projectNo;
	private String project;
	private AbstractCompany company;
	private Path logoFile;
	private final List<String> problemFiles;

	/**
	 * Optional filters; null or empty means every division or area, and buildItemMap then fills
	 * the list with the values it meets.
	 */
	private List<String> areaList;
	private List<String> divisionList;
	/**
	 * division → area → expediting item key ("section description~docId") → requirement entries,
	 * rebuilt on each buildItemMap call.
	 */
	private Map<String, Map<String, Map<String, List<CloseOutEntry>>>> itemsInDivisionMap;

	/**
	 * Page limits in points (72 per inch): 18 in gives 1296 pt high and 12 in gives 864 pt wide;
	 * larger attachment pages count as too large only when large files are excluded.
	 */
	private float maxHeight = 18.0f * 72.0f;
	private float maxWidth = 12.0f * 72.0f;
	/**
	 * Zoom applied by each division book's open action: 0.55 shows page 1 at 55 percent.
	 */
	private float pdfMagnification = 0.55f;
	private float fontHeaderSize = 18;
	private float fontDivisionSize = 14;
	private float fontItemSize = 14;

	/**
	 * Read once from ExpedKeys; when the key gives no value the default is true, so isFileTooLarge
	 * returns false and every page is imported.
	 */
	private final boolean includeLargeFiles;

	/**
	 * Paths handed to FileUtils.deltree on close: the working directory and, once downloaded, the
	 * logo file.
	 */
	private transient Collection<Path> tempFiles = new HashSet<>();

	/**
	 * Loads project name and company through setProjectNo, then reserves a unique working
	 * directory before any book is written.
	 */
	public CloseoutBook(final String projectNo) {
		this.setProjectNo(projectNo);
		this.problemFiles = new ArrayList<>();
		try {
			// A temp file is created and replaced by a directory of the same name to get a unique
			// directory path.
			Path tempDir = Files.createTempFile(EndeavourUtil.getTempDirectory(), "book", ".tmp");
			Files.delete(tempDir);
			Files.createDirectory(tempDir);
			this.directory = tempDir.toString();
			// Later code concatenates file names onto directory, so the separator must be present.
			if (!this.directory.endsWith(File.separator)) {
				this.directory = NullUtil.stringBuilder(this.directory).append(File.separator).toString();
			}
			this.tempFiles.add(tempDir);
		} catch (IOException ioe) {
			// On failure the shared system temp directory is used instead; it is not added to
			// tempFiles, so close never deletes it.
			this.directory = System.getProperty("java.io.tmpdir");
		}
		// Boxed Boolean from the key is unwrapped here; Boolean.TRUE is used when the key yields
		// nothing.
		this.includeLargeFiles = ExpedKeys.IncludeLargeCloseOutFiles.yes().orElse(Boolean.TRUE);
	}

	/**
	 * Order: buildItemMap fills divisionList and itemsInDivisionMap, each division book is written
	 * into the working directory, then the whole directory, including any Drawings subfolders kept
	 * for large files, is zipped into a new temp file whose path is returned.
	 */
	public Path createBook()
			throws DocumentException, IOException {
		this.buildItemMap(BookType.Book);
		for (String division : this.divisionList) {
			this.createDivisionBook(division);
		}
		// zip files in directory
		Path dir = Paths.get(this.directory);
		// TRUNCATE_EXISTING on the freshly created file makes sure the zip starts empty.
		Path zipFile = FileUtils.createTempFile("CloseOutBook", ".zip");
		try (OutputStream os = Files.newOutputStream(zipFile, StandardOpenOption.TRUNCATE_EXISTING);
				ZipOutputStream zipos = new ZipOutputStream(os);) {
			// Passing the same path as both start and parent makes every entry name relative to
			// the working directory.
			CloseoutBook.addFilesToZip(dir, dir, zipos);
		}
		return zipFile;
	}

	// recursive method to add files and directories to ZIP file
	public static void addFilesToZip(final Path fileOrDir, final Path parentDir,
			final ZipOutputStream zipos)
			throws UncheckedIOException {

		// Regular files become entries with their bytes; directories become entries ending in '/'
		// and are walked recursively; other path kinds are ignored.
		if (Files.isRegularFile(fileOrDir)) {
			// add ZIP entry to output stream
			Path relativePath = parentDir.relativize(fileOrDir);
			String fileEntryName = relativePath.toString();
			// The start directory relativizes to an empty name, so no entry is made for the root
			// itself.
			if (EndeavourStrings.isNotEmpty(fileEntryName)) {
				ZipEntry fileEntry = new ZipEntry(fileEntryName);
				try {
					zipos.putNextEntry(fileEntry);
					// transfer bytes from the file to the ZIP file
					Files.copy(fileOrDir, zipos);
					// complete the entry
					zipos.closeEntry();
				} catch (IOException e) {
					// IOException is wrapped so this method can be called from the Stream.forEach
					// lambda below, which cannot throw checked exceptions.
					throw new UncheckedIOException(e);
				}
			}
		} /* if( Files.isRegularFile( fileOrDir ) ) */ else if (Files.isDirectory(fileOrDir)) {
			String dirName = fileOrDir.toString();
			Path dirPath = Paths.get(dirName);
			// For a nested folder such as "Drawings" under the root, this yields "Drawings", which
			// becomes the entry "Drawings/".
			String dirPathName = parentDir.relativize(dirPath).toString();
			try {
				if (EndeavourStrings.isNotEmpty(dirPathName)) {
					try {
						// add ZIP entry to output stream
						if (!dirPathName.endsWith("/")) {
							dirPathName += '/';
						}
						ZipEntry dirEntry = new ZipEntry(dirPathName);
						zipos.putNextEntry(dirEntry);
					} finally {
						// complete the entry
						zipos.closeEntry();
					}
				}
				// recursively process the files in the directory
				Stream<Path> fileList = Files.list(fileOrDir);
				try {
					// The stream from Files.list holds an open directory handle, hence the close
					// in finally even if a child throws.
					fileList.forEach(file -> CloseoutBook.addFilesToZip(file, parentDir, zipos));
				} finally {
					fileList.close();
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} /* else if( Files.isDirectory( fileOrDir ) ) */

	}

	/**
	 * With addDivision true (no filter given) the division is recorded once in divisionList and
	 * accepted; otherwise it is accepted when the filter is null, empty or contains it.
	 */
	private boolean isDivisionUsed(final String division, final boolean addDivision) {
		boolean divisionUsed = false;
		if (addDivision) {
			if (!this.divisionList.contains(division)) {
				this.divisionList.add(division);
			}
			divisionUsed = true;
		} else if (this.divisionList == null || this.divisionList.isEmpty() || this.divisionList.contains(division)) {
			divisionUsed = true;
		}
		return divisionUsed;
	}

	/**
	 * Same rule as isDivisionUsed, applied to areaList.
	 */
	private boolean isAreaUsed(final String area, final boolean addArea) {
		boolean areaUsed = false;
		if (addArea) {
			if (!this.areaList.contains(area)) {
				this.areaList.add(area);
			}
			areaUsed = true;
		} else if (this.areaList == null || this.areaList.isEmpty() || this.areaList.contains(area)) {
			areaUsed = true;
		}
		return areaUsed;
	}

	/**
	 * Builds division -> area -> expediting item ("section description~docId") -> entries.
	 * Category rows from the view are skipped. Division and area lists are filled here when the
	 * caller left them empty.
	 */
	private void buildItemMap(final BookType bookType) {
		// Concurrent maps are created fresh so entries from an earlier call do not carry over.
		this.itemsInDivisionMap = new ConcurrentHashMap<>();
		// Decided before the loop, because isDivisionUsed adds to the list and would otherwise
		// turn "no filter" into a filter after the first entry.
		boolean includeAllDivisions = this.divisionList == null || this.divisionList.isEmpty();
		// If they didn't specify any divisions then we'll include them all.
		if (includeAllDivisions) {
			this.divisionList = new ArrayList<>();
		}
		boolean includeAllAreas = this.areaList == null || this.areaList.isEmpty();
		// if they didn't specify any areas, then we'll include them all.
		if (includeAllAreas) {
			this.areaList = new ArrayList<>();
		}
		// Category rows of the view only group other rows, so they are skipped below.
		CloseoutBookItems view = new CloseoutBookItems(this.project);
		for (CloseoutBookItems.CloseoutItemEntry viewEntry : view) {
			if (!viewEntry.isCategory()) {
				CloseOutEntry entry = CloseOutEntry.get(viewEntry);
				String division = entry.getDivision();
				String area = entry.getArea();
				String expItemKey = viewEntry.getExpItemData();
				// An entry is kept when it passes the division and area checks with type Book and
				// has close-out files, or when the type is TableOfContents and the entry is in the
				// outline; the two checks run first for every entry, so the lists are filled
				// either way.
				if (this.isDivisionUsed(division, includeAllDivisions) && this.isAreaUsed(area, includeAllAreas)
						&& bookType == BookType.Book && entry.isCloseOutAttached()
						|| bookType == BookType.TableOfContents && entry.isInOutline()) {
					try {
						Map<String, Map<String, List<CloseOutEntry>>> areaMap = Objects
								.requireNonNull(this.itemsInDivisionMap.computeIfAbsent(division,
										(key) -> new ConcurrentHashMap<>()));
						Map<String, List<CloseOutEntry>> expItemMap = Objects
								.requireNonNull(areaMap.computeIfAbsent(area, (key) -> new ConcurrentHashMap<>()));
						List<CloseOutEntry> reqItemList = Objects
								.requireNonNull(expItemMap.computeIfAbsent(expItemKey, (key) -> new ArrayList<>()));
						reqItemList.add(entry);
						// computeIfAbsent has already stored each level; these puts store the same
						// objects again.
						expItemMap.put(expItemKey, reqItemList);
						areaMap.put(area, expItemMap);
						this.itemsInDivisionMap.put(division, areaMap);
					} catch (Exception e) {
						// The entry is logged as JSON at FINE with a fresh Throwable for the
						// stack, then rethrown as unchecked.
						EndeavourUtil.logMessage(Level.FINE, "Error creating item map " + EndeavourJson.toJson(entry),
								new Throwable());
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	/**
	 * Writes a letter-size index PDF to os: logo, project name, contents heading, then each
	 * division with its areas, expediting items and requirement lines. It builds its own
	 * TableOfContents item map, so it does not rely on createBook having run.
	 */
	public void createTableOfContents(final OutputStream os)
			throws DocumentException, IOException {
		Document pdfDocument = Objects.requireNonNull(new Document(PageSize.LETTER));
		try {
			PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument, os);
			String userName = UserInfo.getUserInfo().getFullName();
			pdfDocument.addAuthor(userName);
			pdfDocument.addCreationDate();
			pdfDocument.addCreator(Translation.translate("Printing.CloseoutBook.creator"));
			pdfDocument.addTitle(Translation.translate("Printing.CloseoutBook.title"));
			pdfDocument.open();

			// Each call sets one viewer option: outlines panel open, window centered, single-page
			// layout.
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			pdfWriter.setViewerPreferences(PdfWriter.CenterWindow);
			pdfWriter.setViewerPreferences(PdfWriter.PageLayoutSinglePage);

			// Outline entries added under this root make up the bookmarks panel of the index.
			PdfOutline rootOutline = pdfWriter.getRootOutline();
			Font headerFont = new Font(Font.HELVETICA, this.fontHeaderSize);
			Font headerFontUnderline = new Font(Font.HELVETICA, this.fontHeaderSize);
			headerFontUnderline.setStyle(Font.UNDERLINE);
			Font divisionFont = new Font(Font.HELVETICA, this.fontDivisionSize);
			divisionFont.setStyle(Font.UNDERLINE);
			Font itemFont = new Font(Font.HELVETICA, this.fontItemSize);

			// The first drawLogo call downloads and caches the logo.
			this.drawLogo(pdfDocument);

			pdfDocument.add(new Paragraph(" ", headerFont));
			String projectName = this.project;
			Paragraph projectPara = new Paragraph(EndeavourStrings.capitalize(projectName), headerFont);
			projectPara.setAlignment(Element.ALIGN_CENTER);
			pdfDocument.add(projectPara);
			pdfDocument.add(new Paragraph(" ", headerFont));

			Paragraph tocPara = new Paragraph(Translation.translate("Printing.CloseoutBook.toc"), headerFontUnderline);
			tocPara.setAlignment(Element.ALIGN_CENTER);
			pdfDocument.add(tocPara);
			pdfDocument.add(new Paragraph(" ", headerFont));

			this.buildItemMap(BookType.TableOfContents);

			for (String division : this.divisionList) {
				// Division text must contain " - ", e.g. "01 - General" gives number "01" and name
				// "General"; without it substring(0, -1) throws.
				int dashIndx = division.indexOf(" - ");
				String divisionNo = division.substring(0, dashIndx);
				String divisionName = division.substring(dashIndx + 3);
				String divBookName = this.getDivisionBookName(division);
				String divisionTitle = Translation.translate("Printing.CloseoutBook.divisionTitle", divisionNo,
						divisionName);
				divisionTitle = EndeavourStrings.capitalize(divisionTitle);

				// The bookmark opens the division file by its relative name in a new window, so
				// the index works when kept next to the division PDFs.
				PdfAction pdfAction = PdfAction.gotoRemotePage(divBookName, "", false, true);
				PdfOutline divActionOutline = new PdfOutline(rootOutline, pdfAction, divisionTitle);
				divActionOutline.setOpen(true);
				pdfDocument.add(new Paragraph(" ", itemFont));

				Paragraph divTitlePara = new Paragraph(divisionTitle, divisionFont);
				pdfDocument.add(divTitlePara);

				// Divisions with no kept entries still get a title and bookmark, just no areas.
				Map<String, Map<String, List<CloseOutEntry>>> areaMap = this.itemsInDivisionMap.getOrDefault(division,
						Collections.emptyMap());
				List<String> tocAreaList = new ArrayList<>(areaMap.keySet());
				// Null or empty areas count as "Main", which sorts first and the rest
				// alphabetically: {"Zone B", "", "Annex"} orders as "", "Annex", "Zone B".
				tocAreaList.sort((o1, o2) -> {
					String area1 = o1 == null || EndeavourStrings.isEmpty(o1) ? "Main" : o1;
					String area2 = o2 == null || EndeavourStrings.isEmpty(o2) ? "Main" : o2;
					if (area1.equals(area2)) {
						return 0;
					} else if ("Main".equals(area1)) {
						return -1;
					} else if ("Main".equals(area2)) {
						return 1;
					}
					return area1.compareTo(area2);
				});
				for (String area : tocAreaList) {
					pdfDocument.add(new Paragraph(" ", itemFont));
					this.drawArea(pdfDocument, area, areaMap.get(area));
				}
			}
		} finally {
			// Runs even if writing fails, so the temp logo and the working directory are released
			// here.
			pdfDocument.close();
			// The logo file is only deleted when a logo was drawn.
			if (this.logoFile != null) {
				Files.deleteIfExists(this.logoFile);
			}
			// Only a directory created by the constructor is in tempFiles, so the system temp
			// fallback is never handed to FileUtils.deltree.
			Path dirFile = Paths.get(this.directory);
			if (this.tempFiles.contains(dirFile)) {
				FileUtils.deltree(dirFile);
			}
		}
	}

	/**
	 * Writes one area of the index: a bold heading unless the area is "Main", then each expediting
	 * item followed by its requirement descriptions indented further.
	 */
	private void drawArea(final Document pdfDocument, final String area,
			final Map<String, List<CloseOutEntry>> expItemMap)
			throws DocumentException, IOException {
		Font areaFont = new Font(Font.HELVETICA, this.fontItemSize);
		areaFont.setStyle(Font.BOLD);
		Font itemFont = new Font(Font.HELVETICA, this.fontItemSize);
		// Used only to measure text widths for indents, not to render text.
		BaseFont spacerFont = BaseFont.createFont("Helvetica", "Cp1252", false);
		float tabWidth1 = spacerFont.getWidthPoint("", fontItemSize);
		if (!"Main".equals(area)) {
			Paragraph areaPara = new Paragraph(EndeavourStrings.capitalize(area), areaFont);
			pdfDocument.add(areaPara);
		}
		List<String> expItemList = new ArrayList<>(expItemMap.keySet());
		// Keys start with the section, so items appear in section order.
		Collections.sort(expItemList);
		for (String expItem : expItemList) {
			String expItemText;
			// Drops the "~docId" suffix: "033000 Cast Concrete~A1" shows as "033000 Cast
			// Concrete".
			int tildePos = expItem.lastIndexOf('~');
			if (tildePos >= 0) {
				expItemText = expItem.substring(0, tildePos);
			} else {
				expItemText = expItem;
			}
			int spacePos = expItem.indexOf(' ');
			float tabWidth2;
			// Requirement lines are pushed right by the width of the item number plus its space,
			// so they line up under the item's description.
			if (spacePos >= 0) {
				String expItemNo = expItemText.substring(0, spacePos + 1);
				tabWidth2 = tabWidth1 + spacerFont.getWidthPoint(expItemNo, fontItemSize);
			} else {
				tabWidth2 = tabWidth1;
			}
			Paragraph expItemPara = new Paragraph(EndeavourStrings.capitalize(expItemText), itemFont);
			expItemPara.setIndentationLeft(tabWidth1);
			pdfDocument.add(expItemPara);

			List<CloseOutEntry> reqItemList = Objects.requireNonNull(expItemMap.get(expItem));
			for (CloseOutEntry reqItem : reqItemList) {
				String reqItemDesc = reqItem.getDescription();
				Paragraph reqItemPara = new Paragraph(EndeavourStrings.capitalize(reqItemDesc), itemFont);
				reqItemPara.setIndentationLeft(tabWidth2);
				pdfDocument.add(reqItemPara);
			}
		}
	}

	/**
	 * Relative file name shared by the division book and the index bookmarks, e.g. "01 - General"
	 * gives "Division01 - General.pdf".
	 */
	private String getDivisionBookName(final String division) {
		return "Division" + division + ".pdf";
	}

	/**
	 * Writes one division PDF into the working directory and returns its full path, or null when
	 * the division has no entries in the map (the file then holds only the division cap sheet).
	 * buildItemMap must have run first.
	 */
	public String createDivisionBook(final String division)
			throws DocumentException, IOException {
		int dashIndx = division.indexOf(" - ");
		String divisionNo = division.substring(0, dashIndx);
		String divisionName = division.substring(dashIndx + 3);
		String bookName = this.getDivisionBookName(division);
		bookName = this.directory + bookName;

		Path bookFile = Paths.get(bookName);
		// A leftover book of the same name is removed so CREATE starts from an empty file.
		Files.deleteIfExists(bookFile);
		try (OutputStream fos = Files.newOutputStream(bookFile, StandardOpenOption.CREATE)) {
			Document pdfDocument = new Document(PageSize.LETTER);
			PdfCopy pdfCopy = new PdfCopy(pdfDocument, fos);
			String userName = UserInfo.getUserInfo().getFullName();
			String pdfTitle = Translation.translate("Printing.CloseoutBook.divisionBookTitle", divisionNo);
			pdfDocument.addAuthor(userName);
			pdfDocument.addCreationDate();
			pdfDocument.addCreator(Translation.translate("Printing.CloseoutBook.creator"));
			pdfDocument.addTitle(pdfTitle);
			pdfDocument.open();

			try {
				// pageNo counts pages already copied; prevPageNo is the 1-based first page of the
				// block being added and is where outline entries point.
				int pageNo = 0;
				pdfCopy.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				pdfCopy.setViewerPreferences(PdfWriter.CenterWindow);
				pdfCopy.setViewerPreferences(PdfWriter.PageLayoutSinglePage);

				// Division cap sheet starts at page 1.
				int prevPageNo = pageNo + 1;
				PdfReader capSheet = this.createCapSheet(division, null, null, null);
				int pages = capSheet.getNumberOfPages();
				// PdfReader pages are numbered from 1.
				for (int i = 1; i <= pages; i++) {
					pdfCopy.addPage(pdfCopy.getImportedPage(capSheet, i));
					pageNo++;
				}
				capSheet.close();
				// Outline title of the form "01000 General" built from the division number and
				// name.
				String divOutlineTitle = divisionNo + "000 " + divisionName;
				divOutlineTitle = EndeavourStrings.capitalize(divOutlineTitle);

				PdfOutline outlineRoot = pdfCopy.getRootOutline();
				PdfDestination pdfDest = new PdfDestination(PdfDestination.FIT);
				// Destination page references must be taken after the pages have been added to the
				// copy.
				pdfDest.addPage(pdfCopy.getPageReference(prevPageNo));
				PdfOutline outlineDiv = new PdfOutline(outlineRoot, pdfDest, divOutlineTitle);
				outlineDiv.setOpen(true);

				Map<String, Map<String, List<CloseOutEntry>>> areaMap = this.itemsInDivisionMap.get(division);
				// The finally still closes the document, so the partial file stays valid.
				if (areaMap == null || areaMap.isEmpty()) {
					return null;
				}
				List<String> divAreaList = new ArrayList<>(areaMap.keySet());
				// Same ordering as the index: "Main" (or empty) first, then alphabetical.
				divAreaList.sort((o1, o2) -> {
					String area1 = EndeavourStrings.isEmpty(o1) ? "Main" : o1;
					String area2 = EndeavourStrings.isEmpty(o2) ? "Main" : o2;
					if (area1.equals(area2)) {
						return 0;
					} else if ("Main".equals(area1)) {
						return -1;
					} else if ("Main".equals(area2)) {
						return 1;
					}
					return area1.compareTo(NullUtil.toString(area2));
				});
				// Kept outside the loops so later requirement items without a cover sheet can
				// attach their files under the current item's outline.
				PdfOutline expItemOutline = null;
				for (String area : divAreaList) {
					PdfOutline areaOutline = null;
					if (!"Main".equals(area)) {
						// Each named area gets its own cap sheet and an outline entry nested under
						// the division.
						prevPageNo = pageNo + 1;
						PdfReader areaCapSheet = this.createCapSheet(null, area, null, null);
						int iPages = areaCapSheet.getNumberOfPages();
						for (int page = 1; page <= iPages; page++) {
							pdfCopy.addPage(pdfCopy.getImportedPage(areaCapSheet, page));
							pageNo++;
						}
						areaCapSheet.close();
						PdfDestination areaDest = new PdfDestination(PdfDestination.FIT);
						areaDest.addPage(pdfCopy.getPageReference(prevPageNo));
						areaOutline = new PdfOutline(outlineDiv, areaDest, EndeavourStrings.capitalize(area));
						areaOutline.setOpen(true);
					}
					// Keys come from the same map, so a missing value would mean the map changed
					// while iterating.
					Map<String, List<CloseOutEntry>> expItemMap = Objects.requireNonNull(areaMap.get(area));
					List<String> expItemList = new ArrayList<>(expItemMap.keySet());
					// String order of "section description~docId" keys, i.e. by section number.
					Collections.sort(expItemList);
					for (String expItem : expItemList) {
						List<CloseOutEntry> reqItemList = Objects.requireNonNull(expItemMap.get(expItem));
						if (!reqItemList.isEmpty()) {
							String expItemText;
							int tildePos = expItem.lastIndexOf('~');
							if (tildePos >= 0) {
								expItemText = expItem.substring(0, tildePos);
							} else {
								expItemText = expItem;
							}
							int spacePos = expItemText.indexOf(' ');
							String expItemName = expItemText.substring(spacePos + 1);
							// The first requirement of each expediting item always gets a cap
							// sheet and creates the item outline, whatever its cover option.
							boolean isFirstReqItem = true;
							for (CloseOutEntry reqItem : reqItemList) {
								boolean printCoverSheet;
								boolean printAttachments;
								CloseOutCoverOption coverSheetOption = reqItem.getCloseOutSheet();
								// No_Cover: files only; Cover_Only: cap sheet only; Ignore:
								// neither; any other option: both.
								switch (coverSheetOption) {
								case No_Cover: {
									printCoverSheet = false;
									printAttachments = true;
									break;
								}
								case Cover_Only: {
									printCoverSheet = true;
									printAttachments = false;
									break;
								}
								case Ignore: {
									printCoverSheet = false;
									printAttachments = false;
									break;
								}
								default: {
									printCoverSheet = true;
									printAttachments = true;
									break;
								}
								}
								// later items without a cover sheet attach their files to the item outline
								if (!printCoverSheet && !isFirstReqItem) {
									if (printAttachments) {
										pageNo += this.copyAttachments(reqItem, pdfCopy, expItemOutline);
									}
									continue;
								}
								// Marks the first page of this requirement's cap sheet for its
								// outline entry.
								prevPageNo = pageNo + 1;
								PdfReader reqItemCapSheet;
								// Division "01" shows the item name without its section number,
								// matching createExpItemOutline.
								if ("01".equals(divisionNo)) {
									reqItemCapSheet = this.createCapSheet(null, null, expItemName,
											reqItem.getReqItemText());
								} else {
									reqItemCapSheet = this.createCapSheet(null, null, expItemText,
											reqItem.getReqItemText());
								}
								int iPages = reqItemCapSheet.getNumberOfPages();
								for (int page = 1; page <= iPages; page++) {
									pdfCopy.addPage(pdfCopy.getImportedPage(reqItemCapSheet, page));
									pageNo++;
								}
								reqItemCapSheet.close();
								// The item outline points at pageNo, the last cap sheet page just
								// added, which is the same page as prevPageNo for a one-page cap
								// sheet.
								if (isFirstReqItem) {
									isFirstReqItem = false;
									// The item outline is open only when the first requirement
									// prints a cover; with no cover its attachments go straight
									// under the item outline.
									expItemOutline = this.createExpItemOutline(pdfCopy, outlineDiv, areaOutline, pageNo,
											reqItem);
									expItemOutline.setOpen(printCoverSheet);
									if (printCoverSheet) {
										pageNo += this.createReqItemEntry(pdfCopy, expItemOutline, reqItem,
												printAttachments, prevPageNo);
									} else if (printAttachments) {
										pageNo += this.copyAttachments(reqItem, pdfCopy, expItemOutline);
									}
								} else {
									pageNo += this.createReqItemEntry(pdfCopy, expItemOutline, reqItem,
											printAttachments, prevPageNo);
								}
							} /* for( CloseOutEntry reqItem : reqItemList ) */
						} /* if( !reqItemList.isEmpty() ) */
					} /* for( String expItem : expItemList ) */
				} /* for( String area : divAreaList ) */
				// XYZ at (0,0) with zoom pdfMagnification, set as the document's open action so
				// viewers start on page 1 at that zoom.
				PdfDestination firstPage = new PdfDestination(PdfDestination.XYZ, 0f, 0f, this.pdfMagnification);
				PdfAction setMagnification = PdfAction.gotoLocalPage(1, firstPage, pdfCopy);
				pdfCopy.setOpenAction(setMagnification);

			} finally {
				if (pdfDocument != null) {
					pdfDocument.close();
				}
			}
		}
		return bookName.toString();
	}

	/**
	 * Adds a closed outline entry for one requirement under its item, pointing at prevPageNo, then
	 * copies its attachments under that entry when asked; returns the number of pages imported, 0
	 * otherwise.
	 */
	private int createReqItemEntry(final PdfCopy pdfCopy, final PdfOutline expItemOutline,
			final CloseOutEntry reqItem, final boolean printAttachments, final int prevPageNo)
			throws BadPdfFormatException, IOException {
		int pagesAdded;
		PdfDestination reqItemDest = new PdfDestination(PdfDestination.FIT);
		reqItemDest.addPage(pdfCopy.getPageReference(prevPageNo));
		PdfOutline reqItemOutline = new PdfOutline(expItemOutline, reqItemDest,
				EndeavourStrings.capitalize(reqItem.getReqItemText()));
		reqItemOutline.setOpen(false);
		if (printAttachments) {
			pagesAdded = this.copyAttachments(reqItem, pdfCopy, reqItemOutline);
		} else {
			pagesAdded = 0;
		}
		return pagesAdded;
	}

	/**
	 * Creates the outline entry for an expediting item at page pageNo; the parent is the division
	 * outline for area "Main" and the area outline otherwise, which createDivisionBook only builds
	 * for areas other than "Main".
	 */
	public PdfOutline createExpItemOutline(final PdfCopy pdfCopy, final PdfOutline outlineDiv,
			final PdfOutline areaOutline, final int pageNo, final CloseOutEntry reqItem) {
		PdfOutline expItemOutline;
		PdfDestination reqItemDest = new PdfDestination(PdfDestination.FIT);
		reqItemDest.addPage(pdfCopy.getPageReference(pageNo));
		String divisionNo = reqItem.getDivisionNo();
		String outlineText = "01".equals(divisionNo) ? reqItem.getExpItemDesc()
				: reqItem.getSection() + " " + reqItem.getExpItemDesc();
		outlineText = EndeavourStrings.capitalize(outlineText);
		String area = reqItem.getArea();
		// areaOutline is null for "Main", so the division outline must be the parent here.
		if ("Main".equals(area)) {
			expItemOutline = new PdfOutline(outlineDiv, reqItemDest, outlineText);
		} else {
			expItemOutline = new PdfOutline(areaOutline, reqItemDest, outlineText);
		}
		return expItemOutline;
	}

	/**
	 * Downloads the requirement's "CloseOutDocument" PDF files into Drawings/<section> <item>
	 * <requirement>/ under the working directory and imports their pages into pdfCopy. Files
	 * judged too large are kept on disk, renamed with a number, and linked from a bookmark
	 * instead. Returns the number of pages imported.
	 */
	public int copyAttachments(final CloseOutEntry reqItem, final PdfCopy pdfCopy, final PdfOutline reqItemOutline)
			throws IOException, BadPdfFormatException {
		String specSectionNo = reqItem.getSection();
		// Keeps the text before the first space, or an empty string when there is none.
		int spacePos = specSectionNo.indexOf(' ');
		if (spacePos >= 0) {
			specSectionNo = specSectionNo.substring(0, spacePos);
		} else {
			specSectionNo = "";
		}
		String expItemText = reqItem.getExpItemDesc();
		String reqItemText = reqItem.getDescription();
		int pageCount = 0;
		// Only PDF files in this list are handled below; other types are skipped.
		List<FileDownload> fileList = FileDownload.getFileList(DbKey.EXPED, reqItem.getReqItemId(),
				"CloseOutDocument");
		if (!fileList.isEmpty()) {
			// Each part goes through escapeFileName so the folder name holds only letters, digits,
			// '_', '-' and '.'.
			StringBuilder saveToPath = NullUtil.stringBuilder(this.directory);
			saveToPath.append("Drawings");
			saveToPath.append(File.separator);
			saveToPath.append(this.escapeFileName(specSectionNo));
			saveToPath.append(" ");
			saveToPath.append(this.escapeFileName(expItemText));
			saveToPath.append(" ");
			saveToPath.append(this.escapeFileName(reqItemText));
			saveToPath.append(File.separator);
			Path saveToDir = Paths.get(saveToPath.toString());
			if (Files.exists(saveToDir)) {
				Files.createDirectories(saveToDir);
			} else if (!Files.isDirectory(saveToDir)) {
				Files.deleteIfExists(saveToDir);
				Files.createDirectories(saveToDir);
			}
			// Base for the relative bookmark paths, so links still resolve once the directory is
			// zipped and unpacked elsewhere.
			Path parentDir = Paths.get(this.directory);
			boolean keepDirectory = false;
			for (FileDownload file : fileList) {
				if (file.getFileType() == FileDownload.FileType.PDF) {
					String attachmentName = file.getUniqueFileName();
					String safeFileName = this.escapeFileName(attachmentName);
					String saveFilePath = NullUtil.stringBuilder(saveToPath).append(safeFileName).toString();
					Path saveFile = file.getFile(saveFilePath);
					PdfReader fileReader = new PdfReader(saveFilePath);
					// Only pages larger than maxHeight or maxWidth make a file too large, and only
					// when large files are excluded.
					if (this.isFileTooLarge(fileReader)) {
						keepDirectory = true;
						// Too large to include in file. Save and add bookmark below
						// to allow opening file later.
						// Find next sequential number to give this file a new name
						String largeFilePathBase = saveFilePath.substring(0, saveFilePath.length() - 4);
						String largeFilePath = null;
						Path largeFile = null;
						for (int i = 2; i <= 999; i++) {
							String fileNo = String.format("%03d", i);
							largeFilePath = largeFilePathBase + fileNo + ".pdf";
							largeFile = Paths.get(largeFilePath);
							if (!Files.exists(largeFile)) {
								break;
							}
						}
						if (largeFile != null && largeFilePath != null) {
							Files.move(saveFile, largeFile);
							// e.g. "Drawings/ Pump Data/Pump002.pdf" relative to the working
							// directory, opened in a new window.
							largeFilePath = parentDir.relativize(Paths.get(largeFilePath)).toString();
							PdfAction pdfAction = PdfAction.gotoRemotePage(largeFilePath, "", false, true);
							PdfOutline extFileOutline = new PdfOutline(reqItemOutline, pdfAction, attachmentName);
							extFileOutline.setOpen(false);
						}
					} else {
						int iPages = fileReader.getNumberOfPages();
						for (int page = 1; page <= iPages; page++) {
							pdfCopy.addPage(pdfCopy.getImportedPage(fileReader, page));
							pageCount++;
						}
					}
					// Releases the reader's data held by the copy once its pages are imported.
					pdfCopy.freeReader(fileReader);
					Files.deleteIfExists(saveFile);
				}
			}
			// Downloaded files are deleted after import, so the folder is empty unless a large
			// file was kept; deleteIfExists would fail on a non-empty folder.
			if (!keepDirectory) {
				Files.deleteIfExists(saveToDir);
			}
		}
		return pageCount;
	}

	/**
	 * With large files included nothing is too large; otherwise a single oversized page is enough.
	 * Example: a 1224 x 792 pt landscape page is wider than 864 pt, so the file is too large;
	 * letter size 612 x 792 is not.
	 */
	public boolean isFileTooLarge(final PdfReader fileReader) {
		if (this.includeLargeFiles) {
			return false;
		}
		int iPages = fileReader.getNumberOfPages();
		for (int page = 1; page <= iPages; page++) {
			Rectangle pageSize = fileReader.getPageSizeWithRotation(page);
			if (pageSize.getHeight() > this.maxHeight || pageSize.getWidth() > this.maxWidth) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: "Pump  (A) Data.pdf" loses the parentheses, then repeated spaces collapse to one,
	 * then spaces become '_', giving "Pump_A_Data.pdf".
	 */
	public String escapeFileName(final String fileName) {
		String safeName = fileName;
		safeName = safeName.replaceAll("[^\\w\\.\\-\\s]", "");
		safeName = safeName.replaceAll("\\s+", " ");
		safeName = safeName.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
		return safeName.trim();
	}

	/**
	 * Builds a one-off letter-size cover page in memory with the logo, project name and whichever
	 * of division, area, item and requirement are non-empty, and returns a reader over its bytes
	 * for PdfCopy to import.
	 */
	public PdfReader createCapSheet(final String division, final String area, final String expItem,
			final String reqItem)
					throws DocumentException, IOException {
		Document pdfDocument = new Document(PageSize.LETTER);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfWriter.getInstance(pdfDocument, baos);
		Font font = new Font(Font.HELVETICA, this.fontHeaderSize);
		pdfDocument.open();
		this.drawLogo(pdfDocument);
		pdfDocument.add(new Paragraph(" ", font));
		Paragraph projectPara = new Paragraph(this.project, font);
		projectPara.setAlignment(Element.ALIGN_CENTER);
		pdfDocument.add(projectPara);

		// Division text must contain " - ", as in createDivisionBook.
		if (EndeavourStrings.isNotEmpty(division)) {
			int dashIndx = division.indexOf(" - ");
			String divisionNo = division.substring(0, dashIndx);
			String divisionName = division.substring(dashIndx + 3);
			String divTitle = divisionNo + " " + divisionName;
			pdfDocument.add(new Paragraph(" ", font));
			Paragraph divPara = new Paragraph(EndeavourStrings.capitalize(divTitle), font);
			divPara.setAlignment(Element.ALIGN_CENTER);
			pdfDocument.add(divPara);
		}

		if (EndeavourStrings.isNotEmpty(area)) {
			pdfDocument.add(new Paragraph("", font));
			Paragraph areaPara = new Paragraph(EndeavourStrings.capitalize(area), font);
			areaPara.setAlignment(Element.ALIGN_CENTER);
			pdfDocument.add(areaPara);
		}

		if (EndeavourStrings.isNotEmpty(expItem)) {
			pdfDocument.add(new Paragraph("", font));
			Paragraph expItemPara = new Paragraph(EndeavourStrings.capitalize(expItem), font);
			expItemPara.setAlignment(Element.ALIGN_CENTER);
			pdfDocument.add(expItemPara);

			// The requirement line is shown only under an item and only when it differs from the
			// item text.
			if (EndeavourStrings.isNotEmpty(reqItem) && !reqItem.equals(expItem)) {
				pdfDocument.add(new Paragraph("", font));
				Paragraph reqItemPara = new Paragraph(EndeavourStrings.capitalize(reqItem), font);
				reqItemPara.setAlignment(Element.ALIGN_CENTER);
				pdfDocument.add(reqItemPara);
			}
		}

		pdfDocument.close();
		// The document must be closed first so the byte buffer holds the complete PDF.
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return new PdfReader(bais);
	}

	/**
	 * The logo is downloaded once and reused through logoFile; with no company logo,
	 * nothing is drawn.
	 */
	public void drawLogo(final Document pdfDocument)
			throws IOException, DocumentException {
		// Uses the first "SmallReportLogo" file of the company, saved as a .jpg temp file; without
		// one nothing is drawn and no file is made.
		Path logoFilePath = this.logoFile;
		if (logoFilePath == null) {
			List<FileDownload> logoList = this.company.getFileList("SmallReportLogo").orElseGet(ArrayList::new);
			if (!logoList.isEmpty()) {
				FileDownload logo = logoList.get(0);
				logoFilePath = Files.createTempFile(EndeavourUtil.getTempDirectory(), "logo", ".jpg");
				this.logoFile = logoFilePath;
				logo.getFile(logoFilePath.toString());
				this.tempFiles.add(logoFilePath);
			}
		}
		if (logoFilePath == null) {
			return;
		}
		Image logoImage = Image.getInstance(logoFilePath.toString());
		logoImage.setAlignment(Element.ALIGN_CENTER);
		Chunk logoChunk = new Chunk(logoImage, 0, 0);
		String website = this.company.getWebsite();
		if (EndeavourStrings.isNotEmpty(website)) {
			logoChunk.setAnchor(website);
		}
		pdfDocument.add(new Paragraph(" "));
		Paragraph logoPara = new Paragraph(logoChunk);
		logoPara.setAlignment(Element.ALIGN_CENTER);
		pdfDocument.add(logoPara);
	}

	@Override
	public void close() {
		// Each tracked path is handed to FileUtils.deltree, so the working directory and
		// downloaded logo go together.
		this.tempFiles.forEach(FileUtils::deltree);
	}

	/**
	 * Selects which entries buildItemMap keeps: Book for division books, TableOfContents for the
	 * index.
	 */
	public enum BookType {
		Book, TableOfContents
	}

	/**
	 * The project name prints on every cap sheet and the company supplies logo and website link,
	 * so changing the number changes both.
	 */
	public void setProjectNo(final String projectNo) {
		ProjectProfile profile = new ProjectProfile(projectNo);
		this.projectNo = projectNo;
		this.project = profile.getProject();
		this.company = profile.getGcForm();
	}

	/**
	 * The list holds null until drawLogo has found a logo.
	 */
	public List<Path> getLogoFiles() {
		return Collections.singletonList(this.logoFile);
	}

	public String getDirectory() {
		return this.directory;
	}

	public String getProjectNo() {
		return this.projectNo;
	}

	public List<String> getProblemFiles() {
		return this.problemFiles;
	}

	public List<String> getAreaList() {
		return this.areaList;
	}

	/**
	 * Set before createBook or createTableOfContents; a non-empty list limits which areas are
	 * kept.
	 */
	public void setAreaList(final List<String> areaList) {
		this.areaList = areaList;
	}

	public List<String> getDivisionList() {
		return this.divisionList;
	}

	/**
	 * Division strings must look like "01 - General", as several methods split them at " - ".
	 */
	public void setDivisionList(final List<String> divisionList) {
		this.divisionList = divisionList;
	}

	public float getMaxHeight() {
		return this.maxHeight;
	}

	public void setMaxHeight(final float maxHeight) {
		this.maxHeight = maxHeight;
	}

	public float getMaxWidth() {
		return this.maxWidth;
	}

	public void setMaxWidth(final float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public float getPdfMagnification() {
		return this.pdfMagnification;
	}

	public void setPdfMagnification(final float pdfMagnification) {
		this.pdfMagnification = pdfMagnification;
	}

	public float getFontHeaderSize() {
		return this.fontHeaderSize;
	}

	public void setFontHeaderSize(final float fontHeaderSize) {
		this.fontHeaderSize = fontHeaderSize;
	}

	public float getFontDivisionSize() {
		return this.fontDivisionSize;
	}

	public void setFontDivisionSize(final float fontDivisionSize) {
		this.fontDivisionSize = fontDivisionSize;
	}

	public float getFontItemSize() {
		return this.fontItemSize;
	}

	public void setFontItemSize(final float fontItemSize) {
		this.fontItemSize = fontItemSize;
	}

	/**
	 * One view row split into fields; equality and hashing use reqItemId only, so two rows with
	 * the same id are equal and category rows all share the empty id.
	 */
	@ToString
	private static class CloseOutEntry {
		@Getter
		@Setter
		private String division;
		@Getter
		@Setter
		private String area;
		@Getter
		@Setter
		private String section;
		@Getter
		@Setter
		private String expItemDesc;
		@Getter
		@Setter
		private String expItemDocId;
		@Getter
		@Setter
		private String reqItemNo;
		@Getter
		@Setter
		private String description;
		@Getter
		@Setter
		private String source;
		@Getter
		@Setter
		private boolean attached;
		@Getter
		@Setter
		private CloseOutCoverOption closeOutSheet;
		/**
		 * Indent level for category rows, -1 for requirement rows.
		 */
		@Getter
		@Setter
		private int category;
		@Getter
		@Setter
		private String reqItemId;

		/**
		 * Converts a view row; expItemData must contain a space and a '~', e.g. "033000 Cast
		 * Concrete~A1" gives section "033000", description "Cast Concrete" and doc id "A1".
		 */
		public static CloseOutEntry get(final CloseoutBookItems.CloseoutItemEntry entry) {
			CloseOutEntry data = new CloseOutEntry();
			String expItemData = entry.getExpItemData();
			if (EndeavourStrings.isNotEmpty(expItemData)) {
				data.setSection(expItemData.substring(0, expItemData.indexOf(' ')));
				data.setExpItemDesc(expItemData.substring(expItemData.indexOf(' ') + 1, expItemData.lastIndexOf('~')));
				data.setExpItemDocId(expItemData.substring(expItemData.lastIndexOf('~') + 1));
			} else {
				data.setSection("");
				data.setExpItemDesc("");
				data.setExpItemDocId("");
			}
			data.setDivision(entry.getDivision());
			data.setArea(entry.getArea());
			data.setReqItemNo(entry.getReqItemNo());
			data.setDescription(entry.getDescription());
			data.setSource(entry.getSource());
			// The cover option is matched from the row's text through DominoItemValueEnum.
			data.setCloseOutSheet(
					(CloseOutCoverOption) DominoItemValueEnum.fromText(entry.getCloseOutSheet(),
							CloseOutCoverOption.class));
			data.setAttached("Y".equals(entry.getAttached()));
			// Only requirement rows carry a document id, which copyAttachments uses to look up
			// files.
			if (entry.isCategory()) {
				data.setCategory(entry.getColumnIndentLevel());
				data.setReqItemId("");
			} else {
				data.setCategory(-1);
				data.setReqItemId(entry.getUnid());
			}
			return data;
		}

		/**
		 * Text before the first '-', trimmed: "01 - General" gives "01".
		 */
		public String getDivisionNo() {
			return this.division.substring(0, this.division.indexOf('-')).trim();
		}

		/**
		 * Requirement number and description joined by " - ", used for cap sheets and outline
		 * titles.
		 */
		public String getReqItemText() {
			return this.reqItemNo + " - " + this.description;
		}

		/**
		 * True when the row says "Y"; otherwise asks for a count of "CloseOutDocument" files for
		 * the requirement id, skipping rows with no id.
		 */
		public boolean isCloseOutAttached() {
			if (this.isAttached()) {
				return true;
			}
			String itemId = this.reqItemId;
			return itemId != null && !itemId.isEmpty()
					&& FileDownload.getQuickCount(DbKey.EXPED, itemId, "CloseOutDocument") != 0;
		}

		/**
		 * A null or empty source is never in the outline; otherwise any source not starting with
		 * 'N' is.
		 */
		public boolean isInOutline() {
			return this.source == null || this.source.isEmpty() ? false : this.source.charAt(0) != 'N';
		}

		/**
		 * reqItemId must be non-null before use in a hash set or map; get() always sets it.
		 */
		@Override
		public int hashCode() {
			return this.reqItemId.hashCode();
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof CloseOutEntry) {
				return this.reqItemId.equals(((CloseOutEntry) obj).getReqItemId());
			} else {
				return false;
			}
		}

	}
}
