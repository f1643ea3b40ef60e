/*
 * Stand-in for the internet radio directory server that ControlvTuner's URLs name (it can't be
 * had here). A small local HTTP server (com.sun.net.httpserver, bound to the loopback address)
 * that answers the app's requests from a small made-up station list it holds:
 *   .../loginXML.asp?token=0         a token:                 <Token>...</Token>
 *   .../loginXML.asp?<anything else> the top directory
 *   .../navXML.asp?gofile=...        the directories: Search (Location, Genre), LocationLevelTwo,
 *                                    LocationLevelThree&location=, GenreLevelTwo,
 *                                    GenreLevelThree&genre=, AllStations
 *   .../search.asp?search=...        stations whose name, genre or location holds the text
 *   .../play.asp?id=...              302 to the station's stream
 *   /stream/<id>.mp3                 an empty audio/mpeg body
 * Lists are <ListOfItems><ItemCount/><Item>...</Item>...</ListOfItems>, the tags that
 * XMLToJSONParser and vtuner/data read, paged by startItems/endItems (1-based, inclusive).
 * Nothing is checked: not the token, MAC or any key.
 * Point the app at it with the system property remoteapp.vtuner.host=localhost:<port>.
 * Run alone: java vtunerstub.VTunerDirectoryServer [port]
 */
package vtunerstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class VTunerDirectoryServer {

	/** One station of the list: id, name, genre, location, description. */
	static final class Station {
		final int id;
		final String name;
		final String genre;
		final String location;
		final String description;

		Station(int id, String name, String genre, String location, String description) {
			this.id = id;
			this.name = name;
			this.genre = genre;
			this.location = location;
			this.description = description;
		}
	}

	static final List<Station> STATIONS = new ArrayList<Station>();
	static {
		STATIONS.add(new Station(1, "Harbour Lights Jazz", "Jazz", "Norway", "Late-night jazz from the harbour"));
		STATIONS.add(new Station(2, "Nordlys Classical", "Classical", "Norway", "Orchestral and chamber music"));
		STATIONS.add(new Station(3, "Fjordside Pop", "Pop", "Norway", "Current pop hits"));
		STATIONS.add(new Station(4, "Alpine Folk Stream", "Folk", "Switzerland", "Folk music from the mountains"));
		STATIONS.add(new Station(5, "Lakeside Talk", "News", "Switzerland", "News and talk"));
		STATIONS.add(new Station(6, "Canal Beats", "Electronic", "Netherlands", "House and techno"));
		STATIONS.add(new Station(7, "Polder Classics", "Classical", "Netherlands", "Baroque to romantic"));
		STATIONS.add(new Station(8, "Delta Blues Hour", "Blues", "United States", "Blues around the clock"));
		STATIONS.add(new Station(9, "Prairie Country 24", "Country", "United States", "Country all day"));
		STATIONS.add(new Station(10, "Coastline Jazz Cafe", "Jazz", "United States", "Smooth jazz"));
		STATIONS.add(new Station(11, "Blossom Lounge", "Electronic", "Japan", "Chill-out and lounge"));
		STATIONS.add(new Station(12, "Morning Wire Tokyo", "News", "Japan", "Morning news"));
	}

	static final String NO_STATIONS = "No Stations found";

	private final int mPort;
	private HttpServer mServer = null;

	public VTunerDirectoryServer(int port) {
		mPort = port;
	}

	/** Starts on the loopback address; port 0 takes a free port. Returns the port. */
	public synchronized int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
		mServer.createContext("/", new Handler());
		mServer.start();
		return getPort();
	}

	public synchronized int getPort() {
		return mServer.getAddress().getPort();
	}

	/** host:port, the value for the app's remoteapp.vtuner.host setting. */
	public String getHost() {
		return "localhost:" + getPort();
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
		VTunerDirectoryServer server = new VTunerDirectoryServer(port);
		server.start();
		System.out.println("directory stand-in on http://" + server.getHost() + "/");
	}

	private static final class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
				String host = exchange.getRequestHeaders().getFirst("Host");
				if (host == null) {
					host = "localhost:" + exchange.getLocalAddress().getPort();
				}
				String dir = "http://" + host + path.substring(0, path.lastIndexOf('/') + 1);
				String page = path.substring(path.lastIndexOf('/') + 1);

				if (path.startsWith("/stream/")) {
					send(exchange, 200, "audio/mpeg", new byte[0]);
				} else if ("loginXML.asp".equals(page) && "0".equals(query.get("token"))) {
					String token = UUID.randomUUID().toString().replace("-", "");
					sendXml(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Token>" + token + "</Token>");
				} else if ("loginXML.asp".equals(page)) {
					sendXml(exchange, topList(dir).toXml(query));
				} else if ("navXML.asp".equals(page)) {
					Listing listing = navList(dir, query);
					if (listing == null) {
						send(exchange, 404, "text/plain", "no such directory".getBytes(StandardCharsets.UTF_8));
					} else {
						sendXml(exchange, listing.toXml(query));
					}
				} else if ("search.asp".equals(page)) {
					sendXml(exchange, searchList(dir, query.get("search")).toXml(query));
				} else if ("play.asp".equals(page)) {
					Station station = findStation(query.get("id"));
					if (station == null) {
						send(exchange, 404, "text/plain", "no such station".getBytes(StandardCharsets.UTF_8));
					} else {
						exchange.getResponseHeaders().set("Location", "http://" + host + "/stream/" + station.id + ".mp3");
						send(exchange, 302, "text/plain", new byte[0]);
					}
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} finally {
				exchange.close();
			}
		}
	}

	/** A list answer: the optional Previous entry and the items (each an <Item> body). */
	static final class Listing {
		String previousUrl = null;
		final List<String> items = new ArrayList<String>();

		String toXml(Map<String, String> query) {
			int start = parseInt(query.get("startItems"), 1);
			int end = parseInt(query.get("endItems"), items.size());
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListOfItems>\n");
			xml.append("<ItemCount>").append(items.size()).append("</ItemCount>\n");
			if (previousUrl != null && start <= 1) {
				xml.append("<Item><ItemType>Previous</ItemType>")
						.append(tag("UrlPrevious", previousUrl)).append(tag("UrlPreviousBackUp", previousUrl))
						.append("</Item>\n");
			}
			for (int i = Math.max(start, 1); i <= Math.min(end, items.size()); i++) {
				xml.append("<Item>").append(items.get(i - 1)).append("</Item>\n");
			}
			return xml.append("</ListOfItems>\n").toString();
		}
	}

	static Listing topList(String dir) {
		Listing listing = new Listing();
		listing.items.add(dirItem("Stations", dir + "navXML.asp?gofile=Search"));
		listing.items.add(dirItem("All Stations", dir + "navXML.asp?gofile=AllStations"));
		return listing;
	}

	/** The directory gofile names, or null when there is none. */
	static Listing navList(String dir, Map<String, String> query) {
		String gofile = query.get("gofile");
		String top = dir + "loginXML.asp?";
		String search = dir + "navXML.asp?gofile=Search";
		Listing listing = new Listing();
		if ("Search".equals(gofile)) {
			listing.previousUrl = top;
			listing.items.add(dirItem("Location", dir + "navXML.asp?gofile=LocationLevelTwo"));
			listing.items.add(dirItem("Genre", dir + "navXML.asp?gofile=GenreLevelTwo"));
		} else if ("AllStations".equals(gofile)) {
			listing.previousUrl = top;
			for (Station station : STATIONS) {
				listing.items.add(stationItem(dir, station));
			}
		} else if ("LocationLevelTwo".equals(gofile) || "GenreLevelTwo".equals(gofile)) {
			boolean location = gofile.startsWith("Location");
			listing.previousUrl = search;
			TreeSet<String> names = new TreeSet<String>();
			for (Station station : STATIONS) {
				names.add(location ? station.location : station.genre);
			}
			for (String name : names) {
				listing.items.add(dirItem(name, dir + "navXML.asp?gofile="
						+ (location ? "LocationLevelThree&location=" : "GenreLevelThree&genre=") + encode(name)));
			}
		} else if ("LocationLevelThree".equals(gofile) || "GenreLevelThree".equals(gofile)) {
			boolean location = gofile.startsWith("Location");
			String name = query.get(location ? "location" : "genre");
			listing.previousUrl = dir + "navXML.asp?gofile=" + (location ? "LocationLevelTwo" : "GenreLevelTwo");
			for (Station station : STATIONS) {
				if ((location ? station.location : station.genre).equals(name)) {
					listing.items.add(stationItem(dir, station));
				}
			}
			if (listing.items.isEmpty()) {
				return null;
			}
		} else {
			return null;
		}
		return listing;
	}

	/** Stations whose name, genre or location holds the text, ignoring case. */
	static Listing searchList(String dir, String text) {
		Listing listing = new Listing();
		String wanted = (text == null) ? "" : text.trim().toLowerCase(Locale.ROOT);
		if (!wanted.isEmpty()) {
			for (Station station : STATIONS) {
				if (station.name.toLowerCase(Locale.ROOT).contains(wanted)
						|| station.genre.toLowerCase(Locale.ROOT).contains(wanted)
						|| station.location.toLowerCase(Locale.ROOT).contains(wanted)) {
					listing.items.add(stationItem(dir, station));
				}
			}
		}
		if (listing.items.isEmpty()) {
			listing.items.add("<ItemType>Display</ItemType>" + tag("Display", NO_STATIONS));
		}
		return listing;
	}

	static Station findStation(String id) {
		for (Station station : STATIONS) {
			if (String.valueOf(station.id).equals(id)) {
				return station;
			}
		}
		return null;
	}

	static String dirItem(String title, String url) {
		return "<ItemType>Dir</ItemType>" + tag("Title", title) + tag("UrlDir", url) + tag("UrlDirBackUp", url);
	}

	static String stationItem(String dir, Station station) {
		return "<ItemType>Station</ItemType>"
				+ tag("StationId", String.valueOf(station.id))
				+ tag("StationName", station.name)
				+ tag("StationUrl", dir + "play.asp?id=" + station.id)
				+ tag("StationDesc", station.description)
				+ tag("StationFormat", station.genre)
				+ tag("StationLocation", station.location)
				+ tag("StationMime", "MP3");
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = decode(eq < 0 ? "" : pair.substring(eq + 1));
			// The first value of a name counts.
			if (!query.containsKey(name)) {
				query.put(name, value);
			}
		}
		return query;
	}

	static int parseInt(String text, int fallback) {
		try {
			return (text == null) ? fallback : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private static void sendXml(HttpExchange exchange, String xml) throws IOException {
		send(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
