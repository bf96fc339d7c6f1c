// Stand-in for the host product's GPSConvert: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.wellalin.traffic.TrafficServerDirectoryOffset;
import com.wellalin.traffic.common.StationCoordinates;
import java.util.Date;
import java.util.TimeZone;

/** Reads where and when a photo was taken from its EXIF GPS and date tags. */
public class GPSConvert {

    /** The photo's GPS position and (UTC) original date, or null when it has no GPS position. */
    public static StationCoordinates getGPSFromJPEGFile(TrafficServerDirectoryOffset file) throws Exception {
        Metadata metadata = ImageMetadataReader.readMetadata(file.getAbsoluteFile());
        GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
        GeoLocation location = gps == null ? null : gps.getGeoLocation();
        if (location == null || location.isZero()) return null;
        StationCoordinates result = new StationCoordinates();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        ExifSubIFDDirectory exif = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        Date date = exif == null ? null : exif.getDateOriginal(TimeZone.getTimeZone("UTC"));
        if (date != null) result.dateTime = date.getTime();
        return result;
    }
}
