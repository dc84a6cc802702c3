package net.pribeno.endeavour60.tasks;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents a task schedule
 */
public class TaskSchedule implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(EndeavourCallable.class.getName());

	/**
	 * Groups are count, unit word, optional " - " delimiter, then the rest as a server list. "15
	 * minutes - a, b" gives 15, "minutes", " - ", "a, b"; "15m" leaves groups 3 and 4 empty.
	 */
	public static final Pattern PATTERN_INTERVAL = Pattern.compile("(\\d+)\\s?(\\w+)(\\s-\\s)?(.*)");
	public static final String PREFIX_CRON = "cron:";
	
	/**
	 * Create a task schedule with a fixed time
	 */
	public static TaskSchedule create(int time, TimeUnit timeUnit, Collection<String> servers) {
		return new TaskSchedule().time(time).timeUnit(timeUnit).servers(servers);
	}
	
	/**
	 * Create a task schedule from a specification
	 * 
	 * @param specification
	 * @return null if specification is empty, a disabled schedule if the specification is "disabled", or an interval
	 */
	public static TaskSchedule fromString(String specification) {
		if(EndeavourStrings.isEmpty(specification)) {
			return null;
		}
		String spec = specification.trim();
		if("disabled".equalsIgnoreCase(spec)) {
			// A disabled schedule still gets a 1 hour interval, so toString and getTimeUnit keep
			// working on it.
			return new TaskSchedule().time(1).timeUnit(TimeUnit.HOURS).enabled(false);
		}
		if(EndeavourStrings.startsWithIgnoreCase(spec, PREFIX_CRON)) {
			// The delimiter must be exactly space-dash-space, so a lone dash inside the cron
			// expression stays part of the pattern.
			int serversDelim = spec.indexOf(" - ");
			
			// Split on server delimiter
			Collection<String> servers = null;
			if(serversDelim > -1) {
				// The offset of 3 skips the whole " - " delimiter. The list is taken before spec
				// is cut back to the cron part.
				servers = parseServerList(spec.substring(serversDelim+3));
				spec = spec.substring(0, serversDelim);
			}
			// The prefix is matched ignoring case but is removed by its length, so "CRON:0 * * *
			// *" yields "0 * * * *".
			return new TaskSchedule().cronPattern(spec.substring(PREFIX_CRON.length())).servers(servers);
		}
		
		// Check pattern
		Matcher matcher = PATTERN_INTERVAL.matcher(spec);
		if(!matcher.matches()) {
			throw new IllegalArgumentException(String.format("Invalid task schedule format: %s", spec));
		}
		// Group 1 is digits only, so parsing can fail only on overflow past int range, which
		// throws NumberFormatException.
		int time = Integer.parseInt(Objects.requireNonNull(matcher.group(1)), 10);
		String unitText = matcher.group(2);
		// Only the first letter of the unit word counts, so "m", "min" and "minutes" all mean
		// minutes, and "months" also maps to minutes.
		char unitChar = EndeavourStrings.isEmpty(unitText) ? 'h' : unitText.charAt(0);
		TimeUnit timeUnit;
		switch(unitChar) {
		case 'd':
			timeUnit = TimeUnit.DAYS;
			break;
		case 'h':
			timeUnit = TimeUnit.HOURS;
			break;
		case 'm':
			timeUnit = TimeUnit.MINUTES;
			break;
		case 's':
			timeUnit = TimeUnit.SECONDS;
			break;
		default:
			throw new IllegalArgumentException(String.format("Invalid time unit: %s", spec));
		}
		Collection<String> servers = parseServerList(matcher.group(4));
		return new TaskSchedule().time(time).timeUnit(timeUnit).servers(servers);
	}
	
	/**
	 * Creates a task schedule from a reference
	 * 
	 * @param key
	 * @return null if the reference could not be retrieved or is empty
	 */
	public static TaskSchedule fromReference(ReferenceKeys key) {
		if(key == null) {
			return null;
		}
		String spec;
		try {
			// A reference with no text becomes "", which fromString turns into null. The caller
			// then falls back to the annotation defaults.
			spec = key.text().orElse("");
		} catch(Exception e) {
			// A failing lookup is logged and treated like an empty reference rather than stopping
			// the scheduling.
			spec = null;
			if(log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		return fromString(spec);
	}
	
	/**
	 * Create a task schedule from an annotation
	 * 
	 * @param schedule
	 * @return a Task schedule, or null if the input annotation is null
	 */
	public static TaskSchedule fromAnnotation(@Nullable Schedule schedule) {
		if(schedule == null) {
			return null;
		}
		TaskSchedule interval = fromReference(schedule.reference());
		if(interval == null) {
			// The annotation's enabled flag is applied only on this fallback path. A schedule read
			// from the reference ignores it and can only be turned off by the text "disabled".
			return create(schedule.defaultTime(), schedule.defaultTimeUnit(), null).enabled(schedule.enabled());
		} else {
			return interval;
		}
	}
	
	/**
	 * Schedule an {@link EndeavourRunnable} using its {@link Schedule} annotation
	 * 
	 * @param task
	 * @return the result of scheduling the task, or {@code null} if the task was not
	 *         scheduled
	 * @throws IllegalStateException
	 *             if no {@link Schedule} annotation was present
	 */
	public static Object schedule(EndeavourRunnable task) {
		@Nullable Schedule schedule;
		try {
			schedule = task.getClass().getAnnotation(Schedule.class);
		} catch(Exception e) {
			schedule = null;
		}
		
		if(schedule == null) {
			throw new IllegalStateException(String.format("No schedule found for %s", task.getClass().getName()));
		}
		
		String scheduleName = task.getClass().getName();
		TaskSchedule interval = fromAnnotation(schedule).scheduleName(scheduleName);
		String serverName = RuntimeEnvironment.current().getServerName();
		
		// Check whether we should schedule it, per the annotation settings
		if(!interval.isEnabled()) {
			EndeavourUtil.logMessage(Level.WARNING, String.format("Not scheduling %s as it has been disabled.", scheduleName));
			return null;
		}
		Collection<String> allowedServers = interval.getServers();
		// A null or empty server list means no restriction. Names are compared after servers()
		// canonicalises the list, but serverName is used as returned.
		if(allowedServers != null && !allowedServers.isEmpty() && !allowedServers.contains(serverName)) {
			EndeavourUtil.logMessage(Level.WARNING, String.format("Not scheduling %s on server %s as it is not on the allowed server list.", scheduleName, serverName));
			return null;
		}
		
		EndeavourUtil.logMessage(Level.WARNING, String.format("Scheduling %s for %s at %s.", scheduleName, schedule.toString(), interval.toString()));
		String cronPattern = interval.cronPattern;
		if(EndeavourStrings.isNotEmpty(cronPattern)) {
			return SchedulerBean.get().scheduleWithCronPattern(task, cronPattern);
		} else {
			// An initial delay of 0 makes the first run start at once.
			return SchedulerBean.get().scheduleWithFixedDelay(task, 0, interval.getTime(), interval.getTimeUnit());
		}
	}
	
	/**
	 * API paths are keyed case-insensitively, so "/App" and "/app" share one set of scheduled
	 * classes.
	 */
	private static Map<@NonNull String, Map<String, Object>> paths = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	
	/**
	 * Schedule an {@link EndeavourRunnable} using its {@link Schedule} annotation,
	 * only if a task of the same class has not already been scheduled for its API path
	 * 
	 * @param runnable
	 * @return the result of scheduling the task, or {@code null} if the task was not
	 *         scheduled
	 * @throws IllegalStateException
	 *             if the task has no API path or no {@link Schedule} annotation was present
	 */
	public static synchronized Object scheduleAppSingleton(EndeavourRunnable runnable) {
		String apiPath = runnable.getApiPath();
		if(apiPath == null || apiPath.isEmpty()) {
			throw new IllegalStateException("Cannot spawn an app singleton task without an API path");
		} else {
			// The method itself is synchronized, so the inner synchronized map only matters for
			// code that reaches it by some other route.
			Map<String, Object> scheduled = paths.computeIfAbsent(apiPath, key -> Collections.synchronizedMap(new HashMap<>()));
			Objects.requireNonNull(scheduled);
			String className = runnable.getClass().getName();
			// When schedule returns null (disabled or wrong server), computeIfAbsent stores
			// nothing, so a later call tries again. An exception from schedule leaves the entry
			// absent as well.
			return scheduled.computeIfAbsent(className, key -> schedule(runnable));
		}
	}

	private TimeUnit timeUnit;
	private int time;
	private Collection<String> servers;
	private boolean enabled = true;
	private String cronPattern;
	private String scheduleName;
	
	private TaskSchedule() {
		
	}
	
	/**
	 * @return the timeUnit
	 */
	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	/**
	 * @param timeUnit the timeUnit to set
	 */
	public TaskSchedule timeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
		return this;
	}

	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public TaskSchedule time(int time) {
		this.time = time;
		return this;
	}

	/**
	 * @param servers the servers to set
	 */
	public TaskSchedule servers(Collection<String> servers) {
		if(servers == null) {
			this.servers = null;
		} else {
			// Names are canonicalised and deduplicated into a HashSet, so server order is lost and
			// contains checks are quick.
			this.servers = servers.stream()
				.map(EndeavourUtil::getCanonicalName)
				.collect(Collectors.toCollection(HashSet::new))
				;
		}
		return this;
	}

	/**
	 * @return the servers
	 */
	public Collection<String> getServers() {
		return servers;
	}

	public TaskSchedule cronPattern(@Nullable String pattern) {
		this.cronPattern = pattern;
		return this;
	}
	
	/**
	 * @return the pattern
	 */
	public @Nullable String getCronPattern() {
		return this.cronPattern;
	}

	@Override
	public String toString() {
		@Nullable String cronPattern = this.cronPattern;
		if(EndeavourStrings.isNotEmpty(cronPattern)) {
			return String.format("%s%s", PREFIX_CRON, cronPattern);
		} else {
			// Interval schedules are shown as count and lower-case unit, for example "15 minutes".
			// A schedule with neither cron pattern nor time unit would throw here.
			return String.format("%s %s", getTime(), getTimeUnit().name().toLowerCase(EndeavourUtil.getLocale()));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TaskSchedule enabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public TaskSchedule scheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
		return this;
	}
	
	private static Collection<String> parseServerList(String serverList) {
		// Empty items from stray commas are dropped, and a null or empty list yields null, meaning
		// any server.
		if(EndeavourStrings.isNotEmpty(serverList)) {
			return Arrays.stream(EndeavourStrings.split(serverList, ','))
					.map(String::trim)
					.filter(EndeavourStrings::isNotEmpty)
					.collect(Collectors.toList())
					;
		} else {
			return null;
		}
	}
}
