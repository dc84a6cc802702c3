package net.pribeno.endeavour60.weather;

/**
 * Represents the to-be-shown weather icon type
 */
public enum WeatherIconType {

	/**
	 * Values are listed with the precipitation types first, then clear through overcast.
	 */
	THUNDERSTORM,
	
	SNOW,
	
	RAIN,
	
	SUNNY,
	
	MOSTLY_SUNNY,
	
	PARTLY_CLOUDY,
	
	MOSTLY_CLOUDY,
	
	OVERCAST;
	
}
