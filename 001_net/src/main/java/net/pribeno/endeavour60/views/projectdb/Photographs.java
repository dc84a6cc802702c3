/*
 * Maps rows of the photographs export view in the PROJECT database to PhotoEntry beans. Each bean
 * holds a diary date, caption, area, photographer and the file names of a photo and its thumbnail.
 * The two URL getters build an attachment link lazily from the entry's database path, its UNID and
 * a file name. They keep that link in a transient field, so it is built once per instance and
 * built again only when the field is null, as after default deserialization.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.json.JsonField;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT, 
	viewName = "(Photographs-Export)")
public class Photographs extends BaseDominoView<Photographs.PhotoEntry> {
	private static final long	serialVersionUID	= 1L;
    
	public static class PhotoEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private Date diaryDate;
        private String caption;
        private String area;
        private String photographer;
        private String photoFileName;
        private String thumbFileName;
        
        @FieldDataSource(external = true, excel = "N")
        private transient String _photoUrl;

        @FieldDataSource(external = true, excel = "N")
        private transient String _thumbnailUrl;
        
        @JsonField("photoUrl")
        public String getPhotoUrl() {
        	// Null means the URL has not been built yet. An empty file name yields "", which is
        	// not null, so that result is cached too and not rebuilt.
        	if (_photoUrl == null) {
        		_photoUrl = calcPhotoUrl();
        	}
        	return _photoUrl;
        }
        
        /**
         * Builds a new URL on every call and leaves the cache alone, so each call carries a new
         * nocache stamp; getPhotoUrl returns the stable cached value.
         */
        public String calcPhotoUrl() {
            return generateImageUrl(photoFileName);
        }
               
        @JsonField("thumbnailUrl")
        public String getThumbnailUrl() {
        	if (_thumbnailUrl == null) {
        		_thumbnailUrl = calcThumbUrl();
        	}
        	return _thumbnailUrl;
        }
        
        /**
         * Returns "" when EndeavourStrings.isEmpty accepts the name, before any path work;
         * otherwise it combines the database path, this entry's UNID and the file name.
         */
        private String generateImageUrl(String fileName) {
        	if (EndeavourStrings.isEmpty(fileName)) {
                return "";
            }
        	
        	String dbPath = getDbPath();
        	// keep only the path part of a "server!!path" database path
        	int pos = dbPath.indexOf("!!");
        	// Example: "srv/Org!!proj/p1.nsf" gives pos 7, so substring(9) keeps "proj/p1.nsf". A
        	// path without "!!" is used as is.
        	if (pos >= 0) {
        		dbPath = new StringBuilder(
        				47)
        			.append(dbPath.substring(pos + 2))
        			.toString();
        	}
        	String unid = getUnid();
        	// The query string is "?Open&nocache=" followed by the current time in milliseconds,
        	// so URLs built in different milliseconds differ.
        	StringBuilder paramBuilder = new StringBuilder("?Open");
    		paramBuilder.append("&nocache=")
    					.append(System.currentTimeMillis());
    		
        	return EndeavourPaths.generateAttachmentUrl(
        			dbPath, 
    				unid, 
    				fileName, 
    				null,
    				paramBuilder.toString());
        }
        
        public String calcThumbUrl() {
            return generateImageUrl(thumbFileName);
        }
        
        public Date getDiaryDate() {
            return diaryDate;
        }
        public void setDiaryDate(Date diaryDate) {
            this.diaryDate = diaryDate;
        }

        public String getCaption() {
            return caption;
        }
        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getArea() {
            return area;
        }
        public void setArea(String area) {
            this.area = area;
        }

        public String getPhotographer() {
            return photographer;
        }
        public void setPhotographer(String photographer) {
            this.photographer = photographer;
        }

        public String getPhotoFileName() {
            return photoFileName;
        }
        public void setPhotoFileName(String photoFileName) {
            this.photoFileName = photoFileName;
        }

        public String getThumbFileName() {
            return thumbFileName;
        }
        public void setThumbFileName(String thumbFileName) {
            this.thumbFileName = thumbFileName;
        }
    }

    public Photographs(String projectNo) {
        super(projectNo);
    }
}
