/*
 * Parses a MIME multipart form body into named text values and uploaded files, then serves them
 * through typed lookups. The static get method walks every body part and each of its headers,
 * asking FileUtils for the parameter name. Headers carrying filename=\" have their part written to
 * a file whose path is stored under that name; the others have their part's value stored as text.
 * Both maps accept repeated names by appending in part order, and the single-value getters read
 * the first entry. The Optional getters return empty for missing or blank data, while the NotEmpty
 * and NotNull variants throw IllegalArgumentException built by missingArgument.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

public class MimeMultipartParameters {
	
	/**
	 * Maps each parameter name to every text value sent under it, in the order the parts were
	 * read; only get writes to it.
	 */
	private final Map<String, List<String>> text =new HashMap<>();
	/**
	 * Maps each parameter name to the paths of the files extracted for it, in part order; only get
	 * writes to it.
	 */
	private final Map<String, List<Path>> files =new HashMap<>();
	
	

	/**
	 * Private so that instances come only from get, which fills both maps.
	 */
	private MimeMultipartParameters() {}
	
	public  static MimeMultipartParameters get(MimeMultipart mp) throws MessagingException, MimeTypeException, IOException {

		MimeMultipartParameters data = new MimeMultipartParameters();
		
		// A document is created in the current database so that its universal ID can be passed to
		// the file extraction step; assertNotEmpty fails the whole parse if that ID is empty.
		Database tempDb = EndeavourUtil.getDatabaseNonnull();
		Document tempDoc = tempDb.createDocument();
		String tempId = EndeavourUtil.assertNotEmpty(tempDoc.getUniversalID(), FormParsingUtils.class, "tempId");
		
		for(int i = 0; i < mp.getCount(); i++) {
			
			BodyPart part = mp.getBodyPart(i);		
			// Each header of a part is examined, and FileUtils.getParamName decides from the
			// header's value which parameter name it carries.
			for(Header header : FormParsingUtils.getHeaders(part)) {
				
				final String value = header.getValue();
				final String paramName = FileUtils.getParamName(value);
				
				// A quoted filename attribute marks a file upload; any other header value is
				// treated as a text field.
				if (value.contains("filename=\"")) {
					
					final String fileName = FileUtils.getFilename(value);
					Path file = FileUtils.getFileFromMimePart(part, fileName, tempId );
					// computeIfAbsent creates the list the first time a name is seen, so a name
					// sent twice, such as two files under "attachments", ends with both paths in
					// upload order.
					@NonNull List<Path> list = Objects.requireNonNull(data.files.computeIfAbsent(paramName, key->new ArrayList<>() ));
					list.add(file);
					
				} else {
					final String text = FileUtils.getParamValueFromMimePart(part);
					@NonNull List<String> list = Objects.requireNonNull(data.text.computeIfAbsent(paramName, key->new ArrayList<>() ));
					list.add(text);
				}
			}
			
		}

		return data;
	}
	
    
    /**
     * Returns empty when the key is absent and also when its first value is empty per
     * EndeavourStrings.isEmpty, so a blank first field counts as missing even if later values are
     * filled.
     */
    public Optional<@NonNull List<String>> getTextList(@NonNull String key) {
    	List<String> textList = text.get(key);

    	if(textList == null || textList.isEmpty() || EndeavourStrings.isEmpty(textList.get(0))) {
    		return Optional.empty();
    	}

    	return Optional.of(textList);
    }
    
    public Optional<@NonNull String> getText(@NonNull String key) {
    	
    	List<String> textList = getTextList(key).orElse(null);
    	if (textList == null) {
    		return Optional.empty();
    	}
    	// Index 0 exists here because getTextList returns only non-empty lists.
    	return Optional.of(Objects.requireNonNull(textList.get(0)));
    }
    
    public @NonNull String getTextNotEmpty(@NonNull String key) {
    	return getText(key).orElseThrow(()-> missingArgument(key));
    }
	
    /**
     * Unlike the text lookup, the first path itself is not checked; only a missing or empty list
     * gives empty.
     */
    public Optional<@NonNull List<Path>> getFileList(@NonNull String key) {
    	List<Path> fileList = files.get(key);

    	if(fileList == null || fileList.isEmpty()) {
    		return Optional.empty();
    	}
    	return Optional.of(fileList);
    }
    
    public Optional<@NonNull Path> getFile(@NonNull String key) {
    	
    	List<Path> fileList = getFileList(key).orElse(null);
    	if (fileList == null) {
    		return Optional.empty();
    	}
    	return Optional.of(Objects.requireNonNull(fileList.get(0)));
    }
    
    public @NonNull Path getFileNotNull(@NonNull String key) {
    	return getFile(key).orElseThrow(()-> missingArgument(key));
    }
    
    public Optional<@NonNull LocalDate> getLocalDate(@NonNull String key) {
    	
    	String dateText = getText(key).orElse(null);
    	
    	// A missing text value reaches parseDate as null; EndeavourDates decides what is returned
    	// for that and for unparsable text.
    	return EndeavourDates.parseDate(dateText);
    }

    public @NonNull LocalDate getLocalDateNotNull(@NonNull String key) {
    	return getLocalDate(key).orElseThrow(()-> missingArgument(key));
    }
    
    @Deprecated
    public Optional<@NonNull Date> getDate(@NonNull String key) {
    	// The parsed LocalDate is converted to java.util.Date through EndeavourDates, and a null
    	// conversion result becomes empty rather than an exception.
    	LocalDate localDate = getLocalDate(key).orElse(null);
    	if (localDate == null) {
    		return Optional.empty();
    	}
    	Date date = EndeavourDates.getDate(localDate);
    	if (date == null) {
    		return Optional.empty();
    	}
    	return Optional.of(date);
    }
    
    @Deprecated
    public @NonNull Date getDateNotNull(@NonNull String key) {
    	return getDate(key).orElseThrow(()-> missingArgument(key));
    }
    
    public Optional<@NonNull Double> getDouble(@NonNull String key) {
    	String numberText = getText(key).orElse(null);
    	
    	// Non-numeric text, such as "12,5", makes Double.parseDouble throw NumberFormatException
    	// rather than return empty.
    	if (numberText == null || numberText.isEmpty()) {
    		return Optional.empty();
    	}
    	
    	return Optional.of(Double.parseDouble(numberText));
    }
    
    public boolean isParameterPresent(@NonNull String key) {
    	// A name counts as present if it appears in either map, even when its only value is blank,
    	// so this can be true while getText returns empty.
    	return text.containsKey(key) ? true : files.containsKey(key);
    }
 
	/**
	 * Builds the exception without throwing it, so the orElseThrow suppliers above can raise it
	 * with the key in the message.
	 */
	private IllegalArgumentException missingArgument(String key) {
		return new IllegalArgumentException(NullUtil.format("Found unexpected empty {0}", key));
	}
}
