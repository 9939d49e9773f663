package com.privenex.filemanager.template;

/** One entry of the template grid: the asset folder and the file name ("Blank" has no asset). */
public class TemplateListItem {
    public String path;
    public String name;
}
