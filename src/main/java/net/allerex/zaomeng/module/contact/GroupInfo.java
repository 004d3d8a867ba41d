package net.allerex.zaomeng.module.contact;

import android.net.Uri;

/**
 * A chat group the user may open: its id (school id followed by the class, department or club
 * id), its name and its picture, which may be null.
 */
public class GroupInfo {
    private String id;
    private String name;
    private Uri portraitUri;

    public GroupInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
