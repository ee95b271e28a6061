/*
 * Apache HTTP request that sends the DELETE method and, being entity-enclosing, can carry a body.
 */
package app.scanner;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public HttpDeleteWithBody(final String uri) {
		super();
		setURI(URI.create(uri));
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}
}
