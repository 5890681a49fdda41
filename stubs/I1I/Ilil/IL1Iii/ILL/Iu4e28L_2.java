package I1I.Ilil.IL1Iii.ILL;

/**
 * Stand-in for the HTTP client's response (OkGo's Response, outside code no registry serves,
 * under the obfuscated names the app uses): what a request ended with.
 *
 * @param <T> the body's type: the answer's text, or the downloaded file
 */
public class Iu4e28L_2<T> {
    private final T body;

    public Iu4e28L_2(T body) {
        this.body = body;
    }

    /** The body: on success the converted result, after a failure the server's text or null. */
    public T IL1Iii() {
        return body;
    }
}
