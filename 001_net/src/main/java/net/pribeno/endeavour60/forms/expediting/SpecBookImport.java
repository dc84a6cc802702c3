/*
 * Turns a specification book PDF into expediting records. createExpeditingList has readFile
 * extract the PDF text through PDFBox, and parseData then walks it line by line with regular
 * expressions, filing each article or lettered sub-item into per-section maps. After that, one
 * ExpeditingItem is saved per section, with RequiredItem and ProductData records created under it.
 * Section numbers, names, preamble text and the four item maps are instance fields that parsing
 * fills and nothing clears, so a second import on the same instance adds to the first. The four
 * boolean flags carry the kind of article being read from parseData to commitLineData, which uses
 * them to pick the target map.
 */
package net.pribeno.endeavour60.forms.expediting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.jdt.annotation.NonNull;

public class SpecBookImport {

	/**
	 * Holds one parsed entry: the first non-empty line given becomes the trimmed title and every
	 * later line a trimmed description line. An entry whose title is empty counts as empty and is
	 * never committed.
	 */
	public static final class SubItem {
		private String title;

		private List<String> description;

		private SubItem() {
			description = new ArrayList<>();
			title = "";
		}

		public static SubItem create() {
			return new SubItem();
		}

		public static SubItem createFromText(String text) {
			return createFromText(text, ":");
		}

		/**
		 * Splits text at the first delimiter match into a title and one description line, so
		 * "Product data: submit catalog sheets" gives title "Product data" and description
		 * ["submit catalog sheets"]. Text with no match, or a null or empty delimiter, becomes the
		 * title alone.
		 */
		public static SubItem createFromText(String text, String delimeterRegex) {

			SubItem item;

			if (delimeterRegex == null || delimeterRegex.isEmpty()) {
				item = SubItem.create().append(text);
			} else {
				final String[] textData = text.split(delimeterRegex, 2);

				if (textData.length == 2) {
					item = SubItem.create().append(textData[0]).append(textData[1]);
				} else {
					item = SubItem.create().append(text);
				}
			}

			return item;
		}

		public SubItem append(String line) {
			if (EndeavourStrings.isEmpty(line)) {
				return this;
			}

			if (title != null && !title.isEmpty()) {
				description.add(line.trim());
			} else {
				title = line.trim();
			}

			return this;
		}

		/**
		 * Puts the line in front of the existing description by building a new list with it first,
		 * or makes it the title when there is none yet.
		 */
		public SubItem insert(String line) {
			if (EndeavourStrings.isEmpty(line)) {
				return this;
			}

			if (EndeavourStrings.isEmpty(title)) {
				title = line.trim();
			} else {
				if (description != null && !description.isEmpty()) {
					List<String> description = new ArrayList<String>();
					description.add(line.trim());
					description.addAll(Objects.requireNonNull(this.description));
					this.description = description;
				} else {
					this.description = new ArrayList<String>();
					this.description.add(line.trim());
				}
			}

			return this;
		}

		public boolean isEmpty() {
			return title.isEmpty();
		}

		public boolean isNotEmpty() {
			return !isEmpty();
		}

		public @NonNull String getDescText(String lineSeparator) {
			if (description.isEmpty()) {
				return "";
			}

			String descText = description.stream().collect(Collectors.joining(lineSeparator));

			return descText;
		}

		/**
		 * Joins the title, the separator and the description lines, which are themselves separated
		 * by newlines. Without a title only the description comes back; without description lines
		 * the result ends in the separator, as in "Title ".
		 */
		public @NonNull String toText(String titleSeparator) {
			String titleText = title;
			String descText = getDescText("\n");

			if (titleText == null || titleText.isEmpty()) {
				return descText;
			}

			final String text = new StringBuilder(titleText).append(titleSeparator).append(descText).toString();

			return text;
		}

		@Override
		public String toString() {
			return toText(" ");
		}

		public List<String> getDescription() {
			return description;
		}

		public String getTitle() {
			return title;
		}

	}

	/**
	 * Longest specification text kept in a document field; saveSpecifications attaches anything
	 * longer as a file.
	 */
	private static final int FIELD_SIZE_LIMIT = 16000;

