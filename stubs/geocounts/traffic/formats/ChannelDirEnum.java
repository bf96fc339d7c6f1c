// Stand-in for the host product's ChannelDirEnum: only the members this project calls.
package geocounts.traffic.formats;

/** Direction of travel; codes 1 to 8 run clockwise from north, as compass codes do. */
public enum ChannelDirEnum {
    undefined("Undefined"), n("North"), ne("Northeast"), e("East"), se("Southeast"),
    s("South"), sw("Southwest"), w("West"), nw("Northwest");

    private final String description;

    ChannelDirEnum(String description) { this.description = description; }

    public Integer getCode() { return ordinal(); }

    public String getDescription() { return description; }

    /** Throws IllegalArgumentException for a code outside 0 to 8. */
    public static ChannelDirEnum fromCode(int code) {
        if (code < 0 || code >= values().length) throw new IllegalArgumentException("No direction with code " + code);
        return values()[code];
    }

    /** North, east and the points between and next to them (ne, se); undefined throws. */
    public boolean isNorthOrEast() {
        if (this == undefined) throw new IllegalStateException("Direction undefined");
        int main = (ordinal() - 1) / 2 * 2 + 1;
        return main == 1 || main == 3;
    }

    /** undefined stays undefined. */
    public ChannelDirEnum getOppositeDir() {
        return this == undefined ? undefined : values()[(ordinal() + 3) % 8 + 1];
    }
}
