/*
 * Stand-in for the game's two outside servers, the ranking board and the update information,
 * which the game reaches at ZEscape.serverUrl (system property zescape.server). It does their work
 * from the requests alone. A report (rankingreg.php) carries its score in the check-summed form
 * that GameView.makeCode writes: the score is checked and read back, kept per board (the app
 * value) with the sender's id and its nvl value as it came, and the answer gives the rank computed
 * from the board and the sender's id. The update information (getinfo.php) is served from the
 * plain data file notices.txt beside this file. Answers are in Shift_JIS, fields split by '|'.
 *
 * Start (after the build): java -cp target/classes jp.ralrerel.zescape.server.GameServer [port [notices file]]
 */
package jp.ralrerel.zescape.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	/** Entries on one page of a board. */
	static final int PAGE_SIZE = 10;
	/** Months until the game asks for the update information again (the answer's second field). */
	static final int INFO_MONTHS = 3;

	/** One sender on a board: its id, its best score, when it reached it, and its nvl value. */
	static class Entry {
		int id;
		long score;
		long order;
		String nvl;
	}

	private final HttpServer http;
	private final File notices;
	private final Map<String, List<Entry>> boards = new HashMap<>();
	private int lastId;
	private long reports;

	public GameServer(int port, File notices) throws IOException {
		this.notices = notices;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File notices = new File(args.length > 1 ? args[1] : "stubs/jp/ralrerel/zescape/server/notices.txt");
		new GameServer(port, notices);
		System.out.println("ZEscape stand-in server at http://localhost:" + port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String answer = null;
		if (path.endsWith("/rankingreg.php"))
			answer = report(query);
		else if (path.endsWith("/common/getinfo.php"))
			answer = info();
		byte[] body = answer == null ? new byte[0] : answer.getBytes("Shift_JIS");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * A report: OK|score|entries|rank|page|best score|top score|id|pages. The sender's entry is
	 * found by its id (an unknown id gets a new one) and keeps its best score; ties go to the one
	 * who reached the score first. With getonly=on nothing is kept. A score that fails its check
	 * gets NG and rank 0.
	 */
	private synchronized String report(Map<String, String> query) {
		List<Entry> board = boards.computeIfAbsent(query.getOrDefault("app", ""), k -> new ArrayList<>());
		int id = parseInt(query.get("id"));
		Entry entry = null;
		for (Entry e : board)
			if (e.id == id)
				entry = e;
		Long score = readScore(query.get("score"));
		if (score == null)
			return "NG|0|" + board.size() + "|0|0|0|0|" + id + "|0";
		Entry ranked = entry;
		if (!"on".equals(query.get("getonly"))) {
			if (entry == null) {
				entry = new Entry();
				entry.id = ++lastId;
				entry.score = Long.MIN_VALUE;
				board.add(entry);
			}
			if (score > entry.score) {
				entry.score = score;
				entry.order = ++reports;
			}
			entry.nvl = query.get("nvl");
			ranked = entry;
		}
		long best = ranked == null ? score : ranked.score;
		long order = ranked == null ? Long.MAX_VALUE : ranked.order;
		int rank = 1;
		long top = best;
		for (Entry e : board) {
			if (e.score > best || e.score == best && e.order < order)
				rank++;
			top = Math.max(top, e.score);
		}
		int pages = (board.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		return "OK|" + score + "|" + board.size() + "|" + rank + "|" + ((rank - 1) / PAGE_SIZE + 1) + "|" + best + "|"
				+ top + "|" + (ranked == null ? id : ranked.id) + "|" + pages;
	}

	/**
	 * The score in a code as GameView.makeCode writes it: a check digit, "DY", the digits (a
	 * random digit, the multiplier m, the product (score * 2 + a) * m, the two-digit addend a and
	 * a random digit), "XU" and the tens of the digit sum. Null when the code does not check.
	 */
	static Long readScore(String code) {
		if (code == null || code.indexOf("DY") != 1 || code.indexOf("XU") < 9)
			return null;
		String digits = code.substring(3, code.indexOf("XU"));
		if (!digits.matches("[0-9]+") || !Character.isDigit(code.charAt(0)))
			return null;
		int sum = 0;
		for (int i = 0; i < digits.length(); i++)
			sum += digits.charAt(i) - '0';
		if (sum % 10 != code.charAt(0) - '0' || !code.substring(code.indexOf("XU") + 2).equals("" + sum / 10))
			return null;
		long multiplier = digits.charAt(1) - '0';
		long product;
		try {
			product = Long.parseLong(digits.substring(2, digits.length() - 3));
		} catch (NumberFormatException e) {
			return null;
		}
		long addend = Long.parseLong(digits.substring(digits.length() - 3, digits.length() - 1));
		if (multiplier == 0 || product % multiplier != 0 || (product / multiplier - addend) % 2 != 0)
			return null;
		return (product / multiplier - addend) / 2;
	}

	/**
	 * The update information: OK|the month (yyyymm) of the next fetch|then ten pairs of a notice
	 * and the address key 6 opens, read from the data file (blank and '#' lines skipped; a notice,
	 * a tab, the address; "\n" in a notice breaks its line). Missing pairs are empty.
	 */
	private String info() throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(notices.toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#"))
				lines.add(line);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, INFO_MONTHS);
		StringBuilder answer = new StringBuilder("OK|").append(next.get(Calendar.YEAR) * 100 + next.get(Calendar.MONTH) + 1);
		for (int i = 0; i < 10; i++) {
			String[] pair = i < lines.size() ? lines.get(i).split("\t", 2) : new String[] { "" };
			answer.append('|').append(pair[0].replace("\\n", "\n")).append('|').append(pair.length > 1 ? pair[1] : "");
		}
		return answer.toString();
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
