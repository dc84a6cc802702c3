/*
 * Represents a daily-report photograph stored as a document in the project database, with the full
 * image and a thumbnail kept as attachments in the "Photograph" and "Thumbnail" rich-text items.
 * Loading fills the mapped fields, defaults the area, picks an added date and builds attachment
 * URLs. Saving a new photo files it as a response under the daily diary for its project and date,
 * then a post-save step uploads the image, builds the thumbnail and refreshes the links. Static
 * helpers act on photos by UNID or diary id, and one streams every photo in a session-stored date
 * range to the user as a zip.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourImages;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.Photographs;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Photos sort with uncaptioned ones first, then by area, then by the date they were added.
 */
@UsesMenuAccess(editKeyList = { MenuAccessKey.DailyReports_Edit })
@ReferenceDatabases({ DbKey.PROJECT })
@FormInfo(formName = Photograph.FORM, dbKey = DbKey.PROJECT)
public class Photograph extends CMSDocument implements Comparable<Photograph> {
	private static final long serialVersionUID = 1L;
	
	public static final String FORM = "Photo";

	@NotNull
	@Column("DiaryDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date diaryDate;
	
	// Not mapped to an item; load fills it from the inherited date, or from the document's
	// creation date when that is null.
	private Date dateAdded;
	
	@NotEmpty
	@Column("MaterialArea")
	private String area;

	@Column("Caption")
	private String caption;
	
	// Holds the attachment URL after load, but "uploaded" or a bare file name while a new photo
	// waits to be saved, so it is non-empty before any attachment exists.
	@NotEmpty
	private String photoLink;
	
	private String thumbnailLink;
	
	// When true, both links carry a nocache timestamp; doInitialize turns it on for new instances.
	private boolean noCacheImages;

	@Column("Photographer")
	private String photographer;
	
	@Column("DiaryDocID")
	@ValidDocID
	private String diaryDocId;
	
	private FileAttachment photo;
	
	// Store the photo temporarily
	private transient Path photoFile;
	
	
	public Photograph() {
		
	}
	
	public Photograph(Document document) {
		super(document);
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		loadDataModelFields(doc);
		// Documents with no area are shown under "Main".
		if (EndeavourStrings.isEmpty(area)) {
			area = "Main"; //$NON-NLS-1$
		}
		
		Date dateAdded = getDate();
		if (dateAdded == null) {
			dateAdded = doc.getCreatedDate();
		}
		this.dateAdded = dateAdded;
		// Needs the loaded document, so it runs after the fields are read.
		reloadImageLinks();
		setLoaded(true);
	}

	public void reloadImageLinks() {
		org.garvovo.domino.Document doc = getDocument();
		photoLink = createPhotoLink(doc, noCacheImages);
		thumbnailLink = createThumbnailLink(doc, noCacheImages);
	}
	
	public static int getCount(String diaryDocId) {
		// Row count of the Photographs view built for this diary id.
		Photographs view = new Photographs(diaryDocId);
		return view.getRowCount();
	}
	
	public static List<Photograph> getList(String diaryDocId) {
		Photographs view = new Photographs(diaryDocId);
		// Each view row is reopened as a full Photograph by its UNID, so each row costs a document
		// load.
		List<Photograph> photoList = view.getData().stream()
				.map(entry -> CMSDocument.get(entry.getUnid(), Photograph.class).get())
				.collect(Collectors.toList());
		return photoList;
	}
	
	
	public static String createPhotoLink(org.garvovo.domino.Document doc, boolean noCacheImages) {
		return createImageLink(doc, "Photograph", noCacheImages);
	}
	
	
	public static String createThumbnailLink(org.garvovo.domino.Document doc, boolean noCacheImages) {
		return createImageLink(doc, "Thumbnail", noCacheImages);
	}
	
	
	// Builds the query as "?Open", plus "&nocache=<current millis>" when noCacheImages is set, and
	// returns "" when the item has no attachment.
	private static String createImageLink(org.garvovo.domino.Document doc, String fieldName, boolean noCacheImages) {
		StringBuilder paramBuilder = new StringBuilder("?Open"); //$NON-NLS-1$
		if (noCacheImages) {
			paramBuilder.append("&nocache="); //$NON-NLS-1$
			paramBuilder.append(System.currentTimeMillis());
		}

		String photoName = getFileName(doc, fieldName);
		if (EndeavourStrings.isEmpty(photoName)) {
			return ""; //$NON-NLS-1$
		} else {
			return EndeavourPaths.generateAttachmentUrl(doc.getParentDatabase().getApiPath(), doc.getUniversalID(),
					photoName, null, paramBuilder.toString());
		}
	}
	
	
	// Returns the source name of the first attachment in the item, or "" when the document is
	// null, the item is missing or it holds no attachments.
	private static String getFileName(org.garvovo.domino.Document doc, String fieldName) {
		if (doc == null)
			return ""; //$NON-NLS-1$
		RichTextItem rtItem = (RichTextItem) doc.getFirstItem(fieldName);
		if (rtItem == null) {
			return ""; //$NON-NLS-1$
		}
		List<EmbeddedObject> fileList = rtItem.getEmbeddedObjects();
		if (fileList == null || fileList.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		return fileList.get(0).getSource();
	}
	
	
	// An empty caption marks a photo as recently created, and compareTo sorts such photos first.
	public boolean isRecentlyCreated() {
		return EndeavourStrings.isEmpty(caption);
	}
	
	
	public String getPhotoLink() {
		return photoLink;
	}
	
	public String getThumbnailLink() {
		return thumbnailLink;
	}

	public FileAttachment getPhoto() {
		return photo;
	}

	// Any previously built URL is replaced, and clearing the photo clears the link.
	public void setPhoto(FileAttachment photo) {
		this.photo = photo;
		photoLink = (photo == null) ? null : "uploaded"; //$NON-NLS-1$
	}
	
	public Path getPhotoFile() {
		return photoFile;
	}
	
	
	// The link becomes the file's name until the document is saved and links are rebuilt.
	public void setPhotoFile(Path photoFile) {
		this.photoFile= photoFile;
		photoLink = (photoFile == null) ? null : EndeavourPaths.getFileName(photoFile); 
	}

	
	// Finds or creates the diary for this project and date, stores its id, defaults the
	// photographer to the current user's full name and makes the photo a response of the diary
	// document.
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		DailyDiary diary = DailyDiary.getOrCreateDiary(getProjectNo(), diaryDate);
		setDiaryDocId(diary.getDocId());
		doc.replaceItemValue("DiaryDocID", diary.getDocId()); //$NON-NLS-1$
		if (EndeavourStrings.isEmpty(photographer)) {
			photographer = UserInfo.getUserInfo().getFullName();
			setPhotographer(photographer);
			doc.replaceItemValue("Photographer", photographer); //$NON-NLS-1$
		} else {
			doc.replaceItemValue("Photographer", photographer); //$NON-NLS-1$
		}
		doc.makeResponse(diary.getDocument());
	}
	
	
	// An uploaded attachment wins over photoFile when both are set; attachments go in after the
	// main save, so the document is saved a second time.
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		if (photo != null) {
			Path file = photo.getPath();
			String fileName = photo.getName();

			savePhotograph( file, fileName);
			doc.save(true, false);
		} else if (photoFile != null) {
			String fileName = EndeavourPaths.getFileName(photoFile);
			savePhotograph(photoFile, fileName);
			doc.save(true, false);
		}
	}