	private static final String PAGE_REGEX = "^Page\\s+\\d+\\s+of\\s+\\d+$";
	/**
	 * For "SECTION 08 71 00 - DOOR HARDWARE" this captures "08 71 00 " and "DOOR HARDWARE"; the
	 * spaces are removed from the number afterwards.
	 */
	private static final String SECTION_REGEX = "^SECTION ([\\d\\s\\.]+)[-–]?\\s*(.*)$";
	private static final String PART_REGEX = "^PART\\s+(\\d+)\\s+[-–]?\\s*(.+)$";
	/**
	 * Matches numbered articles such as "1.4 SUBMITTALS" and captures only the digits after the
	 * dot (here 4) plus the title.
	 */
	private static final String ITEM_PART_SECTION_REGEX = "^\\d+\\.(\\d+)\\s(.+)$";
	/**
	 * Matches lettered sub-items such as "A. Product data"; only upper-case letters count.
	 */
	private static final String CHILD_ITEM_REGEX = "^([A-Z]+)\\.\\s+(.+)$";
	private static final String END_OF_SECTION_REGEX = "^END OF SECTION$";

	private static final String DEFAULT_AREA = "Main";

	private final Pattern pagePattern = Pattern.compile(PAGE_REGEX);
	private final Pattern sectionPattern = Pattern.compile(SECTION_REGEX);
	private final Pattern partPattern = Pattern.compile(PART_REGEX);
	private final Pattern itemPartSectionPattern = Pattern.compile(ITEM_PART_SECTION_REGEX);
	private final Pattern childItemPattern = Pattern.compile(CHILD_ITEM_REGEX);
	private final Pattern endOfSectionPattern = Pattern.compile(END_OF_SECTION_REGEX);

	/**
	 * Section number (spaces removed) to section name, added at each new SECTION heading. Its keys
	 * decide which sections get an expediting item.
	 */
	private final Map<String, String> sections;
	/**
	 * Section number to the text read between its SECTION heading and its first PART heading; used
	 * to skip sections marked as not used.
	 */
	private final Map<String, String> sectionData;
	private final Map<String, List<SubItem>> submittals;
	/**
	 * Items from PART 2 articles, which become product data records.
	 */
	private final Map<String, List<SubItem>> partData;
	private final Map<String, List<SubItem>> qaData;
	private final Map<String, List<SubItem>> relatedSections;

	/**
	 * Exact lower-case texts that mark a section or item as not used.
	 */
	private final List<String> notUsedList;

	/**
	 * Kind of article now being read, set from article titles in parseData. commitLineData reads
	 * these flags, so they must still be current when an item is committed.
	 */
	private boolean isSubmittals = false;
	private boolean isPartData = false;
	private boolean isQaData = false;
	private boolean isRelated = false;

	public SpecBookImport() {
		sections = new HashMap<>();
		sectionData = new HashMap<>();
		submittals = new HashMap<String, List<SubItem>>();
		partData = new HashMap<String, List<SubItem>>();
		qaData = new HashMap<String, List<SubItem>>();
		relatedSections = new HashMap<String, List<SubItem>>();

		notUsedList = Arrays.asList("not used", "not applicable", "(not used)", "(not applicable)");
	}

	/**
	 * Collapses each run of whitespace to one space and drops blank lines, so the line patterns
	 * can rely on single spaces and trimmed lines.
	 */
	private void readFile(File inputFile) throws IOException {

		final StringBuilder specBookBuilder = new StringBuilder();

		try (PDDocument document = PDDocument.load(inputFile)) {
			final PDFTextStripper textReader = new PDFTextStripper();
			final String text = textReader.getText(document);

			final String[] textLines = text.split("\n");

			for (String line : textLines) {
				String trimmedLine = line.replaceAll("\\s+", " ").trim();
				if (!trimmedLine.isEmpty()) {
					specBookBuilder.append(trimmedLine + "\n");
				}
			}
		}

		parseData(specBookBuilder.toString());
	}

