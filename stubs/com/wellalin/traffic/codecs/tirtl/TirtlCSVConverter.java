// Stand-in for the host product's TirtlCSVConverter: only the members this project calls.
package com.wellalin.traffic.codecs.tirtl;

import com.deus.wim.wellalin.WellalinPRNData;
import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.geocounts.fileconverters.AbstractTrafficFileConverter;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's converter of TIRTL vehicle CSV files (key tirtl_csv): a header line of column names,
 * then one vehicle a line. The lane becomes the channel; the site (or the file name's site) the
 * station.
 */
public class TirtlCSVConverter extends AbstractTrafficFileConverter {

    @Override
    public GenericCountFileFormat getGenericFormat(File rawfile) { return GenericCountFileFormat.delimited; }

    @Override
    public boolean canConvert(String fileName, List<String> lines) {
        return !lines.isEmpty() && lines.get(0).startsWith("date,time,zone,tv_sec,tv_usec,site,lane");
    }

    @Override
    protected String doConvert(File input, File dirToWriteData, GeoCountsRawFileConverterOptions options,
        Predicate<Object> shouldContinue) throws Exception {
        List<String> lines = new ArrayList<>();
        CopyUtils.parseStrings(input, (n, line) -> lines.add(line));
        String[] columns = RawFmtUtils.split(lines.get(0), ',');
        WellalinPRNData data = createWellalinPRNData(input.getName(), input.lastModified(), null, null);
        data.header.VV.addField(VehicleFieldsEnum.speed);
        data.header.VV.addField(VehicleFieldsEnum.vclass);
        String site = null;
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] values = RawFmtUtils.split(line, ',');
            VehicleRec rec = data.header.VV.create(0, 0);
            for (int c = 0; c < columns.length && c < values.length; c++) {
                TirtlFileField f = TirtlFileField.fromColumn(columns[c]);
                if (f == null || values[c].trim().isEmpty()) continue;
                f.set(rec, values[c].trim());
                if (f == TirtlFileField.FIELD_SITE) site = values[c].trim();
                if (f == TirtlFileField.FIELD_WB_M) data.header.VV.addField(VehicleFieldsEnum.wbase);
                if (f == TirtlFileField.FIELD_AXLES) data.header.VV.addField(VehicleFieldsEnum.naxles);
            }
            data.header.S.addChannel(rec.channelID);
            data.addObservation(rec);
        }
        if (site == null) site = ((TirtlFilenameInfoData) TirtlFilename.newInfo(input.getName())).stationID;
        data.setStationStartStopFromObservations();
        return writeGCData(data, site, dirToWriteData);
    }
}
