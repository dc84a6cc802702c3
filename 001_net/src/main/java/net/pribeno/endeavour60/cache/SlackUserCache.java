/*
 * Maps Slack user ids to display names, and maps employee common names and email addresses to
 * Slack user ids. The constructor builds three caches from one shared spec, and each cache is
 * paired with a loader. Each loader reads the employee repository first and, for names and emails,
 * calls the Slack Web API when the employee record lacks the value. The public getters only read
 * the caches, and clearCache empties all three together.
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.services.resources.slack.SlackAPI;
import net.pribeno.endeavour60.services.resources.slack.SlackAPICall;
import net.pribeno.endeavour60.services.resources.slack.SlackUserInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * Cache of Slack userIds and Names
 */
@ApplicationScoped
@Named(SlackUserCache.BEAN_NAME)
public class SlackUserCache implements Serializable, DataCache {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "SlackUser";
	
	/**
	 * Keyed by Slack user id and filled through loadUserName; commonNameMap and emailMap go the
	 * other way, from a name or email to a Slack id.
	 */
	private final Map<String, String> userMap;
	private final Map<String, String> commonNameMap;
	private final Map<String, String> emailMap;

	public SlackUserCache() {
		// All three caches share this spec; without a configured value each holds at most 1000
		// entries, expiring 24 hours after they are written.
		String cacheSpec = RefKeys.SlackUserInfoCacheSpec.text().orElse("maximumSize=1000,expireAfterWrite=24h");
		userMap = Caches.createCache(cacheSpec, this::loadUserName);
		commonNameMap = Caches.createCache(cacheSpec, this::loadSlackIdByName);
		emailMap = Caches.createCache(cacheSpec, this::loadSlackIdByEmail);
	}

	/**
	 * Falls back to a fresh instance when no CDI bean resolves, and that instance holds its own
	 * empty caches, separate from the bean's.
	 */
	public static SlackUserCache get() {
		return EndeavourUtil.resolveBean(SlackUserCache.class)
				.orElseGet(SlackUserCache::new);
	}

	/**
	 * Prefers the employee record's Notes name and asks Slack only when there is no employee
	 * record or the name is empty; a Slack IOException yields null rather than propagating.
	 */
	private @Nullable String loadUserName(final String slackId) {
		EmployeeCache.EmployeeEntry.Repository employeeRepo = EndeavourUtil.resolveBean(EmployeeCache.EmployeeEntry.Repository.class).get();
		Optional<EmployeeCache.EmployeeEntry> entry = employeeRepo.findBySlackId(ViewQuery.query().key(slackId, true));
		if (entry.isPresent()) {
			String userName = entry.get().getNotesName();
			if(EndeavourStrings.isEmpty(userName)) {
				try {
					userName = getNameFromSlack(slackId);
				} catch (IOException e) {
					// An IOException from Slack gives null even though an employee record exists.
					return null;
				}
			}
			return userName;
		} else {
			// slackId not found in utEmployees, check Slack
			try {
				return getNameFromSlack(slackId);
			} catch (IOException e) {
				return null;
			}
		}

	}
	
	private String getNameFromSlack(final String slackId) throws IOException{
		// Calls the Slack user-info method with the id as the "user" parameter; requireNonNull
		// makes an unparseable response fail with a NullPointerException instead of returning
		// null.
		final SlackUserInfo userInfo = SlackAPICall.create(SlackAPI.userInfo)
				.addParameter("user", slackId)
				.invoke(is -> Objects.requireNonNull(EndeavourJson.fromJson(is, SlackUserInfo.class)), SlackUserInfo.class);
		return userInfo.getUser().getReal_name();		
	}
	
	/**
	 * Uses only the employee repository, never Slack, so an unknown common name gives null.
	 */
	private @Nullable String loadSlackIdByName(final String commonName) {
		EmployeeCache.EmployeeEntry.Repository employeeRepo = EndeavourUtil.resolveBean(EmployeeCache.EmployeeEntry.Repository.class).get();
		return employeeRepo.findByCommonName(ViewQuery.query().key(commonName, true))
				.map(EmployeeCache.EmployeeEntry::getSlackUserId)
				.orElse(null);
	}
	
	private @Nullable String loadSlackIdByEmail(final String email) {
		EmployeeCache.EmployeeEntry.Repository employeeRepo = EndeavourUtil.resolveBean(EmployeeCache.EmployeeEntry.Repository.class).get();
		// Slack is queried by email only when an employee with that email exists but has no stored
		// Slack id; an email with no employee record gives null without a Slack call.
		return employeeRepo.findByEmail(ViewQuery.query().key(email, true))
				.map(entry -> {
					String slackId = entry.getSlackUserId();
					if(EndeavourStrings.isEmpty(slackId)) {
						final SlackUserInfo userInfo = SlackAPICall.create(SlackAPI.usersByEmail)
								.addParameter("email", email)
								.invoke(is -> Objects.requireNonNull(EndeavourJson.fromJson(is, SlackUserInfo.class)), SlackUserInfo.class);
						return userInfo.getUser().getId();
					} else {
						return slackId;
					}
				}).orElse(null);
	}
	
	/**
	 * Each getter returns whatever the matching loader produced, which can be null, for example
	 * when Slack fails.
	 */
	public String getUserName(final String slackId) {
		return userMap.get(slackId);
	}
	
	public String getSlackIdByCommonName(final String commonName) {
		return commonNameMap.get(commonName);
	}
	
	public String getSlackIdByEmail(final String email) {
		return emailMap.get(email);
	}

	@Override
	public void clearCache() {
		userMap.clear();
		commonNameMap.clear();
		emailMap.clear();
	}

	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}
}