	/**
	 * Keeps one pending SubItem, and each heading decides whether that item is committed, extended
	 * or replaced. Line kinds are tested in the order page, end of section, SECTION, PART,
	 * lettered sub-item, numbered article, then plain text, so a line matching several patterns is
	 * handled by the first one.
	 */
	private void parseData(@NonNull final String rawSpecBookData) throws IOException {
		String lastSection = "";
		String section = "";
		String sectionName = "";

		String lastPartNo = "";
		String currentPartNo = "";

		long prevChildItemNo = 0;
		long childItemNo = 0;

		int prevItemPartNo = 0;
		int itemPartNo = 0;

		String lineTitle = "";

		SubItem lineItem = SubItem.create();

		try (LineNumberReader reader = new LineNumberReader(new StringReader(rawSpecBookData))) {

			for (String line = reader.readLine(); line != null; line = reader.readLine()) {

				if (EndeavourStrings.isEmpty(line.trim())) {
					continue;
				}

				final Matcher pageMatcher = this.pagePattern.matcher(line);
				final boolean isPage = pageMatcher.matches();

				final Matcher sectionMatcher = this.sectionPattern.matcher(line);
				final boolean isSection = sectionMatcher.matches();

				final Matcher partMatcher = this.partPattern.matcher(line);
				final boolean isPart = partMatcher.matches();

				final Matcher itemPartMatcher = this.itemPartSectionPattern.matcher(line);
				final boolean isItemPart = itemPartMatcher.matches();

				final Matcher childItemMatcher = this.childItemPattern.matcher(line);
				final boolean isChildItem = childItemMatcher.matches();

				final Matcher endOfSectionMatcher = this.endOfSectionPattern.matcher(line);
				final boolean isEndOfSection = endOfSectionMatcher.matches();

				if (isPage) {
					// DO NOTHING - IGNORE ALL PAGES
				} else if (isEndOfSection) {
					// An END OF SECTION line commits the pending item and then starts a new one.
					commitLineData(section, lineItem);
					lastSection = "";
					currentPartNo = "";
					prevItemPartNo = 0;
					childItemNo = 0;
					prevChildItemNo = 0;
					lineItem = SubItem.create();
				} else if (isSection) {
					section = sectionMatcher.group(1).replaceAll("\\s+", "");

					// A repeated SECTION heading of the same number, such as a page running head,
					// drops the next line as well when the heading has no name, on the view that it
					// holds the repeated section name.
					if (section.equals(lastSection)) {
						if (EndeavourStrings.isEmpty(sectionMatcher.group(2))) {
							reader.readLine();
						}
					} else {
						// The pending item belongs to the previous section, so it is committed
						// under lastSection while that section's flags are still set.
						commitLineData(lastSection, lineItem);

						sectionName = sectionMatcher.group(2);
						if (EndeavourStrings.isEmpty(sectionName)) {
							sectionName = reader.readLine();
						}

						lastSection = section;
						currentPartNo = "";

						lineItem = SubItem.create();
						prevItemPartNo = 0;
						childItemNo = 0;
						prevChildItemNo = 0;

						isSubmittals = false;
						isQaData = false;
						isRelated = false;
						isPartData = false;

						sections.put(section, sectionName);
					}

				} else if (isPart) {

					// On the first PART heading of a section, the text gathered since the SECTION
					// heading is kept as the preamble. A section whose only text is "NOT USED"
					// stores "NOT USED\n", which createExpeditingList later treats as not used.
					if (!sectionData.containsKey(section) && EndeavourStrings.isEmpty(currentPartNo) && lineItem.isNotEmpty()) {
						sectionData.put(section, lineItem.toText("\n"));
					}

					currentPartNo = partMatcher.group(1).trim();

					// A new part number commits the pending item under the old flags before
					// clearing them. After a SECTION heading all flags are false, so the preamble
					// itself lands in no item map.
					if (!lastPartNo.equals(currentPartNo)) {
						commitLineData(section, lineItem);

						isSubmittals = false;
						isQaData = false;
						isRelated = false;
						isPartData = false;

						childItemNo = 0;
						prevChildItemNo = 0;
						lastPartNo = currentPartNo;

						lineItem = SubItem.create();
						prevItemPartNo = 0;
					}

					// Articles in PART 2 go to partData; this flag is cleared only at the next
					// change of part or section.
					if ("2".equals(currentPartNo)) {
						isPartData = true;
					}

				} else if (isChildItem && (isSubmittals || isQaData || isRelated)) {
					childItemNo = convertLettersToNumbers(childItemMatcher.group(1).trim());

					final String childItemText = EndeavourStrings.capitalize(childItemMatcher.group(2).trim().toLowerCase());
					// Only the next letter in sequence starts a new item: after B (2) a C (3)
					// does, but another A is appended to B. When A follows the article heading,
					// the heading item is replaced without being committed.
					if (childItemNo == (prevChildItemNo + 1)) {
						if (prevChildItemNo > 0) {
							commitLineData(section, lineItem);
						}
						lineItem = SubItem.createFromText(childItemText);
						prevChildItemNo = childItemNo;
					} else {
						lineItem.append(childItemText);
					}

				} else if (isItemPart) {
					try {
						itemPartNo = Integer.parseInt(itemPartMatcher.group(1).trim(), 10);
					} catch (Exception e) {
						e.printStackTrace();
						itemPartNo = 0;
					}
					lineTitle = itemPartMatcher.group(2).trim();

					// A number that does not follow the previous article, such as "1.5 mm" after
					// article 2, is treated as text of the current item. The first article after a
					// PART heading starts a new item whatever its number, and the text gathered
					// since the heading is replaced without being committed.
					if (prevItemPartNo != 0 && itemPartNo != (prevItemPartNo + 1)) {
						lineItem.append(line);
					} else {
						if (prevItemPartNo != 0) {
							commitLineData(section, lineItem);
						}
						childItemNo = 0;
						prevChildItemNo = 0;
						lineItem = SubItem.createFromText(lineTitle);
						prevItemPartNo = itemPartNo;
						isSubmittals = false;
						isQaData = false;
						isRelated = false;

						// Keywords are checked in the order quality, submittal, related sections,
						// so "Quality assurance submittals" counts as quality data; none of them
						// applies in PART 2.
						final String testLine = lineTitle.toLowerCase();

						if (testLine.contains("quality") && !isPartData) {
							isQaData = true;
						} else if (testLine.contains("submittal") && !isPartData) {
							isSubmittals = true;
						} else if (testLine.contains("related sections") && !isPartData) {
							isRelated = true;
						}
					}

				} else if (isSubmittals || isQaData || isRelated) {
					lineItem.append(line);
				} else if (!EndeavourStrings.isEmpty(section)) {
					lineItem.append(line);
				}
			}
		} finally {
			// Commits the last pending item even when reading stops with an exception.
			commitLineData(section, lineItem);
		}
	}

