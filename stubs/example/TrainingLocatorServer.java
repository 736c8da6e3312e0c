// Stand-in for the training centre web service at www.training-locator.example (TCLwsV2.asmx), which
// does not exist: answers GetTCbyZip and GetTCbyCountry from its own small list of centres, filtered by
// zip and distance, country and brand, as <string xmlns="TCL">[JSON array]</string>.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingLocatorServer
{
	// brand (a = ASHI, m = MEDIC), name, phone, fax, url, address, city, state, zip, country, latitude, longitude
	private static final String[][] CENTERS = {
		{ "a", "Hudson First Aid Training", "212-555-0101", "212-555-0102", "http://hudson.example", "350 5th Avenue", "New York", "NY", "10001", "United States", "40.7506", "-73.9972" },
		{ "m", "Hoboken Safety School", "201-555-0110", "", "http://hoboken.example", "1 Washington Street", "Hoboken", "NJ", "07030", "United States", "40.7440", "-74.0324" },
		{ "a", "Stamford CPR Center", "203-555-0120", "", "", "10 Main Street", "Stamford", "CT", "06901", "United States", "41.0534", "-73.5387" },
		{ "a", "Liberty Lifesaving Institute", "215-555-0130", "", "", "1500 Market Street", "Philadelphia", "PA", "19103", "United States", "39.9526", "-75.1652" },
		{ "m", "Rose City Rescue Training", "503-555-0140", "", "", "200 SW Market Street", "Portland", "OR", "97201", "United States", "45.5152", "-122.6784" },
		{ "a", "Maple Leaf First Aid", "416-555-0150", "", "", "100 King Street West", "Toronto", "ON", "M5V 2T6", "Canada", "43.6480", "-79.3817" },
		{ "m", "Prairie CPR", "403-555-0160", "", "", "800 Macleod Trail", "Calgary", "AB", "T2G 2M3", "Canada", "51.0447", "-114.0719" },
		{ "m", "Thames Training Centre", "020-5550-0170", "", "", "1 Victoria Embankment", "London", "", "SW1A 2JR", "United Kingdom", "51.5034", "-0.1235" },
	};

	// US zip codes the service can place, besides its centres' own: zip, latitude, longitude
	private static final String[][] ZIPS = {
		{ "10036", "40.7590", "-73.9845" },
		{ "08540", "40.3573", "-74.6672" },
		{ "60601", "41.8858", "-87.6181" },
	};

	private HttpServer mServer;

	public TrainingLocatorServer(int port) throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(port), 0);
		mServer.createContext("/TCLwsV2.asmx/", exchange -> handle(exchange));
		mServer.start();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		try
		{
			if (path.endsWith("/GetTCbyZip"))
				body = byZip(query.get("zipcode"), query.get("distance"), brand(query.get("co")));
			else if (path.endsWith("/GetTCbyCountry"))
				body = byCountry(query.get("country"), brand(query.get("co")));
			else
			{
				status = 404;
				body = "No such method";
			}
		}
		catch (IllegalArgumentException e)
		{
			body = e.getMessage();
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"TCL\">" + body + "</string>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String brand(String co)
	{
		if (!"a".equals(co) && !"m".equals(co))
			throw new IllegalArgumentException("Unknown brand: " + co);
		return co;
	}

	private static String byZip(String zip, String distance, String co)
	{
		double[] from = placeOf(zip);
		if (from == null)
			throw new IllegalArgumentException("Zip code not found: " + zip);
		double miles;
		try
		{
			miles = Double.parseDouble(distance);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Invalid distance: " + distance);
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (String[] c : CENTERS)
		{
			if (!c[0].equals(co) || !c[9].equals("United States"))
				continue;
			double d = milesBetween(from[0], from[1], Double.parseDouble(c[10]), Double.parseDouble(c[11]));
			if (d <= miles)
				found.add(new Object[] { d, c });
		}
		Collections.sort(found, Comparator.comparingDouble(o -> (Double)o[0]));
		StringBuilder json = new StringBuilder("[");
		for (Object[] f : found)
			append(json, (String[])f[1], String.format("%.1f", (Double)f[0]));
		return json.append("]").toString();
	}

	private static String byCountry(String country, String co)
	{
		StringBuilder json = new StringBuilder("[");
		for (String[] c : CENTERS)
		{
			if (c[0].equals(co) && c[9].equalsIgnoreCase(country))
				append(json, c, "");
		}
		return json.append("]").toString();
	}

	private static double[] placeOf(String zip)
	{
		for (String[] c : CENTERS)
			if (c[9].equals("United States") && c[8].equals(zip))
				return new double[] { Double.parseDouble(c[10]), Double.parseDouble(c[11]) };
		for (String[] z : ZIPS)
			if (z[0].equals(zip))
				return new double[] { Double.parseDouble(z[1]), Double.parseDouble(z[2]) };
		return null;
	}

	// great-circle distance in miles
	private static double milesBetween(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void append(StringBuilder json, String[] c, String distance)
	{
		if (json.length() > 1)
			json.append(',');
		json.append('{');
		field(json, "Training Center", c[1]).append(',');
		field(json, "Distance", distance).append(',');
		field(json, "Phone", c[2]).append(',');
		field(json, "Fax", c[3]).append(',');
		field(json, "URL", c[4]).append(',');
		field(json, "Address", c[5]).append(',');
		field(json, "City", c[6]).append(',');
		field(json, "State", c[7]).append(',');
		field(json, "Zip", c[8]);
		json.append('}');
	}

	private static StringBuilder field(StringBuilder json, String key, String value)
	{
		return json.append('"').append(key).append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
	}

	static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException
	{
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}
}