	// Does nothing for a null file. The thumbnail is written beside the source as "thumb" plus the
	// name, for example "site.jpg" becomes "thumbsite.jpg", scaled with 96 and 96 as the size
	// arguments.
	public void savePhotograph(Path file, String fileName) throws IOException {
		if (file != null) {
			org.garvovo.domino.Document doc = getDocumentNonnull();
			String thumbName = new StringBuilder("thumb").append(fileName).toString();//$NON-NLS-1$
			
			Path parentDir = file.getParent();
			Path thumbnailFile = EndeavourImages.scaleImage(file, thumbName, parentDir, 96, 96);

			try {
				CMSDocumentUtil.uploadFileFromDisk(doc, "Photograph", file, fileName, true); //$NON-NLS-1$
				if (thumbnailFile != null) {
					CMSDocumentUtil.uploadFileFromDisk(doc, "Thumbnail", thumbnailFile, thumbName, true); //$NON-NLS-1$
				}
				reloadImageLinks();
			} catch (IOException ioe) {
				throw new RuntimeException(ioe);
			} finally {
				// A thumbnail that cannot be deleted is only logged, so the method still
				// completes.
				if (thumbnailFile != null && !Files.deleteIfExists(thumbnailFile)) {
					EndeavourUtil.logException(new RuntimeException("Unable to delete temporary thumbnail file " + thumbnailFile.toAbsolutePath())); //$NON-NLS-1$
				}
			}
			
		}
	}

