// Stand-in for the registration server at registration.example, which does not exist: stores each
// registration sent to /register_android.asp (FNAME, LNAME, EMAIL, REFERAL) and answers OK, or names
// the field that is missing.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegistrationServer
{
	private HttpServer mServer;
	private List<String[]> mRegistrations = new ArrayList<String[]>();

	public RegistrationServer(int port) throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(port), 0);
		mServer.createContext("/register_android.asp", exchange -> handle(exchange));
		mServer.start();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	/** The stored registrations: first name, last name, email, referral code. */
	public synchronized List<String[]> registrations()
	{
		return new ArrayList<String[]>(mRegistrations);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = TrainingLocatorServer.parseQuery(exchange.getRequestURI().getRawQuery());
		String answer = "OK";
		for (String field : new String[] { "FNAME", "LNAME", "EMAIL" })
		{
			if (query.get(field) == null || query.get(field).length() == 0)
			{
				answer = "Missing " + field;
				break;
			}
		}
		if (answer.equals("OK"))
		{
			synchronized (this)
			{
				String referral = query.get("REFERAL");
				mRegistrations.add(new String[] { query.get("FNAME"), query.get("LNAME"), query.get("EMAIL"), referral == null ? "" : referral });
			}
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
