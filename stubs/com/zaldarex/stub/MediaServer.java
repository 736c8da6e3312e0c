// Stand-in for the voice file server media.example (SharedData.msAudioHumanPath, msAudioDogPath,
// msAudioCatPath): answers GET /<path> with the file <folder>/<path>, or 404 when there is none.
package com.zaldarex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MediaServer
{
	private HttpServer mServer;

	public MediaServer(final File folder, int port) throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(port), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				// The path comes decoded, so audio/Severe%20Bleeding.mp3 names "Severe Bleeding.mp3".
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile())
				{
					byte[] data = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, data.length);
					OutputStream out = exchange.getResponseBody();
					out.write(data);
					out.close();
				}
				else
				{
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
				}
			}
		});
		mServer.start();
	}

	public void stop()
	{
		mServer.stop(0);
	}
}
