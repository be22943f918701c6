package example;

/** The host's part as a console: reads lines from standard input and prints what a player would see. */
public final class Console {
    public static void main(String[] args) {
    }
}