	/**
	 * A gives 1 and B gives 2. With several letters the multiplier is places * 26, so AA gives 1 +
	 * 26 = 27, AB gives 28, and a third letter from the right counts 52.
	 */
	private long convertLettersToNumbers(String letters) {
		if (EndeavourStrings.isEmpty(letters)) {
			return 0;
		}

		final char[] letterList = new StringBuilder(letters.toUpperCase()).reverse().toString().toCharArray();

		long total = 0;
		int places = 0;

		for (char letter : letterList) {
			long multiplier = Math.max(places * 26, 1);
			total += (letter - 64) * multiplier;
			places++;
		}

		return total;
	}

	/**
	 * Files a non-empty item under the section in one map, chosen in the order part data, quality,
	 * submittals, related; with no flag set the item is dropped.
	 */
	private void commitLineData(String section, SubItem lineItem) {
		if (lineItem.isNotEmpty()) {
			if (isPartData) {
				List<SubItem> partList = Objects.requireNonNull(partData.computeIfAbsent(section, key -> new ArrayList<SubItem>()));
				partList.add(lineItem);
				partData.put(section, partList);
			} else if (isQaData) {
				List<SubItem> qaList = Objects.requireNonNull(qaData.computeIfAbsent(section, key -> new ArrayList<SubItem>()));
				qaList.add(lineItem);
				qaData.put(section, qaList);
			} else if (isSubmittals) {
				List<SubItem> submittalList = Objects.requireNonNull(submittals.computeIfAbsent(section, key -> new ArrayList<SubItem>()));
				submittalList.add(lineItem);
				submittals.put(section, submittalList);
			} else if (isRelated) {
				List<SubItem> relatedList = Objects.requireNonNull(relatedSections.computeIfAbsent(section, key -> new ArrayList<SubItem>()));
				relatedList.add(lineItem);
				relatedSections.put(section, relatedList);
			}
		}
	}

