package com.tallator.model;

import java.util.List;

/** A category with its templates, as api/v1/categories/get/{id}?relations[]=documents answers: {"documents": [...]}. */
public class Documents {
    private List<Template> documents;

    public List<Template> getDocuments() {
        return documents;
    }
}
