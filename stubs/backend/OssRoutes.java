// Stand-in for Aliyun OSS (bucket "szym"): the object API that oss-android-sdk 2.9.5 calls, served by the backend stand-in.
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;
import static backend.Store.str;

/**
 * Objects are rows of "ossObjects" {bucket, key, size, etag, contentType, lastModified, data
 * (Base64)}; buckets are rows of "ossBuckets" {name}.
 * <p>
 * The SDK, given an IP endpoint (OSSUtils.ENDPOINT = this server), sends every request to the
 * endpoint and names the bucket only in the Host header ("szym.127.0.0.1", ClientConfiguration's
 * ipWithHeader): PUT, GET and DELETE //key, and POST /?delete with the keys in an XML body
 * (DeleteMultipleObjects). The addresses the app hands out are read path-style: a file at
 * OSSUtils.ALI_PATH ({endpoint}/szym/key), an image at ALI_IMAGE_PATH ({endpoint}/img/szym/key),
 * where the image service's processing suffix ("@50p", "?x-oss-process=...") gives the original.
 * Signatures (the STS keys of the logged-in user) are not checked.
 */
final class OssRoutes {
    static final String BUCKET = "szym";
    private static final Pattern KEY = Pattern.compile("<Key>(.*?)</Key>", Pattern.DOTALL);

    private OssRoutes() {
    }

    static void register(BackendServer s) {
        for (String method : new String[]{"PUT", "GET", "HEAD", "DELETE"}) {
            s.publicRoute(method, "{path*}", OssRoutes::object);
        }
        s.publicRoute("POST", "", OssRoutes::deleteMultiple);
    }

    static void seed(Store store) {
        JsonObject bucket = new JsonObject();
        bucket.addProperty("name", BUCKET);
        store.insert("ossBuckets", bucket);
    }

    /**
     * Stores an object (replacing one with the same key).
     */
    static JsonObject put(Store store, String bucket, String key, String contentType, byte[] data) {
        store.removeWhere("ossObjects", row -> bucket.equals(str(row, "bucket")) && key.equals(str(row, "key")));
        JsonObject row = new JsonObject();
        row.addProperty("bucket", bucket);
        row.addProperty("key", key);
        row.addProperty("size", data.length);
        row.addProperty("etag", md5(data));
        row.addProperty("contentType", contentType == null ? "application/octet-stream" : contentType);
        row.addProperty("lastModified", Store.now());
        row.addProperty("data", Base64.getEncoder().encodeToString(data));
        return store.insert("ossObjects", row);
    }

    static JsonObject find(Store store, String bucket, String key) {
        for (JsonObject row : store.where("ossObjects", "key", key)) {
            if (bucket.equals(str(row, "bucket"))) {
                return row;
            }
        }
        return null;
    }

    private static Object object(Request req) {
        String host = hostName(req);
        String path = req.pathParam("path");
        String bucket;
        String key;
        boolean image = false;
        if (host.contains(".") && !host.matches("[0-9.]+")) {
            // the SDK: the bucket is the first label of the Host header
            bucket = host.substring(0, host.indexOf('.'));
            key = path;
        } else {
            image = path.startsWith("img/") && !"PUT".equals(req.method()) && !"DELETE".equals(req.method());
            String rest = image ? path.substring(4) : path;
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        }
        if (req.store().first("ossBuckets", "name", bucket) == null) {
            return BackendServer.Reply.json(404, fail(404, "no such endpoint: " + req.method() + " /" + req.path()));
        }
        if (key.isEmpty()) {
            return error(400, "InvalidObjectName", "The object key is empty.", bucket, key);
        }
        switch (req.method()) {
            case "PUT":
                put(req.store(), bucket, key, req.header("Content-Type"), req.bytes());
                return new BackendServer.Reply(200, "application/xml", null);
            case "DELETE":
                req.store().removeWhere("ossObjects", row -> bucket.equals(str(row, "bucket")) && key.equals(str(row, "key")));
                return new BackendServer.Reply(204, "application/xml", null);
            default:
                JsonObject row = find(req.store(), bucket, key);
                if (row == null && image && key.contains("@")) {
                    row = find(req.store(), bucket, key.substring(0, key.lastIndexOf('@')));
                }
                if (row == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", bucket, key);
                }
                return new BackendServer.Reply(200, str(row, "contentType"), Base64.getDecoder().decode(str(row, "data")));
        }
    }

    /**
     * DeleteMultipleObjects: removes every key listed; answers the deleted keys unless quiet.
     */
    private static Object deleteMultiple(Request req) {
        String host = hostName(req);
        String bucket = host.contains(".") ? host.substring(0, host.indexOf('.')) : "";
        if (req.query("delete") == null || req.store().first("ossBuckets", "name", bucket) == null) {
            return BackendServer.Reply.json(404, fail(404, "no such endpoint: POST /"));
        }
        String body = req.text();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DeleteResult>");
        Matcher m = KEY.matcher(body);
        while (m.find()) {
            String key = unescape(m.group(1));
            req.store().removeWhere("ossObjects", row -> bucket.equals(str(row, "bucket")) && key.equals(str(row, "key")));
            if (!body.contains("<Quiet>true</Quiet>")) {
                xml.append("<Deleted><Key>").append(escape(key)).append("</Key></Deleted>");
            }
        }
        xml.append("</DeleteResult>");
        return new BackendServer.Reply(200, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static BackendServer.Reply error(int status, String code, String message, String bucket, String key) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + System.nanoTime() + "</RequestId><HostId>" + bucket
                + "</HostId><Key>" + escape(key) + "</Key></Error>";
        return new BackendServer.Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String hostName(Request req) {
        String host = req.header("Host");
        if (host == null) {
            return "";
        }
        int colon = host.lastIndexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
