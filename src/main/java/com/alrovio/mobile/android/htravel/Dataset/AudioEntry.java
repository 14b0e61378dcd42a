/*
 * Holds seven text values of one audio record, each stored by its own setter exactly as passed,
 * with no parsing or checks.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class AudioEntry {

    /**
     * Every field stays null until its setter runs; null and empty strings are stored as given.
     */
    private String id;
    private String projectId;
    private String scope;
    private String contentType;
    private String contentId;
    private String productId;
    private String lifestyle;

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }
}
