/*
 * Keeps one process-wide Volley request queue, built from the application context on the first
 * getInstance call, and passes requests and tag-based cancels through to it. The HTTP stack
 * rewrites each request URL from a shared-preferences value that it reads at request time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
	private RequestQueue requestQueue;

	private static volatile VolleyManager instance;

	private Context context;

	private VolleyManager(Context context) {
		// Only the application context is kept, and the contexts passed by later getInstance
		// callers are ignored.
		this.context = context.getApplicationContext();
		this.requestQueue = getRequestQueue();
	}

	public static VolleyManager getInstance(Context context) {
		// Synchronized because we might need to worry about race condition
		if (instance == null) {
			synchronized (VolleyManager.class) {
				if (instance == null) {
					instance = new VolleyManager(context);
				}
			}
		}
		return instance;
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Setting "stand_in_host" (e.g. http://127.0.0.1:8000) sends every request's path to that host instead.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
				String host = PreferenceManager.getDefaultSharedPreferences(context).getString("stand_in_host", "");
				// The regex swaps the scheme and authority for the stored value and keeps the path
				// and query. The preference is read on every request, so a change takes effect
				// without rebuilding the queue.
				return host.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", host);
			}));
		}
		return requestQueue;
	}

	public void addToRequestQueue(Request req) {
		getRequestQueue().add(req);
	}

	public void cancelAll(String tag) {
		if (tag != null) {
			getRequestQueue().cancelAll(tag);
		}
	}
}
