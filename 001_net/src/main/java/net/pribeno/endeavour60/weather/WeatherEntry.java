/*
 * Turns a forecast XML document into per-day values that can be looked up by date. parseXml first
 * reads every time-layout into a map from layout key to a list of date ranges. It then fills one
 * value list per quantity, and each list remembers the layout key named by its time-layout
 * attribute. Each getter converts a Date to a local date, finds the index of the first range in
 * that quantity's layout that contains it, and reads the value at the same index. A getter answers
 * Integer.MIN_VALUE, null or an empty result when nothing matches, so parseXml must run before any
 * lookup.
 */
package net.pribeno.endeavour60.weather;

import jakarta.xml.bind.DatatypeConverter;

import java.io.Serializable;
import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.DateRange;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set only after parseXml has run every parser without an exception; a failed parse can still
	 * leave the lists partly filled.
	 */
	private boolean loaded;
	
	/**
	 * Maps a layout key to the date ranges built from that layout's start times; every value list
	 * is indexed by the position of a range in the list stored under its own key.
	 */
	private Map<String, List<DateRange>> timeList;
	
	/**
	 * Each key names the layout its list is read against; a key left null makes getPosition return
	 * -1, so that quantity's getter reports no data.
	 */
	private String maxTempKey;
	private final List<Integer> maxTemp = new ArrayList<>();
	private String minTempKey;
	private final List<Integer> minTemp = new ArrayList<>();
	private String windSpeedKey;
	private final List<Integer> windSpeed = new ArrayList<>();
	private String windDirectionKey;
	private final List<Integer> windDirection = new ArrayList<>();
	private String cloudCoverKey;
	private final List<Integer> cloudCover = new ArrayList<>();
	private String chanceOfPrecipitationKey;
	private final List<Integer> chanceOfPrecipitation = new ArrayList<>();
	private String weatherKey;
	private final List<WeatherItem> weather = new ArrayList<>();
	private String iconsKey;
	private final List<URI> icons = new ArrayList<>();

	public WeatherEntry() {
		this.loaded = false;
	}
	
	/**
	 * Each pair starts with an ampersand, so the result can follow parameters already in a URL;
	 * each pair requests one element set that the parsers below read.
	 */
	public static String getUrlParameters() {
		StringBuilder params = new StringBuilder();
		params.append("&maxt=maxt");
		params.append("&mint=mint");
		params.append("&pop12=pop12");
		params.append("&wx=wx");
		params.append("&sky=sky");
		params.append("&wspd=wspd");
		params.append("&wdir=wdir");
		params.append("&icons=icons");
		return params.toString();
	}
	
	/**
	 * The order matters: timeList must exist before parseWeather looks up ranges, and
	 * parseCloudCover must run before parseWeather, which falls back to cloud cover values for
	 * empty condition entries.
	 */
	public void parseXml(Document document) {
		try {
			this.timeList = parseDateTimes(document);
			
			parseTemps(document);
			parseWindSpeed(document);
			parseWindDirection(document);
			parseCloudCover(document);
			parsePrecipitation(document);
			parseWeather(document);
			parseIcons(document);

			this.loaded = true;
		} catch (Exception e) {
			this.loaded = false;
			EndeavourUtil.logException(e);
		}
	}
	
	/**
	 * Reads each time-layout's direct children, keeping start-valid-time values as local dates in
	 * DEFAULT_ZONEID (the time of day is dropped) and the layout-key text.
	 */
	private Map<String, List<DateRange>> parseDateTimes(Document document) {
		Map<String, List<DateRange>> timeList = new HashMap<>();
		NodeList timeLayoutList = document.getElementsByTagName("time-layout");

        for (int i = 0; i < timeLayoutList.getLength(); i++) {
			String layoutKey = null;

			Node layout = timeLayoutList.item(i);
			
			List<DateRange> dateList = new ArrayList<>();

			NodeList timeNodes = layout.getChildNodes();
			int timeNodesLength = timeNodes.getLength();
			
			List<LocalDate> tempDateList = new ArrayList<>();
			for (int j = 0; j < timeNodesLength; j++) {
				Node timeNode = timeNodes.item(j);

				String timeNodeName = timeNode.getNodeName();
				if ("start-valid-time".equals(timeNodeName)) {
					String dateString = timeNode.getTextContent();
					LocalDate dateTime = LocalDate.from(DatatypeConverter.parseDateTime(dateString).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
					tempDateList.add(dateTime);
				} else if ("layout-key".equals(timeNodeName)) {
					layoutKey = timeNode.getTextContent();
				}
			}

			int tempDateListSize = tempDateList.size();
			for (int j = 0; j < tempDateListSize; j++) {
				DateRange timeInterval;
				LocalDate endTime;
				LocalDate dateTime = tempDateList.get(j);

				// With starts on the 5th, 6th and 7th the ranges become 4th–5th, 6th–6th and
				// 7th–8th: the first starts a day early, each later range but the last ends on the
				// day before the next start (start of day minus one second is the previous date),
				// and the last ends a day after its start. A single start on the 5th gives
				// 4th–5th.
				if (j == 0) {
					dateTime = dateTime.minusDays(1);
					if (j >= tempDateListSize - 1) {
						endTime = dateTime.plusDays(1);
					} else {
						endTime = tempDateList.get(j + 1).atStartOfDay().minusSeconds(1).toLocalDate();
					}
					timeInterval = new DateRange( //
						  EndeavourUtil.assertNotEmpty(dateTime, this, "dateTime") //
						, EndeavourUtil.assertNotEmpty(endTime, this, "endTime"));
				} else if (j == tempDateListSize - 1) {
					endTime = EndeavourUtil.assertNotEmpty(dateTime.plusDays(1), this, "endTime");
					timeInterval = new DateRange(dateTime, endTime);
				} else {
					endTime = tempDateList.get(j + 1).atStartOfDay().minusSeconds(1).toLocalDate();
					timeInterval = new DateRange( //
						  EndeavourUtil.assertNotEmpty(dateTime, this, "dateTime") //
						, EndeavourUtil.assertNotEmpty(endTime, this, "endTime"));
				}
				dateList.add(timeInterval);
			}

			// Layouts without a layout-key are dropped, and a repeated key replaces the earlier
			// ranges.
			if (layoutKey != null) {
				timeList.put(layoutKey, dateList);
			}
        }

		return timeList;
	}

	/**
	 * Any parse failure yields Integer.MIN_VALUE, the same value the getters return for no data,
	 * so an unreadable value reads as missing.
	 */
	private Integer getInteger(Node node) {
		Integer intValue;
		try {
			String nodeValue = NullUtil.toString(node.getTextContent());
			intValue = Integer.parseInt(nodeValue, 10);
		} catch (Exception e) {
			intValue = Integer.MIN_VALUE;
		}
		return intValue;
	}

	/**
	 * Reads every temperature element, appending value children in order to the maximum or minimum
	 * list. An element without a type attribute is skipped, but a maximum or minimum element
	 * without a time-layout attribute throws and ends parseXml.
	 */
	private void parseTemps(Document document) {
        NodeList temps = document.getElementsByTagName("temperature");

		for (int i = 0; i < temps.getLength(); i++) {
			Node tempList = temps.item(i);
			String type;

			try {
				type = tempList.getAttributes().getNamedItem("type").getNodeValue();
			} catch (Exception e) {
				type = null;
			}

			if ("maximum".equals(type)) {
				this.maxTempKey = tempList.getAttributes().getNamedItem("time-layout").getNodeValue();
				NodeList tempNodeList = tempList.getChildNodes();
				for (int j = 0; j < tempNodeList.getLength(); j++) {
					Node item = tempNodeList.item(j);
					if ("value".equals(item.getNodeName())) {
						this.maxTemp.add(getInteger(item));
					}
				}
			} else if ("minimum".equals(type)) {
				this.minTempKey = tempList.getAttributes().getNamedItem("time-layout").getNodeValue();
				NodeList tempNodeList = tempList.getChildNodes();
				for (int j = 0; j < tempNodeList.getLength(); j++) {
					Node item = tempNodeList.item(j);
					if ("value".equals(item.getNodeName())) {
						this.minTemp.add(getInteger(item));
					}
				}
			}
		}		
	}

	private void parseWindSpeed(Document document) {
		// Only the first wind-speed element is read; when it or its time-layout attribute is
		// absent, the caught exception leaves the key null and the list empty.
		Node speedRoot = document.getElementsByTagName("wind-speed").item(0);
		try {
			this.windSpeedKey = speedRoot.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) { return; }
		
		NodeList speedList = speedRoot.getChildNodes();
		// Scanning starts at the second child; value children are appended in order, so the n-th
		// value found pairs with the n-th range of the layout.
		for (int i = 1; i < speedList.getLength(); i++) {
			Node item = speedList.item(i);
			if ("value".equals(item.getNodeName())) {
				this.windSpeed.add(getInteger(item));
			}
		}
	}

	private void parseWindDirection(Document document) {
		// Follows the same steps as parseWindSpeed, for the first direction element.
		Node directionRoot = document.getElementsByTagName("direction").item(0);
		try {
			this.windDirectionKey = directionRoot.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) { return; }
		
		NodeList directionList = directionRoot.getChildNodes();
		for (int i = 1; i < directionList.getLength(); i++) {
			Node item = directionList.item(i);
			if ("value".equals(item.getNodeName())) {
				this.windDirection.add(getInteger(item));
			}
		}
	}

	private void parseCloudCover(Document document) {
		// Follows the same steps for the first cloud-amount element; parseWeather reads this list,
		// so it must be filled first.
		Node cloudRoot = document.getElementsByTagName("cloud-amount").item(0);
		try {
			this.cloudCoverKey = cloudRoot.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) { return; }
		
		NodeList cloudList = cloudRoot.getChildNodes();
		for (int i = 1; i < cloudList.getLength(); i++) {
			Node item = cloudList.item(i);
			if ("value".equals(item.getNodeName())) {
				this.cloudCover.add(getInteger(item));
			}
		}
	}

	private void parsePrecipitation(Document document) {
		// Follows the same steps for the first probability-of-precipitation element.
		Node root = document.getElementsByTagName("probability-of-precipitation").item(0);
		try {
			this.chanceOfPrecipitationKey = root.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) {
			return;
		}
		
		NodeList nodeList = root.getChildNodes();
		for (int i = 1; i < nodeList.getLength(); i++) {
			Node item = nodeList.item(i);
			if ("value".equals(item.getNodeName())) {
				this.chanceOfPrecipitation.add(getInteger(item));
			}
		}
	}

	private void parseWeather(Document document) {
		Node root = document.getElementsByTagName("weather").item(0);
		try {
			this.weatherKey = root.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) { return; }
		
		NodeList nodeList = root.getChildNodes();
		// A weather key with no layout in timeList throws here and ends parseXml.
		List<DateRange> dateList = Objects.requireNonNull(this.timeList.get(this.weatherKey));
		for (int i = 1; i < nodeList.getLength(); i++) {
			Node item = nodeList.item(i);
			if ("weather-conditions".equals(item.getNodeName())) {
				NodeList weatherConditions = item.getChildNodes();
				if (weatherConditions == null || weatherConditions.getLength() == 0) {
					// derives the weather conditions from the cloud cover if none are given
					int pos = this.weather.size();
					// The number of items already added is this entry's index, so its range start
					// in the weather layout gives the date used to find the cloud cover; if no
					// cloud cover range contains it, the get(-1) call throws and ends parseXml.
					LocalDate currentTime = dateList.get(pos).getStart();
					Date currentDate = Date.from(currentTime.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
					int cloudCover = this.cloudCover.get(getPosition(this.cloudCoverKey, currentDate));
					WeatherItem weatherItem = new WeatherItem(cloudCover);
					this.weather.add(weatherItem);
				} else {
					WeatherItem weatherItem = new WeatherItem(weatherConditions);
					this.weather.add(weatherItem);
				}
			}
		}
	}
	
	/**
	 * Collects each icon-link of the first conditions-icon element as a URI, in layout order.
	 */
	private void parseIcons(Document document) {
		Node root = document.getElementsByTagName("conditions-icon").item(0);
		try {
			this.iconsKey = root.getAttributes().getNamedItem("time-layout").getNodeValue();
		} catch (Exception e) { return; }
		
		NodeList nodeList = root.getChildNodes();
		for (int i = 1; i < nodeList.getLength(); i++) {
			Node item = nodeList.item(i);
			if ("icon-link".equals(item.getNodeName())) {
				String iconText = NullUtil.toString(item.getTextContent());
				try {
					URI iconUrl = URI.create(iconText);
					this.icons.add(iconUrl);
				} catch (Exception e) {
					try {
						this.icons.add(URI.create(""));
					} catch (Exception ex) { }
				}
			}
		}
	}
	
	/**
	 * Returns the index of the first range in the key's layout that contains the date's local day,
	 * or -1 for a null key or date or when no range matches; a non-null key with no layout throws
	 * instead.
	 */
	private int getPosition(String key, Date date) {
		if (key != null && date != null) {
			LocalDate dateTime = LocalDate.from(date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			dateTime = EndeavourUtil.assertNotEmpty(dateTime, this, "dateTime");
			
			List<DateRange> intervalList = Objects.requireNonNull(this.timeList.get(key));

			int pos = -1;
			for (int i = 0; i < intervalList.size(); i++) {
				DateRange interval = intervalList.get(i);
				if (interval.contains(dateTime)) {
					pos = i;
					break;
				}
			}
			
			return pos;
		} else {
			return -1;
		}
	}
	
	public int getMaxTemp(Date date) {
		int pos = getPosition(this.maxTempKey, date);
		int temp;
		if (pos == -1) {
			temp = Integer.MIN_VALUE;
		} else {
			temp = this.maxTemp.get(pos);
		}
		
		return temp;
	}
	
	public int getMinTemp(Date date) {
		LocalDateTime dateTime = LocalDateTime.from(date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
		int hourOfDay = dateTime.getHour();
		// Times before 20:00 are moved to 20:00 on the same day, e.g. 09:15 becomes 20:15. A null
		// date throws here, before getPosition can check it.
		if (hourOfDay < 20) {
			dateTime = dateTime.plusHours(20 - hourOfDay);
		}
		int pos = getPosition(this.minTempKey, Date.from(dateTime.atZone(NullUtil.DEFAULT_ZONEID).toInstant()));
		int temp;
		if (pos == -1) {
			temp = Integer.MIN_VALUE;
		} else {
			temp = this.minTemp.get(pos);
		}
		
		return temp;
	}
	
	public int getWindSpeed(Date date) {
		int pos = getPosition(this.windSpeedKey, date);
		int speed;
		if (pos == -1) {
			speed = Integer.MIN_VALUE;
		} else {
			int knots = this.windSpeed.get(pos);
			// Converts knots to miles per hour and rounds: 10 knots gives 11.5078, so 12;
			// Integer.MIN_VALUE passes through unconverted.
			speed = knots == Integer.MIN_VALUE ? Integer.MIN_VALUE : (int)Math.round(knots * 1.15078);
		}
		
		return speed;
	}
	
	/**
	 * Returns degrees as stored, or Integer.MIN_VALUE when no range matches or the value was
	 * unreadable.
	 */
	public int getWindDirection(Date date) {
		int pos = getPosition(this.windDirectionKey, date);
		int direction;
		if (pos == -1) {
			direction = Integer.MIN_VALUE;
		} else {
			direction = this.windDirection.get(pos);
		}
		
		return direction;
	}
	
	public int getCloudCover(Date date) {
		int pos = getPosition(this.cloudCoverKey, date);
		int cover;
		if (pos == -1) {
			cover = Integer.MIN_VALUE;
		} else {
			cover = this.cloudCover.get(pos);
		}
		
		return cover;
	}
	
	public int getChanceOfPrecipitation(Date date) {
		int pos = getPosition(this.chanceOfPrecipitationKey, date);
		int chance;
		if (pos == -1) {
			chance = Integer.MIN_VALUE;
		} else {
			chance = this.chanceOfPrecipitation.get(pos);
		}
		
		return chance;
	}
	
	/**
	 * Returns the phrase built by WeatherItem.toString for the matching entry, or null when no
	 * range matches.
	 */
	public String getWeather(Date date) {
		int pos = getPosition(this.weatherKey, date);
		String weather;
		if (pos == -1) {
			weather = null;
		} else {
			weather = this.weather.get(pos).toString();
		}
		
		return weather;
	}
	
	/**
	 * Always starts with weather-icon and appends a space and the item's class only when an entry
	 * matches, e.g. weather-icon rainy.
	 */
	@Deprecated
	public String getIconClass(Date date) {
		StringBuilder icon = new StringBuilder();

		icon.append("weather-icon");
		int pos = getPosition(this.weatherKey, date);
		if (pos > -1) {
			icon.append(" ");
			icon.append(this.weather.get(pos).getIconClass());
		}
		
		return icon.toString();
	}
	
	/**
	 * Returns either an empty set or a set holding the single icon type of the matching weather
	 * entry.
	 */
	public Set<WeatherIconType> getIconTypes(Date date) {
		Set<WeatherIconType> result = EnumSet.noneOf(WeatherIconType.class);
		
		int pos = getPosition(this.weatherKey, date);
		if (pos > -1) {
			result.add(this.weather.get(pos).getIconType());
		}
		
		return result;
	}
	
	/**
	 * Null when no range matches; icon links that failed to parse come back as the empty URI.
	 */
	public URI getIcon(Date date) {
		int pos = getPosition(this.iconsKey, date);
		URI icon;
		if (pos == -1) {
			icon = null;
		} else {
			icon = this.icons.get(pos);
		}
			
		return icon;
	}
	
	/**
	 * Maps degrees onto sixteen compass points of about 22.5 degrees each; anything above 349 or
	 * at most 11 is north, including the Integer.MIN_VALUE returned for missing data. For example
	 * 200 falls in 192–214 and gives SSW, and 330 reaches the last branch and gives NNW.
	 */
	public String getCardinalWindDirection(Date date) {
		int degrees = getWindDirection(date);
		
		if (degrees <= 349 && degrees > 11) {
			if (degrees > 11 && degrees <= 34) {
				return Translation.translate("CardinalDirection.NNE");
			} else if (degrees >34 && degrees <= 56) {
				return Translation.translate("CardinalDirection.NE");
			} else if (degrees > 56 && degrees <= 79) {
				return Translation.translate("CardinalDirection.ENE");
			} else if (degrees > 79 && degrees <= 101) {
				return Translation.translate("CardinalDirection.E");
			} else if (degrees > 101 && degrees <= 124) {
				return Translation.translate("CardinalDirection.ESE");
			} else if (degrees > 124 && degrees <= 146) {
				return Translation.translate("CardinalDirection.SE");
			} else if (degrees > 146 && degrees <= 169) {
				return Translation.translate("CardinalDirection.SSE");
			} else if (degrees > 169 && degrees <= 191) {
				return Translation.translate("CardinalDirection.S");
			} else if (degrees > 191 && degrees <= 214) {
				return Translation.translate("CardinalDirection.SSW");
			} else if (degrees > 214 && degrees <= 236) {
				return Translation.translate("CardinalDirection.SW");
			} else if (degrees > 236 && degrees <= 259) {
				return Translation.translate("CardinalDirection.WSW");
			} else if (degrees > 259 && degrees <= 281) {
				return Translation.translate("CardinalDirection.W");
			} else if (degrees > 281 && degrees <= 304) {
				return Translation.translate("CardinalDirection.WNW");
			} else if (degrees > 304 && degrees <= 326) {
				return Translation.translate("CardinalDirection.NW");
			} else {
				return Translation.translate("CardinalDirection.NNW");
			}
		} else {
			return Translation.translate("CardinalDirection.N");
		}
	}
	
	/**
	 * Takes today's date from the system clock in the default zone, moves it by offsetDays (a
	 * negative value goes back), and returns the start of that day in DEFAULT_ZONEID.
	 */
	public Date getDate(int offsetDays) {
		LocalDate dateTime = LocalDate.now();
		return Date.from(dateTime.plusDays(offsetDays).atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
	}

	/**
	 * True only when the last parseXml call completed every step.
	 */
	public boolean isLoaded() {
		return loaded;
	}
	
}
