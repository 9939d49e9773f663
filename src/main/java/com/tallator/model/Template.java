/*
 * Serializable holder, with getters only, for a template's id, title, document type and thumbnail
 * address.
 */
package com.tallator.model;

import java.io.Serializable;

/** One template document: {"id", "title", "documentType" (".docx" ...), "imageUrl" (its thumbnail)}. */
public class Template implements Serializable {
    private String id;
    private String title;
    private String documentType;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
