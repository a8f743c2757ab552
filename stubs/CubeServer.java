// Stand-in for the cube server, which is another program: serves each CSV file (header columns
// "Dimension.Level" top down, then measures) as a cube. Usage: java stubs/CubeServer.java PORT Cube.csv...
import com.sun.net.httpserver.HttpServer;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class CubeServer {
	static class Cube {
		String[] header;
		List<String[]> facts = new ArrayList<>();
		boolean running = true;
	}

	static Map<String, Cube> cubes = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			Cube c = new Cube();
			for (String line : Files.readAllLines(Path.of(args[i])))
				if (c.header == null)
					c.header = line.split(",");
				else if (!line.isBlank())
					c.facts.add(line.split(","));
			cubes.put(Path.of(args[i]).getFileName().toString().replace(".csv", ""), c);
		}
		HttpServer server = HttpServer.create(
			new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", x -> {
			String answer;
			boolean soap = false;
			try {
				Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(x.getRequestBody());
				soap = d.getDocumentElement().getTagName().equals("Envelope");
				answer = answer(text(d, "Statement"), "Admin".equals(text(d, "Roles")));
			} catch (Exception e) {
				answer = "<Fault><faultstring>" + e.getMessage().replace("&", "&amp;").replace("<", "&lt;")
					+ "</faultstring></Fault>";
			}
			answer = "<root>" + answer + "</root>";
			byte[] b = (soap ? "<Envelope><Body>" + answer + "</Body></Envelope>" : answer)
				.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
	}

	static String text(Document d, String tag) {
		NodeList l = d.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : l.item(0).getTextContent();
	}

	static Cube cube(String name) throws Exception {
		Cube c = cubes.get(name);
		if (c == null)
			throw new Exception("Unknown cube [" + name + "]");
		return c;
	}

	static String tags(String tag, Stream<String> values) {
		return values.map(v -> "<" + tag + ">" + v + "</" + tag + ">").collect(Collectors.joining());
	}

	/** The answer to a statement, or to the catalog request (no statement). */
	static String answer(String s, boolean admin) throws Exception {
		if (s == null) {
			StringBuilder b = new StringBuilder();
			cubes.forEach((name, c) -> b.append("<Cube Name=\"" + name + "\" Status=\"" + (c.running ? 3 : 0) + "\">"
				+ tags("Level", Stream.of(c.header).filter(h -> h.contains(".")).map(h -> "[" + h.replace(".", "].[") + "]"))
				+ "</Cube>"));
			return b.toString();
		}
		s = s.trim();
		Matcher m = Pattern.compile("\\+(start|stop)\\s*\\[(.+)\\]").matcher(s);
		if (m.matches()) {
			if (!admin)
				throw new Exception("+" + m.group(1) + " needs the Admin role");
			cube(m.group(2)).running = m.group(1).equals("start");
			return "";
		}
		m = Pattern.compile("(?is)(CREATE|DROP)\\s+(?:SESSION\\s+)?(MEMBER|SET)\\s+\\[([^\\]]+)\\]\\.(\\[[^\\]]+\\](?:\\.\\[[^\\]]+\\])*).*")
			.matcher(s);
		if (m.matches()) {
			cube(m.group(3));
			return "<DDL Type=\"" + (m.group(1) + " " + m.group(2)).toUpperCase() + "\" Cube=\"" + m.group(3) + "\" "
				+ (m.group(2).equalsIgnoreCase("SET") ? "Set" : "Member") + "=\"" + m.group(4) + "\"/>";
		}
		m = Pattern.compile("(?is)(DRILLTHROUGH\\s+)?SELECT\\s+(.+?)\\s+ON\\s+(?:COLUMNS|0)\\s*"
			+ "(?:,\\s*(.+?)\\s+ON\\s+(?:ROWS|1)\\s*)?FROM\\s+\\[([^\\]]+)\\]\\s*(?:WHERE\\s*\\((.*)\\))?").matcher(s);
		if (!m.matches())
			throw new Exception("Unknown statement: " + s);
		Cube c = cube(m.group(4));
		if (!c.running)
			throw new Exception("Cube [" + m.group(4) + "] is not running");
		List<String[]> columns = members(c, m.group(2));
		// a one-axis query has one row, of an empty member that every fact matches
		List<String[]> rows = m.group(3) == null ? List.<String[]>of(new String[] {""}) : members(c, m.group(3));
		List<String[]> where = m.group(5) == null ? List.of() : members(c, m.group(5));
		if (m.group(1) != null) {
			StringBuilder b = new StringBuilder("<Columns>" + tags("Column", Stream.of(c.header)) + "</Columns>");
			for (String[] f : facts(c, cell(where, columns.get(0), rows.get(0))))
				b.append("<row>" + tags("Value", Stream.of(f)) + "</row>");
			return b.toString();
		}
		StringBuilder b = new StringBuilder("<Axes>" + axis(columns) + (m.group(3) == null ? "" : axis(rows))
			+ "</Axes><CellData>");
		int ordinal = 0, first = 0;
		while (c.header[first].contains("."))
			first++;
		for (String[] row : rows)
			for (String[] column : columns) {
				List<String[]> cell = cell(where, column, row);
				int measure = first;
				for (String[] p : cell)
					if (p[0].equals("Measures"))
						measure = List.of(c.header).indexOf(p[1]);
				BigDecimal sum = BigDecimal.ZERO;
				for (String[] f : facts(c, cell))
					sum = sum.add(new BigDecimal(f[measure]));
				b.append("<Cell CellOrdinal=\"" + ordinal++ + "\"><Value>" + sum.toPlainString() + "</Value></Cell>");
			}
		return b + "</CellData>";
	}

	static String axis(List<String[]> members) {
		return "<Axis><Tuples>" + tags("Tuple", members.stream().map(p -> "<Member><Caption>" + p[p.length - 1]
			+ "</Caption></Member>")) + "</Tuples></Axis>";
	}

	static List<String[]> cell(List<String[]> where, String[] column, String[] row) {
		return Stream.concat(where.stream(), Stream.of(column, row)).toList();
	}

	/** Each member of a set, such as {[Time].[2024], [Measures].[Units]}, as its names. */
	static List<String[]> members(Cube c, String set) throws Exception {
		List<String[]> list = new ArrayList<>();
		Matcher m = Pattern.compile("\\[[^\\]]+\\](\\.\\[[^\\]]+\\])*").matcher(set);
		while (m.find()) {
			String[] p = m.group().substring(1, m.group().length() - 1).split("\\]\\.\\[");
			if (p[0].equals("Measures")) {
				if (!List.of(c.header).contains(p[1]))
					throw new Exception("Unknown measure " + m.group());
			} else if (Arrays.stream(c.header).noneMatch(h -> h.startsWith(p[0] + ".")))
				throw new Exception("Unknown dimension [" + p[0] + "]");
			else if (facts(c, List.<String[]>of(p)).isEmpty())
				throw new Exception("Unknown member " + m.group());
			list.add(p);
		}
		return list;
	}

	/** The facts that hold each member's names in its dimension's columns, top down. */
	static List<String[]> facts(Cube c, List<String[]> members) {
		List<String[]> facts = new ArrayList<>();
		next:
		for (String[] f : c.facts) {
			for (String[] p : members)
				for (int i = 0, k = 1; i < c.header.length && k < p.length; i++)
					if (c.header[i].startsWith(p[0] + ".") && !f[i].equals(p[k++]))
						continue next;
			facts.add(f);
		}
		return facts;
	}
}
