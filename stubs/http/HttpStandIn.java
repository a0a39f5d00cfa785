/*
 * Stand-in for the web servers the viewer reaches over HTTP (none of them is reachable here):
 *  1. the public page the network check (Utils.testURL) fetches,
 *  2. the BioMart web service of the Ensembl archives (<archive url>/biomart/martservice),
 *     answered from the gene tables of the local database stand-in (stubs/db),
 *  3. the data server behind descriptor files (CyclixURLLoader): binary wiggle data of a track,
 *     and ZIP archives of several tracks for a chromosome range (WiggleBinaryMerger).
 * It listens on 127.0.0.1 only and is meant as the program's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, or Preferences > Proxies), so requests arrive
 * with absolute URIs; plain relative paths are accepted too. Nothing is ever forwarded.
 *
 * Start:  java -cp <mysql-connector-java-5.1.47.jar> HttpStandIn.java [port] [data directory]
 *   port: argument, else env HTTP_PORT, else 8089.  data directory: argument, else env HTTP_DATA,
 *   else stubs/http/data.  Database: env DB_HOST (127.0.0.1), DB_PORT (3306), user anonymous.
 *
 * Routing (on the request's path and query; the host only picks the BioMart release):
 *  - path / or /index.html: 200 with a small HTML page (network check).
 *  - path /biomart/martservice: BioMart. The archive host gives the release: may2009 -> 52,
 *    nov2010 -> 60, jan2013 -> 70 (as RemoteDataSourceAccess configures them); any other host uses
 *    the newest ensembl_mart_<v> in the database. The mart is database ensembl_mart_<v>, each
 *    dataset <species>_gene_ensembl is its table <dataset>__transcript__main (one row per
 *    transcript; gene rows are the distinct values asked for).
 *      ?type=registry                  XML, one MartURLLocation (name, displayName, database)
 *      ?type=datasets&mart=ensembl     TSV: TableSet, dataset, display name, visible
 *      ?type=attributes&dataset=D      TSV: name, display name, description, page, format, table, column
 *      ?type=filters&dataset=D         TSV: name, display name, [choices], description, page, type, operation
 *      ?query=<Query XML>              TSV rows of the asked attributes in order; count="1": one integer
 *  - any path whose query holds extension= and category=: descriptor data.
 *      The query keys other than action, extension, category, chromosome, from, to are the
 *      descriptor's categories, in query order. A track's data file is
 *      <data directory>/<value of each category joined by "_">.wig
 *      (e.g. ...?action=get&cell=HeLa&mark=H3K4me3&extension=bin&category=SCORE reads
 *      HeLa_H3K4me3.wig). The .wig holds an optional "track" line and bedGraph lines
 *      "chrom start end score" (a leading "chr" is dropped, ids of at most 4 characters).
 *      Without chromosome/from/to: the track's binary wiggle format 1 file (int magic 1, 508-byte
 *      header holding the track line, 16-byte records: 4-byte chromosome id, from, to, score;
 *      little-endian) with its header only: a streamed track gets its records range by range.
 *      With &chromosome=C&from=F&to=T: the values of several tracks are joined by "," per key
 *      (cell=HeLa,K562&mark=H3K4me3,H3K4me3); the reply is a ZIP with one STORED entry per track,
 *      in order, each a complete binary wiggle file of that track's records on C overlapping F..T
 *      (its size is in the entry header).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HttpStandIn {

	/** Archive hosts of RemoteDataSourceAccess and their BioMart release. */
	static final Map<String, String> ARCHIVES = Map.of(
			"may2009.archive.ensembl.org", "52",
			"nov2010.archive.ensembl.org", "60",
			"jan2013.archive.ensembl.org", "70");

	static final String MART = "ensembl";
	static final String TABLE_SUFFIX = "__transcript__main";

	/** name, display name, description, column of <dataset>__transcript__main */
	static final String[][] ATTRIBUTES = {
			{ "ensembl_gene_id", "Ensembl Gene ID", "Ensembl stable ID of the gene", "stable_id_1023" },
			{ "external_gene_id", "Associated Gene Name", "Name of the gene", "display_label_1074" },
			{ "chromosome_name", "Chromosome Name", "Chromosome of the gene", "name_1059" },
			{ "start_position", "Gene Start (bp)", "Start of the gene", "seq_region_start_1020" },
			{ "end_position", "Gene End (bp)", "End of the gene", "seq_region_end_1020" },
			{ "strand", "Strand", "Strand of the gene (1 or -1)", "seq_region_strand_1020" },
			{ "gene_biotype", "Gene Biotype", "Biotype of the gene", "biotype_1020" },
			{ "description", "Description", "Description of the gene", "description_1020" } };

	/** name, display name, description, type, SQL operator, column */
	static final String[][] FILTERS = {
			{ "chromosome_name", "Chromosome name", "Genes on this chromosome", "list", "=", "name_1059" },
			{ "start", "Gene Start (bp)", "Genes ending at or after this position", "text", ">=", "seq_region_end_1020" },
			{ "end", "Gene End (bp)", "Genes starting at or before this position", "text", "<=", "seq_region_start_1020" },
			{ "strand", "Strand", "Genes on this strand", "list", "=", "seq_region_strand_1020" },
			{ "biotype", "Type", "Genes of this biotype", "list", "=", "biotype_1020" } };

	static final List<String> RESERVED = List.of("action", "extension", "category", "chromosome", "from", "to");

	static Path dataDir;
	static String jdbcUrl;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : env("HTTP_PORT", "8089"));
		dataDir = Paths.get(args.length > 1 ? args[1] : env("HTTP_DATA", "stubs/http/data"));
		jdbcUrl = "jdbc:mysql://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "3306")
				+ "/?useSSL=false&characterEncoding=UTF-8";

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", HttpStandIn::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("HTTP stand-in on 127.0.0.1:" + port + ", data " + dataDir.toAbsolutePath() + ", database " + jdbcUrl);
	}

	static String env(String name, String fallback) {
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	// ---------------------------------------------------------------- HTTP

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(int status, String text) {
			return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static final class BadRequest extends Exception {
		BadRequest(String message) {
			super(message);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null) {
				host = host.replaceFirst(":\\d+$", "");
			}
		}
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		Reply reply;
		try {
			Map<String, String> params = parseQuery(uri.getRawQuery());
			if (path.equals("/biomart/martservice")) {
				reply = mart(host, params);
			} else if (params.containsKey("extension") && params.containsKey("category")) {
				reply = data(params);
			} else if (path.equals("/") || path.equals("/index.html")) {
				reply = new Reply(200, "text/html; charset=UTF-8",
						"<html><head><title>Stand-in</title></head><body><p>Connection works.</p></body></html>\n"
								.getBytes(StandardCharsets.UTF_8));
			} else {
				reply = Reply.text(404, "Not served by the stand-in: " + uri + "\n");
			}
		} catch (BadRequest e) {
			reply = Reply.text(400, e.getMessage() + "\n");
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(500, e + "\n");
		}
		System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + reply.status + " (" + reply.body.length + " bytes)");

		exchange.getResponseHeaders().set("Content-Type", reply.type);
		if (exchange.getRequestMethod().equals("HEAD") || reply.body.length == 0) {
			exchange.sendResponseHeaders(reply.status, -1);
		} else {
			exchange.sendResponseHeaders(reply.status, reply.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		}
		exchange.close();
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new LinkedHashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (!pair.isEmpty()) {
					int equal = pair.indexOf('=');
					String key = equal < 0 ? pair : pair.substring(0, equal);
					String value = equal < 0 ? "" : pair.substring(equal + 1);
					params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	// ---------------------------------------------------------------- BioMart

	static Reply mart(String host, Map<String, String> params) throws Exception {
		try (Connection connection = DriverManager.getConnection(jdbcUrl, "anonymous", "")) {
			String schema = schemaFor(connection, host);
			if (params.containsKey("query")) {
				return query(connection, schema, params.get("query"));
			}
			String type = params.get("type");
			if ("registry".equals(type)) {
				return registry(schema);
			} else if ("datasets".equals(type)) {
				if (!MART.equals(params.get("mart"))) {
					throw new BadRequest("Unknown mart: " + params.get("mart"));
				}
				StringBuilder out = new StringBuilder("\n");
				for (String dataset : datasets(connection, schema)) {
					String species = dataset.substring(0, dataset.indexOf('_'));
					out.append("TableSet\t").append(dataset).append('\t').append(species).append(" genes (")
							.append(schema).append(")\t1\n");
				}
				return Reply.text(200, out.toString());
			} else if ("attributes".equals(type)) {
				String table = table(connection, schema, params.get("dataset"));
				List<String> columns = columns(connection, schema, table);
				StringBuilder out = new StringBuilder();
				for (String[] attribute : ATTRIBUTES) {
					if (columns.contains(attribute[3])) {
						out.append(attribute[0]).append('\t').append(attribute[1]).append('\t').append(attribute[2])
								.append("\tfeature_page\thtml,txt,csv,tsv,xls\t").append(table).append('\t')
								.append(attribute[3]).append('\n');
					}
				}
				return Reply.text(200, out.toString());
			} else if ("filters".equals(type)) {
				String table = table(connection, schema, params.get("dataset"));
				List<String> columns = columns(connection, schema, table);
				StringBuilder out = new StringBuilder();
				for (String[] filter : FILTERS) {
					if (columns.contains(filter[5])) {
						List<String> choices = new ArrayList<>();
						if (filter[3].equals("list")) {
							String sql = "SELECT DISTINCT " + filter[5] + " FROM `" + schema + "`.`" + table + "` WHERE "
									+ filter[5] + " IS NOT NULL ORDER BY " + filter[5];
							try (PreparedStatement statement = connection.prepareStatement(sql);
									ResultSet rows = statement.executeQuery()) {
								while (rows.next()) {
									choices.add(rows.getString(1));
								}
							}
						}
						out.append(filter[0]).append('\t').append(filter[1]).append("\t[").append(String.join(",", choices))
								.append("]\t").append(filter[2]).append("\tfilters\t").append(filter[3]).append('\t')
								.append(filter[4]).append('\n');
					}
				}
				return Reply.text(200, out.toString());
			}
			throw new BadRequest("Unknown martservice request");
		}
	}

	/** The database of the release the archive host stands for; the newest one for other hosts. */
	static String schemaFor(Connection connection, String host) throws Exception {
		String version = host == null ? null : ARCHIVES.get(host.toLowerCase());
		String best = null;
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT schema_name FROM information_schema.schemata WHERE schema_name LIKE 'ensembl\\_mart\\_%'");
				ResultSet rows = statement.executeQuery()) {
			while (rows.next()) {
				String name = rows.getString(1);
				String number = name.substring("ensembl_mart_".length());
				if (!number.matches("\\d+")) {
					continue;
				}
				if (number.equals(version)) {
					return name;
				}
				if (version == null && (best == null || Integer.parseInt(number) > Integer.parseInt(best.substring(13)))) {
					best = name;
				}
			}
		}
		if (best == null) {
			throw new BadRequest("No mart database for host " + host);
		}
		return best;
	}

	static Reply registry(String schema) {
		String version = schema.substring("ensembl_mart_".length());
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MartRegistry>\n"
				+ "  <MartURLLocation database=\"" + schema + "\" default=\"1\" displayName=\"ENSEMBL GENES " + version
				+ "\" host=\"127.0.0.1\" includeDatasets=\"\" martUser=\"\" name=\"" + MART
				+ "\" path=\"/biomart/martservice\" port=\"80\" serverVirtualSchema=\"default\" visible=\"1\" />\n"
				+ "</MartRegistry>\n";
		return new Reply(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static List<String> datasets(Connection connection, String schema) throws SQLException {
		List<String> datasets = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT table_name FROM information_schema.tables WHERE table_schema = ? AND table_name LIKE ? ORDER BY table_name")) {
			statement.setString(1, schema);
			statement.setString(2, "%\\_gene\\_ensembl" + TABLE_SUFFIX.replace("_", "\\_"));
			try (ResultSet rows = statement.executeQuery()) {
				while (rows.next()) {
					String table = rows.getString(1);
					datasets.add(table.substring(0, table.length() - TABLE_SUFFIX.length()));
				}
			}
		}
		return datasets;
	}

	/** The table of a dataset that the database holds; anything else is refused. */
	static String table(Connection connection, String schema, String dataset) throws Exception {
		if (dataset == null || !datasets(connection, schema).contains(dataset)) {
			throw new BadRequest("Dataset " + dataset + " NOT FOUND");
		}
		return dataset + TABLE_SUFFIX;
	}

	static List<String> columns(Connection connection, String schema, String table) throws SQLException {
		List<String> columns = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT column_name FROM information_schema.columns WHERE table_schema = ? AND table_name = ?")) {
			statement.setString(1, schema);
			statement.setString(2, table);
			try (ResultSet rows = statement.executeQuery()) {
				while (rows.next()) {
					columns.add(rows.getString(1).toLowerCase());
				}
			}
		}
		return columns;
	}

	static String[] find(String[][] rows, String name) {
		for (String[] row : rows) {
			if (row[0].equals(name)) {
				return row;
			}
		}
		return null;
	}

	static Reply query(Connection connection, String schema, String xml) throws Exception {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new BadRequest("Query ERROR: " + e.getMessage());
		}
		Element root = document.getDocumentElement();
		boolean count = "1".equals(root.getAttribute("count"));
		NodeList datasetNodes = root.getElementsByTagName("Dataset");
		if (datasetNodes.getLength() != 1) {
			throw new BadRequest("Query ERROR: one Dataset expected");
		}
		Element dataset = (Element) datasetNodes.item(0);
		String table = table(connection, schema, dataset.getAttribute("name"));
		List<String> columns = columns(connection, schema, table);

		List<String> selected = new ArrayList<>();
		NodeList attributes = dataset.getElementsByTagName("Attribute");
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = ((Element) attributes.item(i)).getAttribute("name");
			String[] attribute = find(ATTRIBUTES, name);
			if (attribute == null || !columns.contains(attribute[3])) {
				throw new BadRequest("Query ERROR: attribute " + name + " NOT FOUND");
			}
			selected.add(attribute[3]);
		}
		if (selected.isEmpty()) {
			throw new BadRequest("Query ERROR: no attribute");
		}

		List<String> conditions = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		NodeList filters = dataset.getElementsByTagName("Filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element element = (Element) filters.item(i);
			String name = element.getAttribute("name");
			String value = element.getAttribute("value");
			String[] filter = find(FILTERS, name);
			if (filter == null || !columns.contains(filter[5])) {
				throw new BadRequest("Query ERROR: filter " + name + " NOT FOUND");
			}
			conditions.add(filter[5] + " " + filter[4] + " ?");
			if (filter[3].equals("text")) {
				try {
					values.add(Integer.parseInt(value.trim()));
				} catch (NumberFormatException e) {
					throw new BadRequest("Query ERROR: filter " + name + " needs a number, not '" + value + "'");
				}
			} else {
				values.add(value);
			}
		}

		String select = "SELECT DISTINCT " + String.join(", ", selected) + " FROM `" + schema + "`.`" + table + "`"
				+ (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions));
		String sql = count ? "SELECT COUNT(*) FROM (" + select + ") AS q" : select + " ORDER BY " + String.join(", ", selected);
		StringBuilder out = new StringBuilder();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				statement.setObject(i + 1, values.get(i));
			}
			try (ResultSet rows = statement.executeQuery()) {
				while (rows.next()) {
					for (int c = 1; c <= (count ? 1 : selected.size()); c++) {
						String cell = rows.getString(c);
						out.append(c > 1 ? "\t" : "").append(cell == null ? "" : cell.replaceAll("[\\t\\r\\n]", " "));
					}
					out.append('\n');
				}
			}
		}
		return Reply.text(200, out.toString());
	}

	// ---------------------------------------------------------------- descriptor data

	static final class Record {
		final String chromosome;
		final int from;
		final int to;
		final float score;

		Record(String chromosome, int from, int to, float score) {
			this.chromosome = chromosome;
			this.from = from;
			this.to = to;
			this.score = score;
		}
	}

	static Reply data(Map<String, String> params) throws Exception {
		List<String[]> categories = new ArrayList<>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!RESERVED.contains(entry.getKey()) && !entry.getKey().startsWith("action")) {
				categories.add(entry.getValue().split(",", -1));
			}
		}
		if (categories.isEmpty()) {
			throw new BadRequest("No category values in the query");
		}
		int nbrTracks = categories.get(0).length;
		List<String> names = new ArrayList<>();
		for (int track = 0; track < nbrTracks; track++) {
			List<String> parts = new ArrayList<>();
			for (String[] values : categories) {
				if (values.length != nbrTracks) {
					throw new BadRequest("Every category needs one value per track");
				}
				if (!values[track].matches("[A-Za-z0-9_.-]+") || values[track].contains("..")) {
					throw new BadRequest("Bad value: " + values[track]);
				}
				parts.add(values[track]);
			}
			names.add(String.join("_", parts));
		}

		String chromosome = params.get("chromosome");
		if (chromosome == null) {
			if (nbrTracks != 1) {
				throw new BadRequest("One track per request without a range");
			}
			Path file = dataDir.resolve(names.get(0) + ".wig");
			if (!Files.isRegularFile(file)) {
				return Reply.text(404, "No data file " + file.getFileName() + "\n");
			}
			String header = readWig(file, new ArrayList<>());
			return new Reply(200, "application/octet-stream", toBinary(header, new ArrayList<>(), null, 0, 0));
		}

		int from;
		int to;
		try {
			from = Integer.parseInt(params.get("from"));
			to = Integer.parseInt(params.get("to"));
		} catch (NumberFormatException e) {
			throw new BadRequest("from and to must be numbers");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : names) {
				Path file = dataDir.resolve(name + ".wig");
				if (!Files.isRegularFile(file)) {
					return Reply.text(404, "No data file " + file.getFileName() + "\n");
				}
				List<Record> records = new ArrayList<>();
				String header = readWig(file, records);
				byte[] content = toBinary(header, records, chromosome, from, to);
				CRC32 crc = new CRC32();
				crc.update(content);
				ZipEntry entry = new ZipEntry(name + ".bin");
				// STORED entries carry their size in the local header, where ZipInputStream reads it.
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(content.length);
				entry.setCompressedSize(content.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(content);
				zip.closeEntry();
			}
		}
		return new Reply(200, "application/zip", bytes.toByteArray());
	}

	/** Reads the bedGraph lines of a .wig file into records; returns its track line. */
	static String readWig(Path file, List<Record> records) throws IOException, BadRequest {
		String name = file.getFileName().toString();
		String header = "track type=bedGraph name=" + name.substring(0, name.length() - 4);
		for (String line : Files.readAllLines(file, StandardCharsets.US_ASCII)) {
			line = line.trim();
			if (line.startsWith("track")) {
				header = line;
			} else if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith("browser")) {
				String[] tokens = line.split("\\s+");
				if (tokens.length < 4) {
					throw new BadRequest(name + ": not a bedGraph line: " + line);
				}
				String chromosome = tokens[0].startsWith("chr") ? tokens[0].substring(3) : tokens[0];
				if (chromosome.length() > 4) {
					throw new BadRequest(name + ": chromosome id longer than 4 characters: " + tokens[0]);
				}
				records.add(new Record(chromosome, Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]),
						Float.parseFloat(tokens[3])));
			}
		}
		return header;
	}

	/**
	 * Binary wiggle format 1, little-endian: magic 1, 508-byte header, then 16-byte records grouped
	 * by chromosome (in the order the chromosomes first appear). With a chromosome, only its records
	 * that overlap from..to (ends included) are written.
	 */
	static byte[] toBinary(String header, List<Record> records, String chromosome, int from, int to) {
		Map<String, List<Record>> groups = new LinkedHashMap<>();
		for (Record record : records) {
			if (chromosome == null || (record.chromosome.equals(chromosome) && record.to >= from && record.from <= to)) {
				groups.computeIfAbsent(record.chromosome, key -> new ArrayList<>()).add(record);
			}
		}
		int nbrRecords = groups.values().stream().mapToInt(List::size).sum();
		ByteBuffer buffer = ByteBuffer.allocate(4 + 508 + 16 * nbrRecords).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(1);
		byte[] text = header.getBytes(StandardCharsets.US_ASCII);
		buffer.put(text, 0, Math.min(text.length, 508));
		buffer.position(4 + 508);
		for (List<Record> group : groups.values()) {
			for (Record record : group) {
				byte[] id = record.chromosome.getBytes(StandardCharsets.US_ASCII);
				buffer.put(id).position(buffer.position() + 4 - id.length);
				buffer.putInt(record.from).putInt(record.to).putFloat(record.score);
			}
		}
		return buffer.array();
	}
}
