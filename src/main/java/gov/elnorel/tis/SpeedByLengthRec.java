/*
 * Adds vehicle counts into a grid of speed bins by length bins, whose bins come from the
 * definitions given to the constructor. Counts come in two ways. add rebins another tally's grid
 * using the lower edge of each of its bins, and inc counts one vehicle at a time. getCount,
 * getTotal and copyFrom read or copy the grid.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.ClassifiedLengthDef;
import geocounts.traffic.formats.ClassifiedSpeedDef;
import geocounts.traffic.formats.TallyRecordsDef;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;

/**
 * Vehicle counts by speed bin and length bin.
 */
public class SpeedByLengthRec{

    private final ClassifiedLengthDef TL;
    private final ClassifiedSpeedDef TS;
    /**
     * Indexed as [speed bin][length bin], starting from 0.
     */
    private final int _speed_length_count[][];
    /**
     * Counts the inc calls whose vehicle fell outside the grid.
     */
    private int errors;

    public SpeedByLengthRec(ClassifiedLengthDef TL,ClassifiedSpeedDef TS){
        this.TL = TL;
        this.TS = TS;
        // getMaximumBin is used directly as the array length, so valid indices run from 0 to
        // getMaximumBin()-1.
        _speed_length_count = new int[TS.getMaximumBin()][TL.getMaximumBin()];
    }

    public int numberOfSpeeds(){return _speed_length_count.length;}
    /**
     * Reads the length of row 0, so a grid with no speed bins throws
     * ArrayIndexOutOfBoundsException here.
     */
    public int numberOfLengths(){return _speed_length_count[0].length;}

    /**
     * Puts each input cell into the output cell named by the lower edges of its input bins. An
     * input bin that spans several output bins therefore lands wholly in one of them. For example,
     * an input speed bin from 50 to 70 goes entirely to TS.getBin(50).
     */
    public void add(VehicleTallyRec rec, TallyRecordsDef recT){
        //the last bin in each dimension is skipped
        int speedBins = rec.countsSpeedByLength.getDim1Size() - 1;
        int lengthBins = rec.countsSpeedByLength.getDim2Size() - 1;

        for(int speedBinIn=0;speedBinIn<speedBins;speedBinIn++){
            double speedInKph = recT.TS.getBinLower(speedBinIn);
            int speedBinOut =  TS.getBin(speedInKph);
            for(int lengthBinIn=0;lengthBinIn<lengthBins;lengthBinIn++){
                double lengthInMeters = recT.TL.getBinLower(lengthBinIn);
                int lengthBinOut =  TL.getBin(lengthInMeters);
                int count = rec.countsSpeedByLength.get(speedBinIn, lengthBinIn);
                // An output bin outside the grid throws here without being counted in errors,
                // unlike in inc.
                _speed_length_count[speedBinOut][lengthBinOut] += count;
            }

        }
    }

    /**
     * Adds one vehicle to the cell that its speed and length fall into. If that cell is outside
     * the grid, errors goes up first and the exception is rethrown with the vehicle id, speed,
     * length and bin indices.
     */
    public void inc(VehicleRec rec) throws ArrayIndexOutOfBoundsException{
        int speedBinOut =  TS.getBin(rec);
        int lengthBinOut =  TL.getBin(rec);
        try{
            _speed_length_count[speedBinOut][lengthBinOut]++;
        }catch(ArrayIndexOutOfBoundsException ex){
            errors++;
            throw new ArrayIndexOutOfBoundsException(
                "ID="+rec.id+" "+
                "Spd["+speedBinOut+"]: "+rec.getSpeedKph()+" "+
                "Len["+lengthBinOut+"]: "+rec.lengthMeters);
        }
    }

    public int getErrors(){
        return errors;
    }

    /**
     * Adds up every cell in the grid.
     */
    public int getTotal(){
        int result = 0;
        for(int s=0;s<numberOfSpeeds();s++)
            for(int l=0;l<numberOfLengths();l++)
        {
            result += _speed_length_count[s][l];
        }
        return result;
    }

    //bins are 1-based
    public int getCount(int NBSPEEDBIN, int NBLENGTH){
        return _speed_length_count[NBSPEEDBIN-1][NBLENGTH-1];
    }
    
    /**
     * Copies every cell only when both grids have the same dimensions. Otherwise it returns
     * without a signal and leaves this grid unchanged. The errors count is not copied.
     */
    public void copyFrom(SpeedByLengthRec other){
        if(other.numberOfLengths() != numberOfLengths()) return;
        if(other.numberOfSpeeds() != numberOfSpeeds()) return;
        for(int speedBin=0;speedBin<numberOfSpeeds();speedBin++)
            for(int lengthBin=0;lengthBin<numberOfLengths();lengthBin++)
                _speed_length_count[speedBin][lengthBin] = other._speed_length_count[speedBin][lengthBin];

    }
}
