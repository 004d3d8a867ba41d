// Stand-in for the school's face host (FaceModelImpl's /face/add) and the API's stored-face look-up.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * A registered face is a row of "faces" {identityId, identityType, sid, gid, classId, key,
 * faceImgUrl, time}; the picture itself is an OSS object (bucket szym, key face/{identityId}.jpg)
 * that faceImgUrl names path-style, so the app loads it from this server. A new photo of an
 * identity replaces the old one.
 */
final class FaceRoutes {

    private FaceRoutes() {
    }

    static void register(BackendServer s) {
        // the face host takes no token
        s.publicRoute("POST", "face/add", FaceRoutes::add);
        s.route("GET", "sign/app/face/get/{identityId}", FaceRoutes::get);
    }

    /**
     * Multipart: file (the photo), sid, gid, classId, identityId, identityType ("T" or "P").
     */
    private static Object add(Request req) {
        Request.Part file = req.part("file");
        if (file == null || file.data.length == 0) {
            return fail(1, "未检测到人脸，请重新拍摄");
        }
        long identityId = number(req.part("identityId"));
        if (req.store().find("users", identityId) == null) {
            return fail(2, "身份信息不存在");
        }
        String key = "face/" + identityId + ".jpg";
        OssRoutes.put(req.store(), OssRoutes.BUCKET, key, file.contentType, file.data);
        req.store().removeWhere("faces", row -> num(row, "identityId") == identityId);
        JsonObject row = new JsonObject();
        row.addProperty("identityId", identityId);
        row.addProperty("identityType", text(req.part("identityType")));
        row.addProperty("sid", number(req.part("sid")));
        row.addProperty("gid", number(req.part("gid")));
        row.addProperty("classId", number(req.part("classId")));
        row.addProperty("key", key);
        row.addProperty("faceImgUrl", BackendServer.get().baseUrl() + "/" + OssRoutes.BUCKET + "/" + key);
        row.addProperty("time", Store.now());
        req.store().insert("faces", row);
        return ok();
    }

    /**
     * The stored face of an identity: {faceImgUrl}; an identity without one gets a non-zero code.
     */
    private static Object get(Request req) {
        JsonObject row = req.store().first("faces", "identityId", req.pathLong("identityId"));
        if (row == null) {
            return fail(1, "还未录入人脸");
        }
        JsonObject face = new JsonObject();
        face.addProperty("faceImgUrl", str(row, "faceImgUrl"));
        return ok(face);
    }

    private static String text(Request.Part part) {
        return part == null ? "" : part.text().trim();
    }

    /**
     * A numeric text part; empty, missing or "null" (a user without that id) is 0.
     */
    private static long number(Request.Part part) {
        try {
            return Long.parseLong(text(part));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
