package gov.elnorel.tis;

public enum TIS_SurveyType {
    DQL("Delay/Queue Length")   //Delay/queue length
    ,FC ("Floating Car Travel Time")    // Floating car travel time
    ,MC ("Manual Count")      // Manual count
    ,NP ("Number Plate")      // Number plate
    ,IND ("Portable Tube Count")    // Portable tube count
    ,SS ("Laser Speed")     //Laser speed
    ,TM ("Turning Movement")    // Turning movement
    ;
    public final String description;
    TIS_SurveyType(final String desc) {
        description = desc;
    }
    @Override
    public String toString() {
        return name();
    }

    /**
     * Case-insensitive. "SC" is an alias for IND. Null gives null, but any other unknown code
     * throws IllegalArgumentException from valueOf.
     */
    public static TIS_SurveyType fromCode(String code) {

        if (code == null) return null;
        code = code.toUpperCase();

        if (code.equals("SC")) return IND;

        return TIS_SurveyType.valueOf(code);
    }
}
