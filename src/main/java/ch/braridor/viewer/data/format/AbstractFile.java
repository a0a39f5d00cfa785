package ch.braridor.viewer.data.format;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

/**
 * An AbstractFile is an file from a particular origin, local or from the web.
 */
public class AbstractFile implements Serializable, Comparable<AbstractFile> {
	private static final long serialVersionUID = -1575058879940792874L;
	public static final String SEPARATOR = "/";
	public static final String GZIP_EXTENSION = "gz";
	public static final String XML_EXTENSION = "xml";

	/**
	 * URL of the file.
	 */
	private final URL url;

	/**
	 * If true, the file is streamed.
	 */
	private boolean isStreaming;

	/**
	 * Creates a new file using the given path. If createFile is true, then the file is created if not existing.
	 */
	public AbstractFile(String path, boolean createFile) throws MalformedURLException, URISyntaxException {
		// A path that exists locally, or one to be created, becomes a file: URL. Anything else
		// must parse as a URL, or MalformedURLException is thrown.
		File file = new File(path);
		// if file local or if new file
		if (file.exists() || createFile) {
			url = file.toURI().toURL();
		} else {
			url = new URL(path);
		}
	}

	@Override
	public int compareTo(AbstractFile o) {
		// Ordering follows the full URL text, so every file: URL sorts before any http: URL.
		return url.toExternalForm().compareTo(o.getUrl().toExternalForm());
	}

	/**
	 * Returns an input stream taking into account the file type.
	 */
	public InputStream getInputStream() throws IOException {
		InputStream inStream = null;

		// The test is on the URL file part, query included. A name ending in "gz" without a dot is
		// also decompressed.
		if (getUrl().getFile().endsWith(AbstractFile.GZIP_EXTENSION)) {
			inStream = new GZIPInputStream(getUrl().openStream());
		} else {
			inStream = getUrl().openStream();
		}

		return inStream;
	}

	/**
	 * Returns a buffer reader taking into account the file type.
	 */
	public BufferedReader getNewBufferReader() throws IOException {
		return new BufferedReader(new InputStreamReader(getInputStream()));
	}

	/**
	 * Returns true if the file is local.
	 */
	public boolean isLocal() {
		File file = new File(getPath());
		if (file.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * Tests the existence of the file.
	 */
	public boolean urlExists() throws IOException {
		// This flag is static and applies to every HttpURLConnection in the process. With
		// redirects off, a 3xx reply counts as not existing.
		HttpURLConnection.setFollowRedirects(false);

		URLConnection connection = url.openConnection();
		if (!(connection instanceof HttpURLConnection)) {
			try {
				connection.getInputStream().close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		HttpURLConnection con =
				(HttpURLConnection) connection;
		con.setRequestMethod("HEAD");

		int response = con.getResponseCode();

		con.disconnect();

		if (response == HttpURLConnection.HTTP_OK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if the file exists (either as local or web URL).
	 */
	public boolean fileExists() throws IOException {
		// isLocal runs first, so local files never reach the HTTP HEAD request in urlExists.
		if (isLocal() || urlExists())
			return true;

		return false;
	}

	/**
	 * Returns the first value of a given key value pair.
	 */
	public String getFirstValue(String key) {
		// Only the query part is split on "&". For "/q?a=1&b=2", key "a" yields "1" and key "b"
		// yields "2".
		String query = getUrl().getQuery();
		if (query == null) {
			return null;
		}
		String[] tokens = query.split("&");
		for (String token : tokens) {
			String[] temp = token.split("=");
			if (key.equals(temp[0])) {
				return temp.length > 1 ? temp[1] : null;
			}
		}

		return null;
	}

	/**
	 * Returns the file name.
	 */
	public String getName() {
		// String.split drops trailing empty tokens, so "/a/b/" gives "b".
		String[] tokens = getPath().split("/");
		return tokens[tokens.length - 1];
	}

	/**
	 * Returns the file path.
	 */
	public String getPath() {
		return getUrl().getPath();
	}

	/**
	 * Returns the file URL.
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * Returns streaming state of the file.
	 */
	public boolean isStreaming() {
		return isStreaming;
	}

	/**
	 * Sets the streaming state of the file.
	 */
	public void setStreaming(boolean isStreaming) {
		this.isStreaming = isStreaming;
	}

}
