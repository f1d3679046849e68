/*
 * Stand-in for the five outside HTTP services that the game names and that are not
 * reachable here: the licence server, the update server, the tracking server, the
 * launch ping and the data server. One JDK HttpServer on 127.0.0.1 (a free port),
 * reached through Java's proxy setting, so that the request line carries the full URL
 * and the server routes on its path. The start and the tests run it in their own JVM.
 */
package stubs;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameResourcesATC;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameResourcesPVRT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer
{
	/** the version the update server offers as its live release; null: none */
	public volatile String liveRelease = null;
	/** a page the update server sends in place of its answer; null: its answer */
	public volatile String updatePage = null;
	/** the data server sends each file of the pack with one wrong byte */
	public volatile boolean damaged = false;
	/** the data server breaks its next connection once the headers are sent */
	public volatile boolean cut = false;
	/** what the tracking server and the launch ping received, as "path?query" */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private HttpServer mServer;

	public StandInServer start() throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/partners/android/validate_key.php", ex -> reply(ex, 403, "Forbidden"));
		mServer.createContext("/partners/android/update_check.php", ex -> reply(ex, 200, updatePage != null ? updatePage : liveRelease == null
				? "Error: No live release"
				: "VERSION_AVAILABLE: " + liveRelease + " DOWNLOAD_URL: http://update.example/OregonTrail-" + liveRelease + ".apk"));
		mServer.createContext("/php5/tryandbuy/notifications/", ex -> track(ex, "game", "action"));
		mServer.createContext("/redir/hdloading.php", ex -> track(ex, "game"));
		mServer.createContext("/OTHP/pvrt.bin", ex -> pack(ex, GameResourcesPVRT.mResourcesFilesSize, GameResourcesPVRT.mResourcesFilesChecksum));
		mServer.createContext("/OTHP/atc.bin", ex -> pack(ex, GameResourcesATC.mResourcesFilesSize, GameResourcesATC.mResourcesFilesChecksum));
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mServer.getAddress().getPort());
		return this;
	}

	public void stop()
	{
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		mServer.stop(0);
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException
	{
		byte[] bytes = body.getBytes("UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private void track(HttpExchange ex, String... required) throws IOException
	{
		String query = ex.getRequestURI().getRawQuery();
		received.add(ex.getRequestURI().getPath() + "?" + query);
		List<String> names = new ArrayList<String>();
		for (String pair : (query == null ? "" : query).split("&"))
			names.add(pair.split("=")[0]);
		reply(ex, 200, names.containsAll(Arrays.asList(required)) ? "SUCCESS" : "FAILURE|400");
	}

	// One zlib stream of the table's files back to back. The art is missing: each file
	// is blank but for its last four bytes, set so that its CRC32 is the table's checksum.
	private void pack(HttpExchange ex, int[] sizes, long[] checksums) throws IOException
	{
		ex.sendResponseHeaders(200, 0);
		if (cut)
		{
			cut = false;
			throw new IOException("connection cut"); // the server closes the connection
		}
		byte[] blank = new byte[1 << 20];
		try (OutputStream out = new DeflaterOutputStream(ex.getResponseBody()))
		{
			for (int i = 0; i < sizes.length; i++)
			{
				if (sizes[i] == 0)
					continue;
				CRC32 crc = new CRC32();
				for (int left = sizes[i] - 4; left > 0; left -= blank.length)
				{
					int n = Math.min(left, blank.length);
					crc.update(blank, 0, n);
					out.write(blank, 0, n);
				}
				byte[] tail = crcTail(crc.getValue(), checksums[i]);
				if (damaged)
					tail[3] ^= 1;
				out.write(tail);
			}
		}
		catch (IOException e)
		{
			// the installer closes the stream once it has the files it needs
		}
		ex.close();
	}

	private static final int[] TABLE = new int[256];
	static
	{
		for (int n = 0; n < 256; n++)
		{
			int c = n;
			for (int k = 0; k < 8; k++)
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			TABLE[n] = c;
		}
	}

	// The four bytes that take a CRC32 from crc to target: the table indexes are
	// found backwards from the target's register, then the bytes forwards.
	static byte[] crcTail(long crc, long target)
	{
		int[] index = new int[4];
		int reg = ~(int) target;
		for (int k = 3; k >= 0; k--)
		{
			int i = 0;
			while ((TABLE[i] >>> 24) != (reg >>> 24))
				i++;
			index[k] = i;
			reg = (reg ^ TABLE[i]) << 8;
		}
		byte[] tail = new byte[4];
		reg = ~(int) crc;
		for (int k = 0; k < 4; k++)
		{
			tail[k] = (byte) (reg ^ index[k]);
			reg = TABLE[index[k]] ^ (reg >>> 8);
		}
		return tail;
	}
}