	/**
	 * Sections are taken in string order of their numbers. A section with no stored preamble
	 * counts as used. Submittal and product data records are created only after the expediting
	 * item saves, and a failed save throws, leaving earlier sections saved.
	 */
	public void createExpeditingList(String projectNo, File file) throws IOException, CMSDocumentException {
		readFile(file);

		List<String> sectionList = new ArrayList<String>(sections.keySet());
		Collections.sort(sectionList);

		for (String section : sectionList) {
			final String specData = sectionData.get(section);

			if (isItemUsed(specData == null ? null : specData.trim().toLowerCase())) {
				final ExpeditingItem expItem = new ExpeditingItem();

				final String sectionName = EndeavourStrings.capitalize(Objects.requireNonNull(sections.get(section)).toLowerCase());

				expItem.setProjectNo(projectNo);
				expItem.setSectionNo(section);
				expItem.setSection(section + " - " + sectionName);
				expItem.setArea(DEFAULT_AREA);
				expItem.setDescription(EndeavourStrings.capitalize(sectionName.toLowerCase()));

				if (specData != null && EndeavourStrings.isNotEmpty(specData)) {
					saveSpecifications(expItem, specData);
				}

				if (this.qaData.containsKey(section)) {
					// Each QA entry is the title and description joined by a space, lower-cased
					// and then capitalized.
					final List<String> qaInfo = Objects.requireNonNull(this.qaData.get(section).stream()
							.map(qaItem -> EndeavourStrings.capitalize(qaItem.toString().toLowerCase()))
							.collect(Collectors.toList()));
					expItem.setQaInfo(qaInfo);
				}
				if (this.relatedSections.containsKey(section)) {
					// Only the section number at the start of each item is kept, so "Section 08 71
					// 00 - door hardware" gives "087100"; items not starting with "section" give
					// an empty string and are dropped.
					final List<String> relatedSectionList = Objects.requireNonNull(this.relatedSections.get(section).stream()
							.map(item -> parseSection(item.toText(" ")))
							.filter(EndeavourStrings::isNotEmpty)
							.collect(Collectors.toList()));
					expItem.setRelatedSectionList(relatedSectionList);
				}

				if (expItem.saveDocument()) {
					if (this.submittals.containsKey(section)) {
						for (SubItem lineItem : Objects.requireNonNull(submittals.get(section))) {
							createReqItem(lineItem, expItem, "Submittal");
						}
					}

					if (this.partData.containsKey(section)) {
						for (SubItem lineItem : Objects.requireNonNull(partData.get(section))) {
							createProductData(lineItem, expItem);
						}
					}
				} else {
					throw new RuntimeException("Could not create expediting item for project " + projectNo + " and section " + section);
				}

			}
		}
	}

	private String parseSection(String text) {
		if (EndeavourStrings.isEmpty(text)) {
			return "";
		}

		final Pattern sectionPattern = Pattern.compile("section ([\\d\\s\\.]+)");
		final Matcher sectionMatcher = sectionPattern.matcher(text.toLowerCase());
		// lookingAt requires the word "section" at the start of the lower-cased text, and anything
		// after the number is ignored.
		if (sectionMatcher.lookingAt()) {
			return sectionMatcher.group(1).replaceAll("\\s+", "");
		}

		return "";
	}

