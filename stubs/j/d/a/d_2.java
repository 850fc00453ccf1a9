package j.d.a;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fast Android Networking's request (not served by the registries), under the
 * shortened names its callers use: a form POST to a URL, with headers, body parameters, the
 * response type {@link #g} and the listener {@link #w} that j.d.f.a's queue answers.
 */
public class d_2<T> {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public i_2 g;
    public j.d.e.e_2 w;

    public d_2(f_2<T> builder) {
        url = builder.url;
        headers = builder.headers;
        params = builder.f;
    }

    /** The POST request builder: the URL, {@link #b} adds a header, {@link #f} holds the body parameters. */
    public static class f_2<T> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        public HashMap<String, String> f = new HashMap<>();

        public f_2(String url) {
            this.url = url;
        }

        public f_2<T> b(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
