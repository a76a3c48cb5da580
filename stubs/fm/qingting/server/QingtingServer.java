// A small replacement for the qingting.fm catalogue and media servers: answers from stubs/catalogue.json, reached as the JVM's http proxy.
package fm.qingting.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QingtingServer implements HttpHandler {

	private static final String API = "(?:api2?\\.qingting\\.fm|42\\.120\\.60\\.147)/v[56]/media/";
	private static final String PIC = "http://pic.qingting.fm/";
	private static final String HLS = "http://hls.cdn.qingting.fm/";
	private static final int SEGMENT = 10;
	private static final int BYTES_PER_SECOND = 3000;
	private static HttpServer server;

	private final JSONObject data;
	private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();

	private static class Album {
		long id, cat, attr;
		int count, dur;
		String title, catName, desc, time, author, artists[];
	}

	public static synchronized int start() throws IOException {
		if (server == null) {
			try {
				QingtingServer handler = new QingtingServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8)));
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", handler);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private QingtingServer(JSONObject data) throws JSONException {
		this.data = data;
		LocalDate updated = LocalDate.parse(data.getString("updated"));
		JSONArray cats = data.getJSONArray("categories");
		for (int c = 0; c < cats.length(); c++) {
			JSONObject cat = cats.getJSONObject(c);
			JSONArray values = cat.getJSONArray("values");
			for (int v = 0; v < values.length(); v++) {
				JSONObject value = values.getJSONObject(v);
				JSONArray rows = value.getJSONArray("albums"), authors = value.getJSONArray("authors"), artists = value.getJSONArray("artists");
				for (int i = 0; i < rows.length(); i++) {
					JSONArray row = rows.getJSONArray(i);
					Album a = new Album();
					a.id = value.getLong("first") + i;
					a.cat = cat.getLong("id");
					a.catName = cat.getString("name");
					a.attr = value.getLong("id");
					a.title = row.getString(0);
					a.count = row.getInt(1);
					a.dur = row.getInt(2);
					a.author = authors.getString(i % authors.length());
					a.artists = new String[] { artists.getString(i % artists.length()), artists.getString((i + 1) % artists.length()) };
					a.desc = value.getString("name") + "《" + a.title + "》，" + a.artists[0] + "、" + a.artists[1] + "演唱，共" + a.count + "场。";
					// Update times are made up: the catalogue's updated day minus the album's
					// index in days, at 08:00:00. The third album of a value is therefore two days
					// older than the first, where the real catalogue carries each album's own
					// time.
					a.time = updated.minusDays(i) + " 08:00:00";
					albums.put(a.id, a);
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Object answer = answer(ex);
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			// Media answers carry no audio, unlike the real media servers. A Long is sent as that
			// many zero bytes in 8192-byte blocks, so 270000 bytes go out as 32 full blocks and
			// one block of 7856.
			byte[] body = answer instanceof Long ? new byte[8192] : answer.toString().getBytes(StandardCharsets.UTF_8);
			long length = answer instanceof Long ? (Long) answer : body.length;
			ex.sendResponseHeaders(200, length);
			OutputStream out = ex.getResponseBody();
			for (long left = length; left > 0; left -= body.length)
				out.write(body, 0, (int) Math.min(left, body.length));
			out.close();
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			ex.close();
		}
	}

	/** A JSONObject, a playlist String, a Long count of media bytes, or null for 404. */
	private Object answer(HttpExchange ex) throws JSONException, IOException {
		URI uri = ex.getRequestURI();
		String key = uri.getHost() + uri.getPath();
		Map<String, String> q = query(uri.getRawQuery());
		Matcher m;
		if (key.matches(API + "categories")) {
			JSONArray out = new JSONArray();
			JSONArray cats = data.getJSONArray("categories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = cats.getJSONObject(i);
				out.put(new JSONObject().put("id", c.getLong("id")).put("section_id", c.getLong("section_id")));
			}
			return new JSONObject().put("data", out);
		}
		if ((m = match(API + "recommends/guides/section/(\\d+)", key)) != null)
			return guide(num(m, 1));
		if ((m = match(API + "categories/(\\d+)", key)) != null)
			return attributes(num(m, 1));
		if ((m = match(API + "categories/(\\d+)/channels/order/0(?:/attr/(\\d+))?/curpage/(\\d+)/pagesize/(\\d+)", key)) != null)
			return albumPage(num(m, 1), m.group(2), (int) num(m, 3), (int) num(m, 4));
		if ((m = match(API + "channelondemands/(\\d+)/programs/curpage/(\\d+)/pagesize/(\\d+)", key)) != null)
			return programPage(albums.get(num(m, 1)), (int) num(m, 2), (int) num(m, 3));
		if ((m = match(API + "channelondemands/(\\d+)", key)) != null)
			return detail(albums.get(num(m, 1)));
		if ((m = match(API + "topics/(\\d+)", key)) != null)
			return topicPage(find("topics", num(m, 1)));
		if ((m = match(API + "categories/(\\d+)/channels/order/recommend/curpage/(\\d+)/pagesize/(\\d+)", key)) != null)
			return sectionPage(num(m, 1), (int) num(m, 2), (int) num(m, 3));
		if ((m = match(API + "livechannels/(\\d+)/liveprograms/day/(\\d),(\\d),(\\d)", key)) != null)
			return live(find("live", num(m, 1)), new int[] { (int) num(m, 2), (int) num(m, 3), (int) num(m, 4) });
		if (key.equals("search.qingting.fm/api/newsearch/findvt"))
			return search(q.get("k"), Integer.parseInt(q.get("curpage")), Integer.parseInt(q.get("pagesize")));
		if (key.equals("ip.qingting.fm/")) {
			JSONObject ip = data.getJSONObject("ip");
			// Region and city come fixed from the catalogue for every caller, and only ip echoes
			// the caller's address, whereas the real service locates the address.
			return new JSONObject().put("ip", ex.getRemoteAddress().getAddress().getHostAddress()).put("region", ip.getString("region")).put("city", ip.getString("city"));
		}
		if ((m = match("(?:upod|wsod)\\.qingting\\.fm/vod/.*/0*(\\d+)_(?:24|64)\\.m4a", key)) != null) {
			Album a = albums.get(num(m, 1) / 100);
			int k = (int) (num(m, 1) % 100);
			// The file length stands for the duration, not for real audio. The programme id
			// a.id*100+k is split back into album and sequence, and the length is duration(a, k)
			// seconds times 3000 bytes. dur 600 and k = 2 give 630 s and 1890000 bytes, which
			// KooMediaPlayer reads back as 630000 ms.
			return a == null || k < 1 || k > a.count ? null : (long) duration(a, k) * BYTES_PER_SECOND;
		}
		if ((m = match("[^/]+/live/(\\d+)\\.m3u8", key)) != null) {
			JSONObject ch = find("live", num(m, 1));
			if (ch == null)
				return null;
			JSONArray times = ch.getJSONArray("times");
			int i = times.length() - 1;
			while (minutes(times.getString(i)) > LocalTime.now().toSecondOfDay() / 60)
				i--;
			return playlist(uri.getHost(), num(m, 1), slot(ch, i));
		}
		if ((m = match("[^/]+/cache/(\\d+)\\.m3u8", key)) != null) {
			long id = num(m, 1);
			return find("live", id) == null ? null
					: playlist(uri.getHost(), id, (int) Duration.between(token(q.get("start")), token(q.get("end"))).getSeconds());
		}
		if ((m = match("[^/]+/seg/\\d+/\\d+_(\\d+)\\.aac", key)) != null)
			return num(m, 1) * BYTES_PER_SECOND;
		return null;
	}

	private JSONObject guide(long sectionId) throws JSONException {
		JSONObject cat = find("categories", "section_id", sectionId);
		if (cat == null)
			return null;
		JSONArray out = new JSONArray();
		JSONArray sections = cat.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject s = sections.getJSONObject(i);
			JSONArray recs = new JSONArray();
			JSONArray r = s.getJSONArray("recommends");
			for (int k = 0; k < r.length(); k++)
				recs.put(recommend(s.getLong("id") * 100 + k, r.get(k)));
			JSONObject o = new JSONObject().put("name", s.getString("name")).put("sequence", "banner".equals(s.getString("name")) ? -1 : i)
					.put("section_id", s.getLong("id")).put("recommends", recs);
			if (s.has("attr"))
				o.put("brief_name", s.getString("brief_name")).put("redirect", new JSONObject().put("attributes", new JSONArray().put(s.getString("attr"))));
			out.put(o);
		}
		return new JSONObject().put("data", out);
	}

	private JSONObject recommend(long id, Object r) throws JSONException {
		if (r instanceof JSONObject) {
			JSONObject t = find("topics", ((JSONObject) r).getLong("topic"));
			String thumb = PIC + "topic/" + t.getLong("id") + ".jpg";
			return new JSONObject().put("id", id).put("title", t.getString("title")).put("thumb", thumb).put("parent_info", JSONObject.NULL)
					.put("detail", new JSONObject().put("id", t.getLong("id")).put("title", t.getString("title")).put("type", "topic")
							.put("thumb", thumb).put("description", t.getString("description")));
		}
		Album a = albums.get(((Number) r).longValue());
		return new JSONObject().put("id", id).put("title", a.title).put("thumb", thumb(a)).put("update_time", a.time)
				.put("parent_info", new JSONObject().put("parent_id", a.id).put("parent_name", a.title).put("parent_type", "channel_ondemand"));
	}

	private JSONObject attributes(long catId) throws JSONException {
		JSONObject cat = find("categories", catId);
		if (cat == null)
			return null;
		JSONArray values = new JSONArray();
		JSONArray v = cat.getJSONArray("values");
		for (int i = 0; i < v.length(); i++)
			values.put(new JSONObject().put("id", v.getJSONObject(i).getLong("id")).put("name", v.getJSONObject(i).getString("name")));
		return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("values", values)));
	}

	private JSONObject albumPage(long catId, String attr, int page, int size) throws JSONException {
		if (find("categories", catId) == null)
			return null;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Album a : albums.values())
			if (a.cat == catId && (attr == null || a.attr == Long.parseLong(attr)))
				list.add(channel(a));
		return new JSONObject().put("total", list.size()).put("data", new JSONArray(slice(list, page, size)));
	}

	private JSONObject programPage(Album a, int page, int size) throws JSONException {
		if (a == null)
			return null;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int k = 1; k <= a.count; k++) {
			String file = String.format("vod/00/00/%028d_", a.id * 100 + k);
			list.add(new JSONObject().put("title", title(a, k)).put("sequence", k).put("type", "program_ondemand").put("duration", duration(a, k))
					.put("update_time", a.time).put("parentname", a.title).put("parentcover", thumb(a)).put("parentoutline", a.desc)
					.put("mediainfo", new JSONObject().put("id", a.id * 100 + k).put("download", "http://upod.qingting.fm/" + file + "24.m4a")
							.put("bitrates_url", new JSONArray().put(new JSONObject().put("file_path", file + "24.m4a"))
									.put(new JSONObject().put("file_path", file + "64.m4a")))));
		}
		return new JSONObject().put("errorno", 0).put("total", a.count).put("data", new JSONArray(slice(list, page, size)));
	}

	private JSONObject detail(Album a) throws JSONException {
		if (a == null)
			return null;
		JSONArray broadcasters = new JSONArray();
		for (String name : a.artists)
			broadcasters.put(new JSONObject().put("username", name));
		return new JSONObject().put("data", channel(a).put("detail", new JSONObject()
				.put("authors", new JSONArray().put(new JSONObject().put("username", a.author))).put("broadcasters", broadcasters)));
	}

	private JSONObject topicPage(JSONObject t) throws JSONException {
		if (t == null)
			return null;
		JSONArray channels = new JSONArray();
		JSONArray ids = t.getJSONArray("albums");
		for (int i = 0; i < ids.length(); i++)
			channels.put(channel(albums.get(ids.getLong(i))));
		return new JSONObject().put("data", new JSONObject().put("title", t.getString("title")).put("thumb", PIC + "topic/" + t.getLong("id") + ".jpg")
				.put("description", t.getString("description")).put("type", "topic").put("channels", channels));
	}

	/** A section's "more" list: the albums of its attribute, or its recommended albums. */
	private JSONObject sectionPage(long sectionId, int page, int size) throws JSONException {
		JSONArray cats = data.getJSONArray("categories");
		for (int c = 0; c < cats.length(); c++) {
			JSONObject s = find(cats.getJSONObject(c).getJSONArray("sections"), "id", sectionId);
			if (s == null)
				continue;
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray recs = s.getJSONArray("recommends");
			for (Album a : albums.values()) {
				boolean in = s.has("attr") && a.attr == s.getLong("attr");
				if (!s.has("attr"))
					for (int k = 0; k < recs.length(); k++)
						in |= recs.optLong(k) == a.id;
				if (in)
					list.add(new JSONObject().put("id", a.id).put("name", a.title).put("desc", a.desc).put("thumb", thumb(a)));
			}
			return new JSONObject().put("totalpage", (list.size() + size - 1) / size).put("data", new JSONArray(slice(list, page, size)));
		}
		return null;
	}

	private JSONObject search(String k, int page, int size) throws JSONException {
		List<JSONObject> channels = new ArrayList<JSONObject>(), programs = new ArrayList<JSONObject>();
		for (Album a : albums.values()) {
			if (a.title.contains(k))
				channels.add(new JSONObject().put("id", a.id).put("title", a.title).put("cover", thumb(a)).put("category_name", a.catName));
			for (int i = 1; i <= a.count; i++)
				if (title(a, i).contains(k))
					programs.add(new JSONObject().put("id", a.id * 100 + i).put("title", title(a, i)).put("parent_id", a.id).put("cover", thumb(a))
							.put("category_name", a.catName));
		}
		return new JSONObject().put("data", new JSONArray().put(group("channel_ondemand", channels, page, size)).put(group("program_ondemand", programs, page, size)));
	}

	private static JSONObject group(String name, List<JSONObject> docs, int page, int size) throws JSONException {
		return new JSONObject().put("groupValue", name).put("doclist", new JSONObject().put("docs", new JSONArray(slice(docs, page, size))));
	}

	/** EPG: one day object per weekday asked for (1 = Monday); the daily schedule's names rotate with the weekday. */
	private JSONObject live(JSONObject ch, int[] days) throws JSONException {
		if (ch == null)
			return null;
		long id = ch.getLong("id");
		String replay = HLS + "cache/" + id + ".m3u8?id=" + id;
		JSONObject media = new JSONObject().put("transbitrate", ch.getJSONArray("transbitrate")).put("transcode", hls(HLS + "live/" + id + ".m3u8"))
				.put("replay", hls(replay));
		JSONArray times = ch.getJSONArray("times"), names = ch.getJSONArray("names"), out = new JSONArray();
		for (int d : days) {
			JSONArray programs = new JSONArray();
			for (int i = 0; i < times.length(); i++)
				programs.put(new JSONObject().put("id", id * 1000 + d * 100 + i).put("name", names.getString((i + d) % names.length()))
						.put("broadcasttime", times.getString(i)).put("broadcastendtime", i + 1 < times.length() ? times.getString(i + 1) : "00:00")
						.put("duration", slot(ch, i)).put("mediainfo", media));
			out.put(new JSONObject().put("programs", programs));
		}
		JSONObject channelMedia = new JSONObject(media.toString()).put("id", id).put("download", replay);
		return new JSONObject().put("data", new JSONObject().put("name", ch.getString("name")).put("mediainfo", channelMedia).put("programs", out));
	}

	private static JSONObject hls(String url) throws JSONException {
		return new JSONObject().put("hls", url).put("http", url);
	}

	private static String playlist(String host, long id, int seconds) {
		StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n");
		// Every playlist, the live one too, lists the whole span in 10-second segments and ends
		// with EXT-X-ENDLIST, so 3600 s give 360 entries. A real live stream keeps a sliding
		// window with no end tag.
		for (int n = 0; n * SEGMENT < seconds; n++) {
			int s = Math.min(SEGMENT, seconds - n * SEGMENT);
			b.append("#EXTINF:").append(s).append(",\nhttp://").append(host).append("/seg/").append(id).append('/').append(n).append('_').append(s).append(".aac\n");
		}
		return b.append("#EXT-X-ENDLIST\n").toString();
	}

	/** Replay times such as 15M5D5h04m05s0: year, month, day, hour, minute, second. */
	private static LocalDateTime token(String t) {
		Matcher m = match("(\\d+)M(\\d+)D(\\d+)h(\\d+)m(\\d+)s(\\d+)", t);
		return LocalDateTime.of(2000 + (int) num(m, 1), (int) num(m, 2), (int) num(m, 3), (int) num(m, 4), (int) num(m, 5), (int) num(m, 6));
	}

	private static int slot(JSONObject ch, int i) throws JSONException {
		JSONArray times = ch.getJSONArray("times");
		return ((i + 1 < times.length() ? minutes(times.getString(i + 1)) : 24 * 60) - minutes(times.getString(i))) * 60;
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	private static JSONObject channel(Album a) throws JSONException {
		String thumb = PIC + "album/" + a.id;
		return new JSONObject().put("id", a.id).put("title", a.title).put("description", a.desc).put("type", "channel_ondemand")
				.put("thumbs", new JSONObject().put("small_thumb", thumb + "_s.jpg").put("medium_thumb", thumb + "_m.jpg").put("large_thumb", thumb + "_l.jpg"));
	}

	private static String thumb(Album a) {
		return PIC + "album/" + a.id + "_s.jpg";
	}

	private static String title(Album a, int k) {
		return a.title + " 第" + k + "场";
	}

	private static int duration(Album a, int k) {
		return a.dur + 30 * ((k - 1) % 3);
	}

	private JSONObject find(String list, long id) throws JSONException {
		return find(data.getJSONArray(list), "id", id);
	}

	private JSONObject find(String list, String field, long value) throws JSONException {
		return find(data.getJSONArray(list), field, value);
	}

	private static JSONObject find(JSONArray list, String field, long value) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getLong(field) == value)
				return list.getJSONObject(i);
		return null;
	}

	private static <T> List<T> slice(List<T> list, int page, int size) {
		int from = Math.min((page - 1) * size, list.size());
		return list.subList(from, Math.min(from + size, list.size()));
	}

	private static Matcher match(String regex, String s) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.matches() ? m : null;
	}

	private static long num(Matcher m, int group) {
		return Long.parseLong(m.group(group));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String p : raw.split("&"))
				if (p.indexOf('=') > 0)
					q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
		return q;
	}
}
