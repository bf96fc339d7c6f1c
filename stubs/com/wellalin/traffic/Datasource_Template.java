// Stand-in for the host product's Datasource_Template: only the members this project calls.
package com.wellalin.traffic;

/** A preset for loading traffic files: which decoder, and how the file names look. */
public class Datasource_Template {

    public final String id;
    public final String name;
    public String decoder;
    public String siteFileId;
    public String endsWith;

    public Datasource_Template(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
