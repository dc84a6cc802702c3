/*
 * Names the two HTTP methods SlackAPICall.invoke can send: GET and POST.
 */
package net.pribeno.endeavour60.services.resources.slack;

public enum SlackAPIMethod {

	Get, Post

}
