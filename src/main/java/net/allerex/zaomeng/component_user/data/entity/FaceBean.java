/*
 * Carries one string, faceImgUrl, through a getter and setter; Serializable lets the object be
 * stored or passed whole.
 */
package net.allerex.zaomeng.component_user.data.entity;

import java.io.Serializable;

/**
 * The registered face photo.
 */
public class FaceBean implements Serializable {
    private String faceImgUrl;

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }
}
