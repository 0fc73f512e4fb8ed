package paynet;

import okhttp3.MediaType;

/**
 * 请求体的类型：json
 */
public final class MediaTypeHolder {
    /**
     * Parsed once and shared as the JSON UTF-8 body type for OkHttp requests.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
}
