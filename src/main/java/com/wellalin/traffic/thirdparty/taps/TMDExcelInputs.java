/*
 * Prints a turning-movement table as CSV text to out, which must be set before print. convert
 * first collects the counts into a 24 by 4 grid of quarter-hour slots, each holding rows of 16
 * cells indexed by approach and movement. print then writes two header lines followed by five rows
 * per slot, 480 rows in all.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.processor.TurningMovementData;

import java.io.PrintStream;

public class TMDExcelInputs {
    public PrintStream out;

    public void print(TurningMovementData tmd, int[] carClasses, int[] truckClasses) {
        TimeRowsToPrint[][] data = convert(tmd, carClasses, truckClasses);
        StringBuilder header1 = new StringBuilder();
        StringBuilder header2 = new StringBuilder("Start Time");

        // header1 gives each approach one label and three empty columns, matching the four
        // movement columns that header2 adds under it.
        for (ApproachDirEnum dir : ApproachDirEnum.values()) {
            header1.append(",");
            header1.append(dir.name());
            header1.append(" Approach,,,");

            for (ApproachTMEnum tm : ApproachTMEnum.values()) {
                header2.append(",");
                header2.append(tm.name());
            }
        }

        out.println(header1.toString());
        out.println(header2.toString());
        out.flush();

        for (int h = 0; h < 24; h++) {
            for (int qh = 0; qh < 4; qh++) {
                // Rows appear as cars, trucks, other1, other2, peds. convert adds nothing to
                // other1 and other2, so those rows print zeros.
                out.println(toLine(h, qh, data[h][qh].cars));
                out.println(toLine(h, qh, data[h][qh].trucks));
                out.println(toLine(h, qh, data[h][qh].other1));
                out.println(toLine(h, qh, data[h][qh].other2));
                out.println(toLine(h, qh, data[h][qh].peds));
                out.flush();
            }
        }

    }

    /**
     * The time is not zero-padded: hour 7 in quarter 3 prints "7:45," and quarter 0 prints "7:0,".
     * Each of the 16 values is followed by a comma, so the line ends with one.
     */
    private String toLine(int h, int qh, RowData row) {
        StringBuilder line = new StringBuilder();
        line.append(h);
        line.append(':');
        line.append((qh * 15));
        line.append(',');

        for (ApproachDirEnum dir : ApproachDirEnum.values()) {
            for (ApproachTMEnum tm : ApproachTMEnum.values()) {
                line.append(row.get(dir, tm));
                line.append(',');
            }
        }

        return line.toString();
    }


    public TimeRowsToPrint[][] convert(TurningMovementData tmd, int[] carClasses, int[] truckClasses) {
        TimeRowsToPrint[][] day = new TimeRowsToPrint[24][4];

        for (int h = 0; h < day.length; h++)
            for (int m = 0; m < 4; m++)
                day[h][m] = new TimeRowsToPrint();

        for (TurningMovementData.TimePeriod period : tmd.getAllTimePeriods()) {
            // A period whose hour is outside 0 to 23, or whose quarter is outside 0 to 3, throws
            // here, outside any try, and ends the conversion.
            TimeRowsToPrint timePeriod = day[period.startingHour][period.getQuarterHourPeriod()];

            // All eight compass codes are visited, but getFromCompass folds them onto four
            // approaches, so two codes add into the same cells; for example, codes 2 and 3 both
            // add to East.
            for (int approachSide = 1; approachSide < 9; approachSide++) {
                ApproachDirEnum dir = ApproachDirEnum.getFromCompass(approachSide);

                Compass approachSideCompass = Compass.fromCode(approachSide);
                // Movements are worked out from the direction opposite the approach side, not from
                // the approach side itself.
                Compass entryDir = approachSideCompass.getOppositeDirectionCompass();

                for (ApproachTMEnum tm : ApproachTMEnum.values()) {
                    int departDir = tm.getTurnTo(entryDir);
                    // Any exception while fetching or adding the class counts is swallowed, so
                    // that movement adds nothing further for this period.
                    try {
                        int[] classCounts = tmd.getTMCounts(period, approachSide, departDir);

                        for (int car : carClasses)
                            timePeriod.cars.add(dir, tm, classCounts[car]);
                        for (int truck : truckClasses)
                            timePeriod.trucks.add(dir, tm, classCounts[truck]);


                    } catch(Exception e) {

                    }
                }

                try {
                    // Every element of the crossing counts is summed into one pedestrian cell: the
                    // true call adds to Left and the false call to Right for this approach.
                    int[] crossingCounts = tmd.getCrossingCounts(period, approachSide, true);

                    for (int i = 0 ; i < crossingCounts.length; i++) {
                        timePeriod.addPed(dir, true, crossingCounts[i]);
                    }
                } catch(Exception e) {

                }

                try {
                    int[] crossingCounts = tmd.getCrossingCounts(period, approachSide, false);

                    for (int i = 0 ; i < crossingCounts.length; i++) {
                        timePeriod.addPed(dir, false, crossingCounts[i]);
                    }
                } catch(Exception e) {

                }


            }
        }

        return day;
    }


    public class TimeRowsToPrint {
        public final RowData cars = new RowData();
        public final RowData trucks = new RowData();
        public final RowData other1 = new RowData();
        public final RowData other2 = new RowData();
        public final RowData peds = new RowData();

        public void addPed(ApproachDirEnum fromDir, boolean cw_or_acw, int count) {
            peds.add(fromDir, cw_or_acw ? ApproachTMEnum.Left : ApproachTMEnum.Right, count);
        }
    }

    public static enum ApproachTMEnum {
        Left {
            @Override
            public int getTurnTo(Compass dirEntryDir) {
                return dirEntryDir.getTurnDirection(false).code();
            }
        },
        Thru {
            @Override
            public int getTurnTo(Compass dirEntryDir) {
                return dirEntryDir.code();
            }
        },
        Right {
            @Override
            public int getTurnTo(Compass dirEntryDir) {
                return dirEntryDir.getTurnDirection(true).code();
            }
        },
        Other {
            @Override
            public int getTurnTo(Compass dirEntryDir) {
                return dirEntryDir.getOppositeDirection(); // entered and exited on same approach
            }
        };
        
        public abstract int getTurnTo(Compass dirEntryDir);
    }

    public static enum ApproachDirEnum {
        North, East, South, West;

        // entry directions, by compass code
        public static ApproachDirEnum getFromCompass(int dir) {
            // Codes 1 and 8 give North, 2 and 3 East, 4 and 5 South, 6 and 7 West; any other code
            // returns null.
            switch (dir) {
                case 1:
                    return North;
                case 2:
                    return East;
                case 3:
                    return East;
                case 4:
                case 5:
                    return South;
                case 6:
                case 7:
                    return West;
                case 8:
                    return North;
            }
            return null;
        }
    }


    public class RowData {
        public int[] values = new int[16];

        public void add(ApproachDirEnum dir, ApproachTMEnum tm, int value) {
            // There are four movements per approach, in enum order: West Right is 3 * 4 + 2 = 14,
            // and West Other, the highest, is 15, so the 16 slots are exactly filled.
            int index = (dir.ordinal() * 4) + tm.ordinal();
            values[index] += value;
        }

        public int get(ApproachDirEnum dir, ApproachTMEnum tm) {
            int index = (dir.ordinal() * 4) + tm.ordinal();
            return values[index];
        }
    }
}
