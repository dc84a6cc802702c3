/*
 * Holds one forecast period's weather conditions, either read from the value elements of a
 * weather-conditions node or derived from a cloud cover percentage. The node constructor keeps one
 * entry per value element in five parallel lists, uses count to track them, and sets thunderstorm,
 * rain and snow flags from the weather type text. toString joins the entries into a phrase.
 * getIconType reduces the item to one icon, and the precipitation flags take priority over the
 * first type text.
 */
package net.pribeno.endeavour60.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.beans.Translation;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final List<String> coverage;
	private final List<String> intensity;
	private final List<String> type;
	private final List<String> qualifier;
	private final List<String> additive;
	
	/**
	 * Set by the node constructor when any entry's type contains the matching word; always false
	 * for an item built from cloud cover.
	 */
	private boolean thunderstorms;
	private boolean rain;
	private boolean snow;
	
	/**
	 * Number of entries toString renders: the cloud cover constructor sets one, and the node
	 * constructor counts value elements up from zero.
	 */
	private int count;
	
	public WeatherItem(int cloudCover) {
		this.coverage = new ArrayList<>();
		this.intensity = new ArrayList<>();
		this.type = new ArrayList<>();
		this.qualifier = new ArrayList<>();
		this.additive = new ArrayList<>();
		
		this.count = 1;
		
		// Only the type list gets an entry; toString supplies the defaults for the empty lists.
		this.type.add(getCloudCoverText(cloudCover));
	}
	
	/**
	 * Non-value children, such as whitespace text, are ignored. Missing attributes become none for
	 * coverage and intensity and an empty string for the others, so the five lists stay the same
	 * length.
	 */
	public WeatherItem(NodeList nodeList) {
		this.coverage = new ArrayList<>();
		this.intensity = new ArrayList<>();
		this.type = new ArrayList<>();
		this.additive = new ArrayList<>();
		this.qualifier = new ArrayList<>();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			String tagName = node.getNodeName();
			if ("value".equals(tagName)) {
				NamedNodeMap attributes = node.getAttributes();
				Node coverageAttr = attributes.getNamedItem("coverage");
				this.coverage.add(coverageAttr == null ? "none" : coverageAttr.getNodeValue());
				Node intensityAttr = attributes.getNamedItem("intensity");
				this.intensity.add(intensityAttr == null ? "none" : intensityAttr.getNodeValue());
				Node typeAttr = attributes.getNamedItem("weather-type");
				String type = typeAttr == null ? "" : typeAttr.getNodeValue();
				this.type.add(type);
				Node qualifierAttr = attributes.getNamedItem("qualifier");
				this.qualifier.add(qualifierAttr == null ? "" : qualifierAttr.getNodeValue());
				Node additiveAttr = attributes.getNamedItem("additive");
				this.additive.add(additiveAttr == null ? "" : additiveAttr.getNodeValue());

				// Matching is by substring, so freezing rain sets both rain and snow, and
				// getIconType then reports SNOW.
				if (type.contains("rain")) {
					this.rain = true;
				}
				if (type.contains("thunderstorms")) {
					this.thunderstorms = true;
				}
				if (type.contains("freezing") || type.contains("snow") || type.contains("ice") || type.contains("frost") || type.contains("hail")) {
					this.snow = true;
				}
				
				this.count++;
			}
		}
	}
	
	/**
	 * Up to 5 is sunny, 6–25 mostly sunny, 26–50 partly cloudy, 51–87 mostly cloudy and above that
	 * overcast; an unreadable value of Integer.MIN_VALUE reads as sunny.
	 */
	public static String getCloudCoverText(int cloudCover) {
		String text;
		
		if (cloudCover <= 5) {
			text = Translation.translate("CloudCover.Sunny");
		} else if (cloudCover <= 25) {
			text = Translation.translate("CloudCover.MostlySunny");
		} else if (cloudCover <= 50) {
			text = Translation.translate("CloudCover.PartlyCloudy");
		} else if (cloudCover <= 87) {
			text = Translation.translate("CloudCover.MostlyCloudy");
		} else {
			text = Translation.translate("CloudCover.Overcast");
		}
		
		return text;
	}

	@Override
	public String toString() {
		StringBuilder weather = new StringBuilder();
		
		// Each entry is rendered as an optional additive, coverage and intensity, then the type.
		// Coverage chance, intensity light and type rain give chance of light rain, and coverage
		// likely gives likely chance of rain. Entries are joined with no separator other than the
		// spaces around an additive.
		for (int i = 0; i < this.count; i++) {
			String additive = this.additive.size() == 0
				  ? ""
				  : this.additive.get(i);
			String coverage = this.coverage.size() == 0
				  ? "none"
				  : this.coverage.get(i);
			String intensity = this.intensity.size() == 0
				  ? "none"
				  : this.intensity.get(i);
			String type = this.type.get(i);
			if (!"".equals(additive)) {
				weather.append(" ");
				weather.append(additive);
				weather.append(" ");
			}
			if (!"none".equals(coverage)) {
				if (coverage.contains("chance")) {
					weather.append(coverage);
					weather.append(" of ");
				} else if ("likely".equals(coverage)) {
					weather.append(coverage);
					weather.append(" chance of ");
				} else {
					weather.append(coverage);
					weather.append(" ");
				}
			}

			if (!"none".equals(intensity)) {
				weather.append(intensity);
				weather.append(" ");
			}
			weather.append(type);
		}
		
		return weather.toString();
	}

	public List<String> getCoverage() {
		return coverage;
	}

	public List<String> getIntensity() {
		return intensity;
	}

	public List<String> getType() {
		return type;
	}

	public List<String> getQualifier() {
		return qualifier;
	}

	public List<String> getAdditive() {
		return additive;
	}
	
	@Deprecated
	public String getIconClass() {
		// Maps each icon type to a lowercase class name; SUNNY goes through the default branch.
		switch (getIconType()) {
			case MOSTLY_CLOUDY:
				return "mostly-cloudy";
			case MOSTLY_SUNNY:
				return "mostly-sunny";
			case OVERCAST:
				return "overcast";
			case PARTLY_CLOUDY:
				return "partly-cloudy";
			case RAIN:
				return "rainy";
			case SNOW:
				return "snow";
			case THUNDERSTORM:
				return "thunderstorm";
			default:
				return "sunny";
		}
	}
	
	public WeatherIconType getIconType() {
		// Thunderstorms outrank snow and snow outranks rain. Otherwise the first type text is
		// compared with fixed English labels, and any other text falls back to SUNNY.
		String type = this.type.get(0);

		if (thunderstorms) {
			return WeatherIconType.THUNDERSTORM;
		} else if (snow) {
			return WeatherIconType.SNOW;
		} else if (rain) {
			return WeatherIconType.RAIN;
		} else if (type == null || "Sunny".equals(type)) {
			return WeatherIconType.SUNNY;
		} else if ("Mostly Sunny".equals(type)) {
			return WeatherIconType.MOSTLY_SUNNY;
		} else if ("Partly Cloudy".equals(type)) {
			return WeatherIconType.PARTLY_CLOUDY;
		} else if ("Mostly Cloudy".equals(type)) {
			return WeatherIconType.MOSTLY_CLOUDY;
		} else if ("Overcast".equals(type)) {
			return WeatherIconType.OVERCAST;
		} else {
			return WeatherIconType.SUNNY;
		}
	}

	public int getCount() {
		return count;
	}
	
}