	// Each item is rotated and saved separately, so a failure in the thumbnail leaves the full
	// photo already rotated.
	public void rotatePhotograph() {
		org.garvovo.domino.Document doc = getDocument();
		rotateImage(doc, "Photograph", getFileName(doc, "Photograph")); //$NON-NLS-1$ //$NON-NLS-2$
		rotateImage(doc, "Thumbnail", getFileName(doc, "Thumbnail")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// Turns whitespace runs into underscores, then drops anything outside letters, digits,
	// underscore, hyphen and dot; "my photo (1).jpg" becomes "my_photo_1.jpg".
	private String cleanFileName(String fileName) {
		return fileName
		.replaceAll("\\s+", "_") //$NON-NLS-1$ //$NON-NLS-2$
		.replaceAll("([^A-Za-z0-9\\_\\-\\.]+)", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
	// The rotated copy lives in a temp folder named after the UNID and keeps the cleaned
	// attachment name, so the re-embedded file has a usable name. If the temp setup fails, the
	// error is logged and the image is left unchanged.
	private void rotateImage(org.garvovo.domino.Document doc, String fieldName, String fileName) {
		Path origFile = null;
		Path rotatedFile = null;
		try {
			Path tempDir = EndeavourUtil.getTempDirectory();
			tempDir = tempDir.resolve(getUnid());
			Files.createDirectories(tempDir);
			
			origFile  = FileUtils.createTempFile("origPhoto", ".jpg"); //$NON-NLS-1$ //$NON-NLS-2$
			rotatedFile = tempDir.resolve(cleanFileName(fileName));
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return;
		}
		
		try {
			RichTextItem rtItem = (RichTextItem) doc.getFirstItem(fieldName);
			EmbeddedObject eo = rtItem.getEmbeddedObjects().get(0);
			eo.extractFile(origFile.toString());

			BufferedImage image;
			try (InputStream is = Files.newInputStream(origFile)) {
				image = ImageIO.read(is);
			}

			int imageHeight = image.getHeight();
			int imageWidth = image.getWidth();

			// The canvas swaps width and height. For a 400x300 image it is 300x400; translating by
			// (-50, 50) and rotating about (200, 150) moves the old centre to (150, 200), the new
			// centre, turning the picture 90 degrees clockwise. Odd size differences are cut by
			// integer division.
			double radians = Math.toRadians(90);
			// RGB without alpha matches the JPEG written below.
			BufferedImage rotatedImage = new BufferedImage(imageHeight, imageWidth, BufferedImage.TYPE_INT_RGB);

			Graphics2D g2d = rotatedImage.createGraphics();
			g2d.translate((imageHeight - imageWidth) / 2, (imageWidth - imageHeight) / 2);
			g2d.rotate(radians, imageWidth / 2, imageHeight / 2);
			g2d.drawRenderedImage(image, null);
			g2d.dispose();

			try (OutputStream os = Files.newOutputStream(rotatedFile)) {
				ImageIO.write(rotatedImage, "jpg", os);  //$NON-NLS-1$
			}
			
			// The old item is removed first so the new item can take the same field name.
			rtItem.remove();
			
			rtItem = doc.createRichTextItem(fieldName);
			String rotatedFilePath = Objects.requireNonNull(rotatedFile.toString());
			String rotatedFileName = EndeavourPaths.getFileName(rotatedFile);
			rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", rotatedFilePath, rotatedFileName); //$NON-NLS-1$
			rtItem.compact();
			doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		} finally {
			// Make sure the temporary files are deleted
			FileUtils.deltree(origFile);
			FileUtils.deltree(rotatedFile);
		}
		// Links are rebuilt only when noCacheImages is set, which gives them a fresh timestamp.
		if (noCacheImages) {
			reloadImageLinks();
		}
	}
	


	// Returns null when the save reports failure or anything throws, and the error is logged in
	// that case.
	public static Photograph createPhoto(DailyDiary diary, Path file, String author) {
		Photograph photograph;
		try {
			photograph = new Photograph();
			photograph.setProjectNo(diary.getProjectNo());
			photograph.setDiaryDate(diary.getDiaryDate());
			photograph.setArea("Main"); //$NON-NLS-1$
			if (EndeavourStrings.isNotEmpty(author)) {
				photograph.setPhotographer(author);
			}
			photograph.setPhotoFile(file);
			if (!photograph.saveDocument()) {
				photograph = null;
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			photograph = null;
		}
		return photograph;
	}

	
	// Reads the range from session keys PhotoStartDate and PhotoEndDate, walks the current user's
	// project category of the by-date view, and keeps entries whose column 1 date lies within the
	// range, ends included. Any failure is logged, and the user gets no file.
	public static void downloadAsZip() {
		try {
			Session session = EndeavourUtil.getSession();
			Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
			Date startDate = (Date) sessionScope.get("PhotoStartDate"); //$NON-NLS-1$
			Date endDate = (Date) sessionScope.get("PhotoEndDate"); //$NON-NLS-1$
			View view = DbKey.PROJECT.getView(session, "(Web-PhotographsByDate)");  //$NON-NLS-1$
			UserInfo userInfo = UserInfo.getUserInfo();
			String projectNo = userInfo.getProjectNo();
			ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
			viewNav.setCacheGuidance(400);
			
			Path tempFile = FileUtils.createTempFile("PhotoCollection", ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
			// The temp file already exists, so it is opened for truncation rather than created.
			try  (OutputStream fos = Files.newOutputStream(tempFile, StandardOpenOption.TRUNCATE_EXISTING)) {
				ZipOutputStream zipos = new ZipOutputStream(fos);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
				// Only the start date goes into the entry names and the zip comment.
				String diaryDate = sdf.format(startDate);
				StringBuilder fileBaseBuilder = new StringBuilder();
				fileBaseBuilder.append(projectNo);
				fileBaseBuilder.append("-");  //$NON-NLS-1$
				fileBaseBuilder.append(diaryDate);
				fileBaseBuilder.append("-"); //$NON-NLS-1$
				String fileBaseName = fileBaseBuilder.toString();

				int sequence = 1;
				for (ViewEntry viewEntry : viewNav) {
					DateTime dateTime = (DateTime) viewEntry.getColumnValues().get(1);
					Date date = dateTime.toJavaDate();
					if (!(date.before(startDate) || date.after(endDate))) {
						org.garvovo.domino.Document doc = viewEntry.getDocument();
						EmbeddedObject emObj = null;
						try {
							// Create a file name to give to the photo
							StringBuilder fileNameBuilder = NullUtil.stringBuilder(fileBaseName);
							fileNameBuilder.append(sequence);

							// Copy the current photograph to the file
							RichTextItem photoItem = (RichTextItem) doc.getFirstItem("Photograph"); //$NON-NLS-1$
							emObj = photoItem.getEmbeddedObjects().get(0);
							// Takes the extension with its dot from the last dot of the source
							// name; a name without a dot throws here and the photo is skipped.
							String ext = emObj.getSource().substring(emObj.getSource().lastIndexOf('.'));
							fileNameBuilder.append(ext);
							String fileName = fileNameBuilder.toString();
							zipos.putNextEntry(new ZipEntry(fileName));
							InputStream is = emObj.getInputStream();
							byte[] buffer= new byte[1024];
							int len;
							while ((len = is.read(buffer)) > 0) {
								zipos.write(buffer, 0, len);
							}
							zipos.closeEntry();
							is.close();
						} catch (Exception e) {
							// Do nothing
						} finally {
							sequence++;
						}
					}
				}
				
				ProjectCache projectCache = ProjectCache.getProjectCache();
				Project project = projectCache.getProjectByNo(projectNo);
				String projectName = project.getName();
				// The comment text comes from the "Photograph.comment" translation, filled with
				// the project number, name and start date.
				String comment = FormTranslation.formTranslate("Photograph.comment", projectNo, projectName, diaryDate); //$NON-NLS-1$
				zipos.setComment(comment);
				// Closing finishes the zip's central directory, which must happen before the file
				// is embedded.
				zipos.close();
				fos.flush();
				fos.close();
				zipos.close();
				
				// Stick the file in a dummy document
				Database portalDb = EndeavourUtil.getDatabaseNonnull();
				org.garvovo.domino.Document attDoc = portalDb.createDocument();
				attDoc.replaceItemValue("Form", "Void"); //$NON-NLS-1$ //$NON-NLS-2$
				RichTextItem rtItem = attDoc.createRichTextItem("Body"); //$NON-NLS-1$
				rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", tempFile.toString(), null);  //$NON-NLS-1$
				attDoc.save(true, false);
				// And let the downloader deal with it
				FileDownload fileDownload = FileDownload.getFiles(rtItem).get(0);
				fileDownload.downloadFile();
			} finally {
				// The temp zip is removed after the download call, whether or not it succeeded.
				FileUtils.deltree(tempFile);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}


	@Override
	public int hashCode() {
		// Hashes the doc id as a string, so two instances of the same document share a hash.
		return NullUtil.toString(getDocId()).hashCode();
	}
	
	public boolean isNoCacheImages() {
		return noCacheImages;
	}
	
	public void setNoCacheImages(boolean noCacheImages) {
		this.noCacheImages = noCacheImages;
		reloadImageLinks();
	}

	@Override
	public int compareTo(Photograph o) {
		// Recently created photos come before captioned ones whatever their area.
		if (isRecentlyCreated() != o.isRecentlyCreated()) {
			return isRecentlyCreated() ? -1 : 1;
		}
		String area = this.area;
		String otherArea = o.area;
		// An empty area on this side sorts first, then an empty one on the other side; otherwise
		// areas compare as strings, so "Main" comes after "Deck".
		int areaCompare = EndeavourStrings.isEmpty(area) ? -1 :
			((otherArea == null || otherArea.isEmpty()) ? 1 : area.compareTo(otherArea));
		
		if (areaCompare == 0) {
			Date dateAdded = this.dateAdded;
			Date otherDateAdded = o.dateAdded;
			// Within one area a null added date sorts first; otherwise the earlier date comes
			// first.
			return (dateAdded == null) ? -1 :
				((otherDateAdded == null) ? 1 : dateAdded.compareTo(otherDateAdded));
		} else {
			return areaCompare;
		}
		
	}
	
	
	// Loads the photo by UNID and voids it instead of deleting the document.
	public static void deletePhotograph(String photoUnid) {
		Photograph photo = CMSDocument.get(photoUnid, Photograph.class).get();
		photo.voidDocument();
	}
	
	
	public static void rotatePhotograph(String photoUnid) {
		Photograph photo = CMSDocument.get(photoUnid, Photograph.class).get();
		photo.rotatePhotograph();
	}
	
	
	// Saves the new area and caption together; an empty caption makes the photo count as recently
	// created again.
	public static void updatePhotograph(String photoUnid, String area, String caption) {
		Photograph photo = CMSDocument.get(photoUnid, Photograph.class).get();
		photo.setArea(area);
		photo.setCaption(caption);
		photo.saveDocument();
	}

	
	// Returns the first "Photograph" attachment as a local file, or null when there is none; I/O
	// errors are rethrown unchecked.
	public Path openPhoto() {
		List<FileDownload> photoList = getFileList("Photograph").orElseGet(ArrayList::new); //$NON-NLS-1$
		FileDownload photo = photoList.isEmpty() ? null : photoList.get(0);
		if (photo == null)
			return null;
		try {
			return photo.getFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// New photos start with cache-busting links on.
	@Override
	protected void doInitialize() {
		noCacheImages = true;
	}
	
	public Date getDiaryDate() {
		return diaryDate;
	}
	
	public void setDiaryDate(Date diaryDate) {
		this.diaryDate = diaryDate;
	}
	
	public Date getDateAdded() {
		return dateAdded;
	}
	
	public void setDateAdded(Date dateAdded) {
		this.dateAdded = dateAdded;
	}
	
	public String getArea() {
		return area;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getPhotographer() {
		return photographer;
	}
	
	public void setPhotographer(String photographer) {
		this.photographer = photographer;
	}
	
	public String getDiaryDocId() {
		return diaryDocId;
	}

	public void setDiaryDocId(String diaryDocId) {
		this.diaryDocId = diaryDocId;
	}
}
