/*
 * Reads a tab-delimited TALCM export into TALCMStationRecord objects and writes RAIStationRecord
 * lists back out as tab-delimited lines. readAllTALCM drops the header line and uses readRec to
 * join continuation lines into one record. Each joined record goes through split, which
 * understands quoted fields, and parseTALCM then maps the fields by position. convertTALCM_To_RAI
 * converts each record with toRAIRecord. printRAI writes one line per record through convertRAI
 * and the append overloads.
 */
package gov.elnorel.talcm;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class TALCM_IO {

    /**
     * Stored in number columns that are empty or do not parse.
     */
    private int NULL_INT = -1;

    /**
     * Returns defaultValue for null, empty or non-numeric text, because Integer.parseInt throws
     * NumberFormatException for each of them.
     */
    private int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Catching any Exception also covers null, for which Double.parseDouble throws
     * NullPointerException.
     */
    private double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Columns are taken strictly by position, so their order must match the export, and empty
     * columns arrive as null from split. A row with too few columns throws
     * ArrayIndexOutOfBoundsException. The only exception is the final GPS column, which may be
     * missing.
     */
    public TALCMStationRecord parseTALCM(String line, char delim) {
        String[] st = split(line, delim);
        TALCMStationRecord result = new TALCMStationRecord();

        int i = 0;

        result.Network = st[i++];
        result.Station_Number = st[i++];
        result.Status = st[i++];

                result.Stats_Number = parseInt(st[i++],NULL_INT);
                result.Funding_Department = st[i++];
                result.Location1 = st[i++];

        result.Location2 = st[i++];
        result.RoadNumber= st[i++];
        result.Location_Description = st[i++];
        result.Area= st[i++];

        // KM becomes -1.0 when the column is empty or unparsable, because the int sentinel is
        // widened to double.
        result.KM = parseDouble(st[i++],NULL_INT);
        result.City= st[i++];

        result.Additional_Location_Info = st[i++];

        result.Shire = st[i++];
        result.ElnoRel_Region = st[i++];
        result.Map_Ref= st[i++];

        result.Speed_Zone = parseInt(st[i++],NULL_INT);
        result.Lanes= st[i++];
        result.Loop_Size= st[i++];
        
        // The index still advances past the column so that every later column stays aligned.
        i++; //Date_Created is not parsed
        result.Cab_Position= st[i++];
        result.Comments= st[i++];
        result.Cabinet_Type= st[i++];
        result.Cabinet_Doors= st[i++];
        result.Cabinet_Color= st[i++];
        result.Key_Type= st[i++];
        result.ID_Sign= st[i++];

        result.Volt_Sign= st[i++];
        result.Machine_Channel_1= st[i++];
        result.Machine_Channel_2= st[i++];
        result.Machine_Type= st[i++];
        result.Modem_Type= st[i++];
        result.Work_Order_Number= st[i++];
        result.Power_Account= st[i++];
        result.Power_Company= st[i++];
        result.Telemetry_System= st[i++];
        result.Phone_Number= st[i++];

        result.Operational_Status= st[i++];
        result.RCD= st[i++];

        result.Turn_Around_Time= parseInt(st[i++],NULL_INT);
        result.RAI_Number= parseInt(st[i++],NULL_INT);
        result.Number_Of_Cabinets= parseInt(st[i++],NULL_INT);
        try{
            result.GPS_Coordinates= st[i++];
        }catch(ArrayIndexOutOfBoundsException e){
            //GPS coordinates column may be missing
        }
        return result;
    }

    /**
     * Splits a line on c and gives null for each empty field. A field that starts with a double
     * quote runs to the next quote, so delimiters inside it are kept. With a tab, "a\t\tb" gives
     * ["a", null, "b"] and "a\t" gives ["a", null]. An empty line gives an empty array.
     */
    private String[] split(String line, char c) {
        ArrayList fields = new ArrayList();
        int tokenCounter = 0;
        int fieldStarts = 0;
        char currentDelim = c;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == currentDelim) {
                if (i > fieldStarts) {
                    fields.add(line.substring(fieldStarts, i));
                } else {
                    fields.add(null);
                }
                tokenCounter++;
                // A delimiter as the very last character means an empty final field follows. The
                // loop ends here, so that field has to be added now or it would be lost. Inside
                // quotes this does not apply.
                if (line.length() == i + 1 && currentDelim == c) {
                    fields.add(null);
                    break;
                }
                fieldStarts = i + 1;
                //closing quote: go back to the normal delimiter
                if (currentDelim == '\"') {
                    currentDelim = c;
                    fieldStarts = i + 1;
                    // Steps past the delimiter right after a closing quote so it does not produce
                    // an extra empty field. For "\"x,y\"\tz" the result is ["x,y", "z"].
                    i++;
                    if (i < line.length() && line.charAt(i) == c) {
                        fieldStarts = i+1;
                    }
                }
            } else if (i + 1 >= line.length()) {
                if (i >= fieldStarts) {
                    fields.add(line.substring(fieldStarts));
                } else {
                    fields.add(null);
                }
                break;
            }
            //opening quote: the field runs to the next quote
            if (i < line.length() && line.charAt(i) == '\"') {
                currentDelim = '\"';
                fieldStarts = i + 1;
            }
        }
        String[] result = new String[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            result[i] = (String) fields.get(i);
        }
        return result;
    }

    /**
     * Adds records to result in file order, and the first line is always dropped as the header. s
     * holds the line already read ahead. Each pass starts a record from s, and readRec returns the
     * next line that does not continue it, or null at the end.
     */
    public void readAllTALCM(String fileName, List result) throws Exception {
        // FileReader decodes the file with the platform default charset.
        Reader reader = new FileReader(fileName);
        try{
            BufferedReader dr = new BufferedReader(reader);
            String s = dr.readLine(); //skip header
            s = dr.readLine();
            while (s != null) {
                //a record may continue on following lines that start with "\n"
                StringBuffer nextRecord = new StringBuffer(s);
                s = readRec(dr, nextRecord);
                TALCMStationRecord rec = parseTALCM(nextRecord.toString(), '\t');
                result.add(rec);
            }
        }finally{
            // Closing in finally releases the file even when a row fails to parse.
            reader.close();
        }
    }

    /**
     * Appends each following line that starts with the two characters backslash and n, with no
     * separator and with that prefix kept. It returns the first line that does not start that way,
     * or null once ready() reports nothing left.
     */
    private String readRec(BufferedReader dr, StringBuffer result) throws Exception {
        while (dr.ready()) {
            String nextLine = dr.readLine();
            if (nextLine.startsWith("\\n")) {
                result.append(nextLine);
            } else {
                return nextLine;
            }
        }
        return null;
    }

    /**
     * Produces a new list with one RAI record per input record, in the same order.
     */
    private List convertTALCM_To_RAI(List talcmData){
        ArrayList result = new ArrayList();
        for(int i=0;i<talcmData.size();i++){
           TALCMStationRecord talcm = (TALCMStationRecord) talcmData.get(i);
           RAIStationRecord rai = talcm.toRAIRecord();
           result.add(rai);
        }
        return result;
    }

    /**
     * Overwrites fileName and writes one line per record with no header. Flushing after each line
     * pushes the output to the file as it goes.
     */
    private void printRAI(String fileName, List data)throws Exception{
        char DELIM = '\t';
        OutputStream os = new FileOutputStream(fileName);
        PrintWriter out = new PrintWriter(os);
        try{
            for(int i=0;i<data.size();i++){
               RAIStationRecord rai = (RAIStationRecord) data.get(i);
               out.println(convertRAI(rai, DELIM));
               out.flush();
            }
        }finally{
            out.close();
        }
    }

    
    /**
     * Writes the 22 fields in a fixed order, each followed by DELIM, so every line ends with a
     * trailing tab. A null string becomes an empty field, and Switch_on_date, when set, is written
     * with Date.toString.
     */
    private String convertRAI(RAIStationRecord rai,char DELIM){
        StringBuffer result = new StringBuffer();
        append(result,rai.RAI_ID,DELIM);
        append(result,rai.Previous_Asset_ID,DELIM);
        append(result,rai.Facility,DELIM);
        append(result,rai.Op_Status,DELIM);
        append(result,rai.Road_Classification,DELIM);
        append(result,rai.STR_Search_Field,DELIM);
        append(result,rai.Suburb,DELIM);
        append(result,rai.Comments,DELIM);
        append(result,rai.Municipality,DELIM);
        append(result,rai.Region,DELIM);
        append(result,rai.Map,DELIM);
        append(result,rai.Grid_Reference,DELIM);
        append(result,rai.Speed_Zone,DELIM);
        append(result,rai.Lanes,DELIM);
        append(result,rai.Switch_on_date,DELIM);
        append(result,rai.Machine_Type,DELIM);
        append(result,rai.Modem_Type,DELIM);
        append(result,rai.Line_Number,DELIM);
        append(result,rai.Account_Number,DELIM);
        append(result,rai.Service_Provider,DELIM);
        append(result,rai.Latitude,DELIM);
        append(result,rai.Longitude,DELIM);
        return result.toString();
    }

    /**
     * The int and double overloads format the number and then call the Object version, so numeric
     * columns are never blank. -1 sentinels and 0.0 coordinates are written as numbers, for
     * example "-37.81\t".
     */
    private void append(StringBuffer result, int value, char DELIM){
        append(result, Integer.toString(value), DELIM);
    }
    private void append(StringBuffer result, double value, char DELIM){
        append(result, Double.toString(value), DELIM);
    }
    /**
     * The delimiter is added even when value is null, so the later columns stay in place.
     */
    private void append(StringBuffer result, Object value, char DELIM){
        if(value!=null) result.append(value.toString());
        result.append(DELIM);
    }
}