	/**
	 * Returns null when the lower-case title is exactly a not-used phrase. Otherwise it saves a
	 * required item of the given type, with the description lines as its specification text; a
	 * failed save is only logged.
	 */
	private RequiredItem createReqItem(SubItem lineItem, ExpeditingItem expItem, String type) throws IOException, CMSDocumentException {
		String description = lineItem.getTitle().toLowerCase();

		if (isNotUsed(description)) {
			return null;
		}

		RequiredItem reqItem = new RequiredItem();
		reqItem.assignExpeditingItem(expItem);

		reqItem.setType(type);
		reqItem.setDescription(EndeavourStrings.capitalize(description));

		final String specDescription = lineItem.getDescText("\n");

		saveSpecifications(reqItem, specDescription);

		if (!reqItem.saveDocument()) {
			EndeavourUtil.logMessage(Level.WARNING, "Could not create required (submittal) item " + lineItem.toString());
		}

		return reqItem;
	}

	/**
	 * Copies project, document id, description, CSI standard, division and section from the saved
	 * expediting item. The section number needs a name in sections, or requireNonNull throws.
	 * Returns null for not-used titles, and a failed save is only logged.
	 */
	private ProductData createProductData(SubItem lineItem, ExpeditingItem expItem) {

		String title = lineItem.getTitle().toLowerCase();
		if (isNotUsed(title)) {
			return null;
		}

		final ProductData partItem = new ProductData();

		partItem.setProjectNo(expItem.getProjectNo());
		partItem.setExpItemDocId(expItem.getDocId());
		partItem.setExpItemDesc(expItem.getDescription());
		partItem.setCsiStandard(expItem.getCsiStandard());
		partItem.setDivision(expItem.getDivision());

		partItem.setSectionNo(expItem.getSectionNo());
		final String sectionName = EndeavourStrings.capitalize(Objects.requireNonNull(this.sections.get(expItem.getSectionNo())).toLowerCase());
		partItem.setSectionName(sectionName);
		partItem.setArea(DEFAULT_AREA);
		partItem.setDescription(EndeavourStrings.capitalize(title));
		partItem.setSpecifications(EndeavourStrings.capitalize(lineItem.getDescText("\n").toLowerCase()));

		if (!partItem.saveDocument()) {
			EndeavourUtil.logMessage(Level.WARNING, "Could not create product data " + lineItem.toString());
		}

		return partItem;
	}

	private boolean isNotUsed(String text) {
		if (EndeavourStrings.isEmpty(text)) {
			return false;
		}

		return notUsedList.contains(text);
	}

	private boolean isItemUsed(String text) {
		return !isNotUsed(text);
	}

	/**
	 * Stores the text lower-cased and then capitalized on an ExpeditingItem or RequiredItem; other
	 * document types get nothing. Text over FIELD_SIZE_LIMIT goes in full to an attachment, and
	 * the field keeps the first 16000 characters of the text as passed in plus a note. For
	 * example, 20000 characters leave 16000 in the field.
	 */
	private void saveSpecifications(@NonNull ExpeditingDocument doc, String text) throws IOException, CMSDocumentException {
		if (text == null || EndeavourStrings.isEmpty(text)) {
			return;
		}

		String specifications = EndeavourStrings.capitalize(text.toLowerCase());

		if (specifications.length() > FIELD_SIZE_LIMIT) {

			final Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), "specifications", ".txt");

			try (BufferedWriter writer = Files.newBufferedWriter(file)) {
				writer.write(specifications);
			}

			try {
				// The document is saved before the upload so that it exists to attach to. The
				// temporary file is deleted whether the save or upload succeeds or fails.
				if (!doc.saveDocument()) {
					throw new CMSDocumentException(new IllegalStateException("Could not create expediting item " + doc.getSection()));
				}
				doc.uploadFileFromDisk("Attachments", file, "specifications.txt", false);
			} finally {
				Files.delete(file);
			}

			specifications = text.substring(0, FIELD_SIZE_LIMIT) + "\n\n... For more, see attached specifications document.";
		}

		if (doc instanceof ExpeditingItem) {
			ExpeditingItem item = (ExpeditingItem) doc;
			item.setSpecifications(specifications);
		} else if (doc instanceof RequiredItem) {
			RequiredItem item = (RequiredItem) doc;
			item.setSpecDescription(specifications);
		}
	}
}
