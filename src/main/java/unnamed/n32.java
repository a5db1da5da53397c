package unnamed;

/** Holder of hidden strings (like StringDecoder): hands back the text it is given (no decoder). */
public final class n32 {

    private n32() {
    }

    public static String 想想想想畅转转玩玩转(String value) {
        return value;
    }
}
