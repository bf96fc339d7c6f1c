// Stand-in for the host product's StationCodecDefinition: only the members this project calls.
package com.wellalin.traffic.common;

/** Names the SiteReader and SiteWriter classes of one station file format (either may be null). */
public class StationCodecDefinition {

    public boolean isEquipmentVendorFormat = true;
    public String interpretationMsg;
    private String readerClass;
    private String writerClass;

    public void setReaderAndWriterClass(String reader, String writer) {
        this.readerClass = reader;
        this.writerClass = writer;
    }

    public String getReaderClass() { return readerClass; }

    public String getWriterClass() { return writerClass; }
}
