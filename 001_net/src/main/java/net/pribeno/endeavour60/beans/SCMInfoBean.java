/*
 * Reads the build's source-control properties once, in the constructor, and exposes them through
 * getters. It groups them into the top-level branch and tag facts, the last commit (CommitInfo)
 * and the build (BuildInfo). All three read from the same Properties object. The bean is
 * application scoped, so the resource is normally loaded once; get() builds and loads a fresh
 * instance only when no container bean resolves.
 */
package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import lombok.Getter;

import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Source-control facts of the build, read from /resources/scm.properties (the git.* properties
 * written at build time, as VersionBean reads them). Missing properties read as null.
 */
@ApplicationScoped
@Named("scmInfo")
@Getter
public class SCMInfoBean {
	private static final String RESOURCE = "/resources/scm.properties"; //$NON-NLS-1$

	private final String branch;
	private final String closestTag;
	private final String closestTagCommitCount;
	private final CommitInfo commitInfo;
	private final BuildInfo buildInfo;

	public SCMInfoBean() {
		final Properties props = new Properties();
		// A missing resource gives a null stream, and then every property stays unset and each
		// getter returns null.
		try (InputStream is = SCMInfoBean.class.getResourceAsStream(RESOURCE)) {
			if (is != null) {
				props.load(is);
			}
		} catch (IOException e) {
			// A read failure aborts construction as an unchecked exception, so the bean cannot be
			// created at all.
			throw new UncheckedIOException(e);
		}
		this.branch = props.getProperty("git.branch"); //$NON-NLS-1$
		this.closestTag = props.getProperty("git.closest.tag.name"); //$NON-NLS-1$
		this.closestTagCommitCount = props.getProperty("git.closest.tag.commit.count"); //$NON-NLS-1$
		// The nested holders take the already loaded Properties, so the resource is read only once
		// for all three groups.
		this.commitInfo = new CommitInfo(props);
		this.buildInfo = new BuildInfo(props);
	}

	public static SCMInfoBean get() {
		return EndeavourUtil.resolveBean(SCMInfoBean.class).orElseGet(SCMInfoBean::new);
	}

	/** The last commit of the build. */
	@Getter
	public static class CommitInfo {
		private final String id;
		private final String time;
		private final String user;
		private final String message;

		/**
		 * Package-private, so only the enclosing bean builds it.
		 */
		CommitInfo(final Properties props) {
			this.id = props.getProperty("git.commit.id"); //$NON-NLS-1$
			this.time = props.getProperty("git.commit.time"); //$NON-NLS-1$
			this.user = props.getProperty("git.commit.user.name"); //$NON-NLS-1$
			this.message = props.getProperty("git.commit.message.short"); //$NON-NLS-1$
		}
	}

	/** The build itself. */
	@Getter
	public static class BuildInfo {
		private final String version;
		private final String time;
		private final String user;
		private final String host;

		/**
		 * Package-private, so only the enclosing bean builds it.
		 */
		BuildInfo(final Properties props) {
			this.version = props.getProperty("git.build.version"); //$NON-NLS-1$
			this.time = props.getProperty("git.build.time"); //$NON-NLS-1$
			this.user = props.getProperty("git.build.user.name"); //$NON-NLS-1$
			this.host = props.getProperty("git.build.host"); //$NON-NLS-1$
		}
	}
}
