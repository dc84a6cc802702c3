package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Produces;

import org.apache.tika.Tika;

/**
 * Produces the Tika facade that resources inject to detect the media type of files.
 */
@ApplicationScoped
public class TikaBean {
	/**
	 * One Tika instance serves every injection; the producer always returns it.
	 */
	private static final Tika TIKA = new Tika();

	@Produces
	public Tika getTika() {
		return TIKA;
	}
}
