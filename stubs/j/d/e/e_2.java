package j.d.e;

/** Stand-in for Fast Android Networking's String request listener. */
public interface e_2 {
    void onResponse(String response);

    void onError(j.d.c.a error);
}
