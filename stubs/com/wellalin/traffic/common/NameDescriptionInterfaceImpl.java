// Stand-in for the host product's NameDescriptionInterfaceImpl: only the members this project calls.
package com.wellalin.traffic.common;

public class NameDescriptionInterfaceImpl implements NameDescriptionInterface {

    private final String id;
    private final String description;

    public NameDescriptionInterfaceImpl(String id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public String getId() { return id; }

    @Override
    public String getDescription() { return description; }
}
